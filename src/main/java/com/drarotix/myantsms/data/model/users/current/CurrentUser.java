/*
 * Gson wrapper that unwraps the logged-in user's "data" object. PreferenceUtils.getUserLoggedIn
 * returns this type, and DummyContent reads the id and name from it.
 */
package com.drarotix.myantsms.data.model.users.current;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The logged-in user: {"data": CurrentUserData}.
 */
public class CurrentUser {

    @SerializedName("data")
    @Expose
    private CurrentUserData data;

    public CurrentUserData getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
