/*
 * Gson model for one shift. All four values stay as the server's text, and none is parsed or
 * checked here.
 */
package com.drarotix.myantsms.data.model.singleShit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A shift: clock_in and clock_out are "HH:mm:ss", time_considered_late is ISO-8601 and
 * days_of_work is one string such as "[mon, tue, wed, thur, fri]".
 */
public class ShiftData {

    @SerializedName("clock_in")
    @Expose
    private String clockIn;
    @SerializedName("clock_out")
    @Expose
    private String clockOut;
    @SerializedName("time_considered_late")
    @Expose
    private String timeConsideredLate;
    /**
     * A single JSON string, not an array, so a caller that needs the day names must split it
     * itself. If the server sent a real JSON array under this key, Gson would fail, because the
     * field is a String.
     */
    @SerializedName("days_of_work")
    @Expose
    private String daysOfWork;

    public String getClockIn() {
        return clockIn;
    }

    public String getClockOut() {
        return clockOut;
    }

    public String getTimeConsideredLate() {
        return timeConsideredLate;
    }

    public String getDaysOfWork() {
        return daysOfWork;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("clockIn", clockIn).append("clockOut", clockOut).append("timeConsideredLate", timeConsideredLate).append("daysOfWork", daysOfWork).toString();
    }
}
