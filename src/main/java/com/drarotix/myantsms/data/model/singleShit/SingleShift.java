/*
 * Gson wrapper that unwraps a shift response's "data" object into ShiftData.
 */
package com.drarotix.myantsms.data.model.singleShit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The user's shift: {"data": ShiftData}. Also cached as JSON in the preferences.
 */
public class SingleShift {

    /**
     * Cached JSON is read back through this key, so renaming it makes earlier cached copies load
     * with null data.
     */
    @SerializedName("data")
    @Expose
    private ShiftData data;

    public ShiftData getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
