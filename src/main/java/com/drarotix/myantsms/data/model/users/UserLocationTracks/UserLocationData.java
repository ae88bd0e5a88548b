/*
 * Gson model for one location log entry. It pairs where the user was with the workstation point
 * and radius recorded alongside it, and every value stays as text.
 */
package com.drarotix.myantsms.data.model.users.UserLocationTracks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One logged location. created_at is ISO-8601 UTC; coordinates are numeric strings;
 * the radius considered (metres) may be null.
 */
public class UserLocationData {

    /**
     * Kept as text. Parsing it as UTC keeps the time correct whatever the device's time zone.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * To use a coordinate as a number it must be parsed: for example, Double.parseDouble("6.45")
     * gives 6.45. A missing key leaves it null.
     */
    @SerializedName("user_latitude")
    @Expose
    private String userLatitude;
    @SerializedName("user_longitude")
    @Expose
    private String userLongitude;
    @SerializedName("workstation_latitude")
    @Expose
    private String workstationLatitude;
    @SerializedName("workstation_longitude")
    @Expose
    private String workstationLongitude;
    /**
     * Check for null before parsing. Double.parseDouble(null) throws NullPointerException, and an
     * empty string throws NumberFormatException.
     */
    @SerializedName("workstation_radius_considered")
    @Expose
    private String workstationRadiusConsidered;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUserLatitude() {
        return userLatitude;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public String getWorkstationLatitude() {
        return workstationLatitude;
    }

    public String getWorkstationLongitude() {
        return workstationLongitude;
    }

    public String getWorkstationRadiusConsidered() {
        return workstationRadiusConsidered;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("createdAt", createdAt).append("userLatitude", userLatitude).append("userLongitude", userLongitude).append("workstationLatitude", workstationLatitude).append("workstationLongitude", workstationLongitude).append("workstationRadiusConsidered", workstationRadiusConsidered).toString();
    }
}
