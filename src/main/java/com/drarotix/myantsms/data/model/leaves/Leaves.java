/*
 * Gson wrapper for a leave list response, whose "data" array becomes a List of LeaveData.
 */
package com.drarotix.myantsms.data.model.leaves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A list of leaves: {"data": [LeaveData...]}.
 */
public class Leaves {

    @SerializedName("data")
    @Expose
    private List<LeaveData> data;

    /**
     * Null when the key is missing and empty for an empty array.
     */
    public List<LeaveData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
