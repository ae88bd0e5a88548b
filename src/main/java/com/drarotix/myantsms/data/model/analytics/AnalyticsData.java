/*
 * Gson wrapper that reads one "analytics" object per list entry into an Analytics; analytics is
 * null when an entry lacks the key.
 */
package com.drarotix.myantsms.data.model.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One entry of the monthly analytics list.
 */
public class AnalyticsData {

    @SerializedName("analytics")
    @Expose
    private Analytics analytics;

    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("analytics", analytics).toString();
    }
}
