/*
 * Gson model of one user's clocking summary followed by its list of clocking rows. Every value is
 * a string or a Clocking object taken as sent, and the class has only getters.
 */
package com.drarotix.myantsms.data.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A user's clocking summary and rows. Times of day are "HH:mm:ss".
 */
public class HistoryData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * onTime and late are strings, so any counting or comparison needs parsing first.
     */
    @SerializedName("on_time")
    @Expose
    private String onTime;
    @SerializedName("late")
    @Expose
    private String late;
    /**
     * Fixed-width "HH:mm:ss" values sort the same as strings and as times, e.g. "08:05:00" comes
     * before "09:00:00".
     */
    @SerializedName("average_time_in")
    @Expose
    private String averageTimeIn;
    @SerializedName("average_time_out")
    @Expose
    private String averageTimeOut;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * Null when the key is absent; an empty array gives an empty list.
     */
    @SerializedName("clocking")
    @Expose
    private List<Clocking> clocking;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getOnTime() {
        return onTime;
    }

    public String getLate() {
        return late;
    }

    public String getAverageTimeIn() {
        return averageTimeIn;
    }

    public String getAverageTimeOut() {
        return averageTimeOut;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public List<Clocking> getClocking() {
        return clocking;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name).append("email", email).append("onTime", onTime).append("late", late).append("averageTimeIn", averageTimeIn).append("averageTimeOut", averageTimeOut).append("profileImage", profileImage).append("clocking", clocking).toString();
    }
}
