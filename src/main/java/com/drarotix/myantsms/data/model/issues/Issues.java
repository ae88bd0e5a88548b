/*
 * Gson wrapper for an issue list response, whose "data" array becomes a List of IssueData.
 */
package com.drarotix.myantsms.data.model.issues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A list of issues: {"data": [IssueData...]}.
 */
public class Issues {

    @SerializedName("data")
    @Expose
    private List<IssueData> data;

    /**
     * Null when the key is missing. An empty JSON array gives an empty list, so callers need both
     * checks.
     */
    public List<IssueData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
