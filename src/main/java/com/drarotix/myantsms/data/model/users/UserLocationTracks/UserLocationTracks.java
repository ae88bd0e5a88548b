/*
 * Gson model for a paged location-track response. The "data" array becomes the list, and "meta" is
 * read into Meta alongside it.
 */
package com.drarotix.myantsms.data.model.users.UserLocationTracks;

import com.drarotix.myantsms.data.model.common.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One page of a user's location tracks with its paging "meta".
 */
public class UserLocationTracks {

    /**
     * Named userLocationData in Java but read from the "data" key. It is null when the key is
     * missing and an empty list for an empty page.
     */
    @SerializedName("data")
    @Expose
    private List<UserLocationData> userLocationData;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<UserLocationData> getUserLocationData() {
        return userLocationData;
    }

    public Meta getMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("userLocationData", userLocationData).append("meta", meta).toString();
    }
}
