/*
 * Gson model of a coordinate pair read from the "lat" and "lng" keys.
 */
package com.drarotix.myantsms.data.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Latitude and longitude of an address.
 */
public class Location {

    /**
     * Primitive doubles: a missing key reads as 0.0, which looks the same as a real zero.
     */
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("lat", lat).append("lng", lng).toString();
    }
}
