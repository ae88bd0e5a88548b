/*
 * Gson wrapper that unwraps the top-level "data" object of a saved-issue response into IssueData.
 * It stays null when the body has no "data" key.
 */
package com.drarotix.myantsms.data.model.issues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A saved issue: {"data": IssueData}.
 */
public class IssueResponse {

    @SerializedName("data")
    @Expose
    private IssueData data;

    public IssueData getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
