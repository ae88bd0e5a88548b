/*
 * Gson model for a single issue record. The three snake_case JSON keys map onto private fields
 * through @SerializedName, and since there are no setters the values come only from
 * deserialization.
 */
package com.drarotix.myantsms.data.model.issues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One issue.
 */
public class IssueData {

    @SerializedName("issue_name")
    @Expose
    private String issueName;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Held as the raw URL text. A missing key leaves it null, as it does for every field here.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getIssueName() {
        return issueName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("issueName", issueName).append("updatedAt", updatedAt).append("imageUrl", imageUrl).toString();
    }
}
