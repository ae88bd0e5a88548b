/*
 * Gson model of an address owner, read from the "name" and "avatar" keys; both stay null when
 * missing.
 */
package com.drarotix.myantsms.data.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Owner (the company) of an address, with its name and avatar URL.
 */
public class Owner {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as the string the server sent; nothing here checks or loads it.
     */
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name).append("avatar", avatar).toString();
    }
}
