/*
 * Gson model of the monthly analytics response: each element of the "data" array becomes an
 * AnalyticsData, and data is null when the key is absent.
 */
package com.drarotix.myantsms.data.model.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Monthly analytics: {"data": [AnalyticsData...]}.
 */
public class MonthlyAnalytic {

    @SerializedName("data")
    @Expose
    private List<AnalyticsData> data;

    public List<AnalyticsData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
