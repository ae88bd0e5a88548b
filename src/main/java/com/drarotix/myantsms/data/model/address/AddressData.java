/*
 * Gson model of one address, filled by reflection; it has only getters, so its values come only
 * from parsed or cached JSON.
 */
package com.drarotix.myantsms.data.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One work-station address of the company. radius is in metres.
 */
public class AddressData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("formatted_address")
    @Expose
    private String formattedAddress;
    @SerializedName("vicinity")
    @Expose
    private String vicinity;
    @SerializedName("place_id")
    @Expose
    private String placeId;
    /**
     * An int: a missing key reads as 0, and a fractional number such as 50.5 makes Gson throw
     * instead of rounding.
     */
    @SerializedName("radius")
    @Expose
    private int radius;
    /**
     * Null when the JSON lacks "location".
     */
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("owner")
    @Expose
    private List<Owner> owner;

    public String getName() {
        return name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getPlaceId() {
        return placeId;
    }

    public int getRadius() {
        return radius;
    }

    public Location getLocation() {
        return location;
    }

    public List<Owner> getOwner() {
        return owner;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name).append("formattedAddress", formattedAddress).append("vicinity", vicinity).append("placeId", placeId).append("radius", radius).append("location", location).append("owner", owner).toString();
    }
}
