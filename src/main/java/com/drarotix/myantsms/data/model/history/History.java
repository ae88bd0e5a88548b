/*
 * Gson wrapper whose "data" object becomes a HistoryData; check getData for null before reading
 * the name, summary or rows.
 */
package com.drarotix.myantsms.data.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Clocking history of a user: {"data": HistoryData}; data is null without history.
 */
public class History {

    @SerializedName("data")
    @Expose
    private HistoryData data;

    public HistoryData getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
