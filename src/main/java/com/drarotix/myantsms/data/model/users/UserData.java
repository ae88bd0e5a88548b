/*
 * Gson model of a user record. CurrentUserData extends it without adding anything, and Gson also
 * fills inherited fields, so one JSON object reads the same into either class.
 */
package com.drarotix.myantsms.data.model.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A user record; users.current.CurrentUserData is the same record.
 */
public class UserData {

    /**
     * A String even if the server sends a number, because Gson converts a JSON number into a
     * String field.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profile_url")
    @Expose
    private String profileUrl;
    /**
     * Kept as the text the server sends and returned unparsed by getActivated, so any test of it
     * is a string comparison.
     */
    @SerializedName("activated")
    @Expose
    private String activated;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getActivated() {
        return activated;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("name", name).append("email", email).append("profileUrl", profileUrl).append("activated", activated).toString();
    }
}
