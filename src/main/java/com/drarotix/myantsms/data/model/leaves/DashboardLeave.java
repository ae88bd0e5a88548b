/*
 * Holds a leave summary for a dashboard: counts per leave state, the latest leave in each state,
 * total days, an expiry and the owner, read from JSON and copied through a Parcel. writeToParcel
 * writes the eleven fields in declaration order and the Parcel constructor reads them back in the
 * same order, one tagged value at a time. Five fields are longs and five are strings, so swapping
 * two of the same type in only one of the two methods would not fail at runtime but would move
 * values into the wrong fields.
 */
package com.drarotix.myantsms.data.model.leaves;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DashboardLeave implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * This and the three counts below are primitive longs, so a key absent from the JSON leaves
     * the value at 0 rather than null.
     */
    @SerializedName("leaves_count")
    @Expose
    private long leavesCount;
    @SerializedName("pending_leaves_count")
    @Expose
    private long pendingLeavesCount;
    @SerializedName("rejected_leaves_count")
    @Expose
    private long rejectedLeavesCount;
    @SerializedName("accepted_leaves_count")
    @Expose
    private long acceptedLeavesCount;
    /**
     * Kept as the string the JSON carries; nothing in this class parses it, and a missing key
     * leaves it null. The same holds for the last rejected and last pending leave.
     */
    @SerializedName("last_approved_leave")
    @Expose
    private String lastApprovedLeave;
    @SerializedName("last_rejected_leave")
    @Expose
    private String lastRejectedLeave;
    @SerializedName("last_pending_leave")
    @Expose
    private String lastPendingLeave;
    /**
     * A primitive long, unlike expiresOn just below, which stays a string.
     */
    @SerializedName("total_leave_days")
    @Expose
    private long totalLeaveDays;
    @SerializedName("expires_on")
    @Expose
    private String expiresOn;

    /**
     * Nested object written and read with writeValue and readValue, so LeaveOwner has to be a type
     * those calls accept.
     */
    @SerializedName("owner")
    @Expose
    private LeaveOwner owner;

    /**
     * Reads in the exact order writeToParcel wrote: id, four counts, three last-leave strings,
     * totalLeaveDays, expiresOn, owner. The long fields come back as boxed Long and are cast and
     * unboxed; for example, pendingLeavesCount written as 3 is the third value read and returns as
     * 3.
     */
    protected DashboardLeave(Parcel in) {
        this.id = (String) in.readValue(String.class.getClassLoader());
        this.leavesCount = (Long) in.readValue(long.class.getClassLoader());
        this.pendingLeavesCount = (Long) in.readValue(long.class.getClassLoader());
        this.rejectedLeavesCount = (Long) in.readValue(long.class.getClassLoader());
        this.acceptedLeavesCount = (Long) in.readValue(long.class.getClassLoader());
        this.lastApprovedLeave = (String) in.readValue(String.class.getClassLoader());
        this.lastRejectedLeave = (String) in.readValue(String.class.getClassLoader());
        this.lastPendingLeave = (String) in.readValue(String.class.getClassLoader());
        this.totalLeaveDays = (Long) in.readValue(long.class.getClassLoader());
        this.expiresOn = (String) in.readValue(String.class.getClassLoader());
        this.owner = (LeaveOwner) in.readValue(LeaveOwner.class.getClassLoader());
    }

    /**
     * Gson builds the object through this constructor and then fills the fields, so the longs
     * start at 0 and the strings and owner at null.
     */
    public DashboardLeave() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLeavesCount() {
        return leavesCount;
    }

    public void setLeavesCount(long leavesCount) {
        this.leavesCount = leavesCount;
    }

    public long getPendingLeavesCount() {
        return pendingLeavesCount;
    }

    public void setPendingLeavesCount(long pendingLeavesCount) {
        this.pendingLeavesCount = pendingLeavesCount;
    }

    public long getRejectedLeavesCount() {
        return rejectedLeavesCount;
    }

    public void setRejectedLeavesCount(long rejectedLeavesCount) {
        this.rejectedLeavesCount = rejectedLeavesCount;
    }

    public long getAcceptedLeavesCount() {
        return acceptedLeavesCount;
    }

    public void setAcceptedLeavesCount(long acceptedLeavesCount) {
        this.acceptedLeavesCount = acceptedLeavesCount;
    }

    public String getLastApprovedLeave() {
        return lastApprovedLeave;
    }

    public void setLastApprovedLeave(String lastApprovedLeave) {
        this.lastApprovedLeave = lastApprovedLeave;
    }

    public String getLastRejectedLeave() {
        return lastRejectedLeave;
    }

    public void setLastRejectedLeave(String lastRejectedLeave) {
        this.lastRejectedLeave = lastRejectedLeave;
    }

    public String getLastPendingLeave() {
        return lastPendingLeave;
    }

    public void setLastPendingLeave(String lastPendingLeave) {
        this.lastPendingLeave = lastPendingLeave;
    }

    public long getTotalLeaveDays() {
        return totalLeaveDays;
    }

    public void setTotalLeaveDays(long totalLeaveDays) {
        this.totalLeaveDays = totalLeaveDays;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        this.expiresOn = expiresOn;
    }

    public LeaveOwner getOwner() {
        return owner;
    }

    public void setOwner(LeaveOwner owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order; null strings and a missing owner appear as
        // <null>.
        return new ToStringBuilder(this).append("id", id).append("leavesCount", leavesCount).append("pendingLeavesCount", pendingLeavesCount).append("rejectedLeavesCount", rejectedLeavesCount).append("acceptedLeavesCount", acceptedLeavesCount).append("lastApprovedLeave", lastApprovedLeave).append("lastRejectedLeave", lastRejectedLeave).append("lastPendingLeave", lastPendingLeave).append("totalLeaveDays", totalLeaveDays).append("expiresOn", expiresOn).append("owner", owner).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each writeValue prefixes a type tag, so strings may be null here and are restored as
        // null; the long fields are boxed and can't be null.
        dest.writeValue(this.id);
        dest.writeValue(this.leavesCount);
        dest.writeValue(this.pendingLeavesCount);
        dest.writeValue(this.rejectedLeavesCount);
        dest.writeValue(this.acceptedLeavesCount);
        dest.writeValue(this.lastApprovedLeave);
        dest.writeValue(this.lastRejectedLeave);
        dest.writeValue(this.lastPendingLeave);
        dest.writeValue(this.totalLeaveDays);
        dest.writeValue(this.expiresOn);
        dest.writeValue(this.owner);
    }

    /**
     * Lets Android rebuild a DashboardLeave or an array of them from a Parcel; newArray only sizes
     * the array and leaves every slot null.
     */
    public static final Parcelable.Creator<DashboardLeave> CREATOR = new Parcelable.Creator<DashboardLeave>() {
        @Override
        public DashboardLeave createFromParcel(Parcel source) {
            return new DashboardLeave(source);
        }

        @Override
        public DashboardLeave[] newArray(int size) {
            return new DashboardLeave[size];
        }
    };
}
