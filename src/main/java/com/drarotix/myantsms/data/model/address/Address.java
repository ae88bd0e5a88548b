/*
 * Gson model of the work-station address list; data stays null when the body lacks the key.
 */
package com.drarotix.myantsms.data.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Company work-station addresses: {"data": [AddressData...]}. Also cached as JSON in the
 * preferences, so every field keeps its key.
 */
public class Address {

    /**
     * SerializedName fixes the JSON key whatever the field is called, so the cached JSON still
     * reads back.
     */
    @SerializedName("data")
    @Expose
    private List<AddressData> data;

    public List<AddressData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
