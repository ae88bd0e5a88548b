/*
 * Gson model of one history row; every value stays the string the server sent, with no parsing
 * here.
 */
package com.drarotix.myantsms.data.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One row of the clocking history. clocking_date is ISO-8601 UTC.
 */
public class Clocking {

    @SerializedName("clock_in")
    @Expose
    private String clockIn;
    /**
     * Null when the key is missing or JSON null, so check it before formatting.
     */
    @SerializedName("clock_out")
    @Expose
    private String clockOut;
    /**
     * Text, so any arithmetic on the hours needs parsing first.
     */
    @SerializedName("hours_worked")
    @Expose
    private String hoursWorked;
    @SerializedName("clocking_date")
    @Expose
    private String clockingDate;

    public String getClockIn() {
        return clockIn;
    }

    public String getClockOut() {
        return clockOut;
    }

    public String getHoursWorked() {
        return hoursWorked;
    }

    public String getClockingDate() {
        return clockingDate;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("clockIn", clockIn).append("clockOut", clockOut).append("hoursWorked", hoursWorked).append("clockingDate", clockingDate).toString();
    }
}
