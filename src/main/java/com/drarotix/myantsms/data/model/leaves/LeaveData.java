/*
 * Holds one leave request read from JSON, with its dates, day counts, level, comment, reason,
 * status, timestamps and owner, and copies it through a Parcel. writeToParcel writes the twelve
 * fields in declaration order and the Parcel constructor reads them back in the same order. Nine
 * fields are strings and two are longs, so swapping two strings in only one of the methods goes
 * unnoticed and moves text into the wrong field.
 */
package com.drarotix.myantsms.data.model.leaves;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LeaveData implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A primitive long like leaveDays, so a missing key leaves 0; the class holds both values as
     * given and computes neither from the other nor from the start and end dates.
     */
    @SerializedName("total_days")
    @Expose
    private long totalDays;
    /**
     * Start, end and both timestamps stay as the strings the JSON carries; no date parsing happens
     * in this class, and a missing key leaves null.
     */
    @SerializedName("leave_start")
    @Expose
    private String leaveStart;
    @SerializedName("leave_ends")
    @Expose
    private String leaveEnds;
    @SerializedName("leave_days")
    @Expose
    private long leaveDays;
    @SerializedName("leave_level")
    @Expose
    private String leaveLevel;
    @SerializedName("leave_comment")
    @Expose
    private String leaveComment;
    @SerializedName("leave_reason")
    @Expose
    private String leaveReason;
    /**
     * Free text here; nothing in this class limits it to a set of values.
     */
    @SerializedName("leave_status")
    @Expose
    private String leaveStatus;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Nested owner object that may be null; writeValue and readValue need LeaveOwner to be a type
     * they accept.
     */
    @SerializedName("leave_owner")
    @Expose
    private LeaveOwner leaveOwner;

    /**
     * Reads in writeToParcel's order: id, totalDays, leaveStart, leaveEnds, leaveDays, then the
     * six strings from leaveLevel to updatedAt, then leaveOwner. The two longs come back as boxed
     * Long and are unboxed; with totalDays 5 and leaveDays 3 written, the second read gives 5 and
     * the fifth gives 3.
     */
    protected LeaveData(Parcel in) {
        this.id = (String) in.readValue(String.class.getClassLoader());
        this.totalDays = (Long) in.readValue(long.class.getClassLoader());
        this.leaveStart = (String) in.readValue(String.class.getClassLoader());
        this.leaveEnds = (String) in.readValue(String.class.getClassLoader());
        this.leaveDays = (Long) in.readValue(long.class.getClassLoader());
        this.leaveLevel = (String) in.readValue(String.class.getClassLoader());
        this.leaveComment = (String) in.readValue(String.class.getClassLoader());
        this.leaveReason = (String) in.readValue(String.class.getClassLoader());
        this.leaveStatus = (String) in.readValue(String.class.getClassLoader());
        this.createdAt = (String) in.readValue(String.class.getClassLoader());
        this.updatedAt = (String) in.readValue(String.class.getClassLoader());
        this.leaveOwner = (LeaveOwner) in.readValue(LeaveOwner.class.getClassLoader());
    }

    /**
     * Gson creates the instance through this constructor before setting fields, which is why the
     * long fields start at 0 and the rest at null.
     */
    public LeaveData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(long totalDays) {
        this.totalDays = totalDays;
    }

    public String getLeaveStart() {
        return leaveStart;
    }

    public void setLeaveStart(String leaveStart) {
        this.leaveStart = leaveStart;
    }

    public String getLeaveEnds() {
        return leaveEnds;
    }

    public void setLeaveEnds(String leaveEnds) {
        this.leaveEnds = leaveEnds;
    }

    public long getLeaveDays() {
        return leaveDays;
    }

    public void setLeaveDays(long leaveDays) {
        this.leaveDays = leaveDays;
    }

    public String getLeaveLevel() {
        return leaveLevel;
    }

    public void setLeaveLevel(String leaveLevel) {
        this.leaveLevel = leaveLevel;
    }

    public String getLeaveComment() {
        return leaveComment;
    }

    public void setLeaveComment(String leaveComment) {
        this.leaveComment = leaveComment;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public LeaveOwner getLeaveOwner() {
        return leaveOwner;
    }

    public void setLeaveOwner(LeaveOwner leaveOwner) {
        this.leaveOwner = leaveOwner;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order; unset strings and owner show as <null>.
        return new ToStringBuilder(this).append("id", id).append("totalDays", totalDays).append("leaveStart", leaveStart).append("leaveEnds", leaveEnds).append("leaveDays", leaveDays).append("leaveLevel", leaveLevel).append("leaveComment", leaveComment).append("leaveReason", leaveReason).append("leaveStatus", leaveStatus).append("createdAt", createdAt).append("updatedAt", updatedAt).append("leaveOwner", leaveOwner).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout the constructor expects; each value carries a type
     * tag, so null strings survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.totalDays);
        dest.writeValue(this.leaveStart);
        dest.writeValue(this.leaveEnds);
        dest.writeValue(this.leaveDays);
        dest.writeValue(this.leaveLevel);
        dest.writeValue(this.leaveComment);
        dest.writeValue(this.leaveReason);
        dest.writeValue(this.leaveStatus);
        dest.writeValue(this.createdAt);
        dest.writeValue(this.updatedAt);
        dest.writeValue(this.leaveOwner);
    }

    /**
     * Required by Parcelable; createFromParcel defers to the Parcel constructor and newArray
     * returns an array of nulls.
     */
    public static final Parcelable.Creator<LeaveData> CREATOR = new Parcelable.Creator<LeaveData>() {
        @Override
        public LeaveData createFromParcel(Parcel source) {
            return new LeaveData(source);
        }

        @Override
        public LeaveData[] newArray(int size) {
            return new LeaveData[size];
        }
    };
}
