/*
 * Gson wrapper mapping the top-level "data" object onto UserData. It is filled only by
 * deserialization, since it has no setters.
 */
package com.drarotix.myantsms.data.model.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A user as sign-up, email confirmation and profile edit return it: {"data": UserData}. It is
 * stored under the same key as users.current.CurrentUser and read back as that, so both share
 * one JSON shape.
 */
public class CurrentUser {

    /**
     * The key must stay "data" so that it matches the other CurrentUser class, which reads the
     * same stored JSON.
     */
    @SerializedName("data")
    @Expose
    private UserData data;

    public UserData getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
