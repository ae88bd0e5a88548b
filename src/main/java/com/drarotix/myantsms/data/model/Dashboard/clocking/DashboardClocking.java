/*
 * Carries one dashboard clocking entry: flags for today's clock-in and clock-out state, times and
 * durations kept as strings, a numeric total, and a nested ClockingOwner. Gson fills the fields
 * from the JSON keys named in the annotations. The class is also a Parcelable, so it can be passed
 * between Android components. The Parcel constructor and writeToParcel must handle all eighteen
 * fields in one matching order, and the nested owner travels inside the same Parcel through its
 * own Parcelable code.
 */
package com.drarotix.myantsms.data.model.Dashboard.clocking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DashboardClocking implements Parcelable
{

    /**
     * This is a primitive boolean, so a JSON response without this key leaves it false rather than
     * null.
     */
    @SerializedName("clockedInToday")
    @Expose
    private boolean clockedInToday;
    @SerializedName("clockedOutToday")
    @Expose
    private boolean clockedOutToday;
    @SerializedName("clockedOut")
    @Expose
    private boolean clockedOut;
    /**
     * JSON keys are case-sensitive, so this field is filled only by a key spelled exactly
     * LastClockIn, with a capital L; the same holds for LastClockOut.
     */
    @SerializedName("LastClockIn")
    @Expose
    private String lastClockIn;
    @SerializedName("LastClockOut")
    @Expose
    private String lastClockOut;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("clocking_time")
    @Expose
    private String clockingTime;
    @SerializedName("is_late")
    @Expose
    private boolean isLate;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("timeIn")
    @Expose
    private String timeIn;
    @SerializedName("timeOut")
    @Expose
    private String timeOut;
    @SerializedName("position")
    @Expose
    private String position;
    /**
     * Parsed from a JSON number into a long; it stays 0 when the key is missing.
     */
    @SerializedName("total")
    @Expose
    private long total;
    @SerializedName("worksWorked")
    @Expose
    private String worksWorked;
    @SerializedName("timeInDifference")
    @Expose
    private String timeInDifference;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Nested object that Gson maps from clocking_owner; it is null when the response lacks that
     * key, and in that case it is written to the Parcel as null.
     */
    @SerializedName("clocking_owner")
    @Expose
    private ClockingOwner clockingOwner;

    /**
     * Each readValue returns a boxed object, and the cast unboxes it into the primitive field.
     * writeToParcel always boxes primitives, so those slots are never null. The order here must
     * mirror writeToParcel field for field; otherwise a value lands in the wrong field or a cast
     * throws ClassCastException.
     */
    protected DashboardClocking(Parcel in) {
        clockedInToday = (Boolean) in.readValue(boolean.class.getClassLoader());
        clockedOutToday = (Boolean) in.readValue(boolean.class.getClassLoader());
        clockedOut = (Boolean) in.readValue(boolean.class.getClassLoader());
        lastClockIn = (String) in.readValue(String.class.getClassLoader());
        lastClockOut = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
        clockingTime = (String) in.readValue(long.class.getClassLoader());
        isLate = (Boolean) in.readValue(boolean.class.getClassLoader());
        id = (String) in.readValue(String.class.getClassLoader());
        timeIn = (String) in.readValue(String.class.getClassLoader());
        timeOut = (String) in.readValue(String.class.getClassLoader());
        position = (String) in.readValue(String.class.getClassLoader());
        total = (Long) in.readValue(long.class.getClassLoader());
        worksWorked = (String) in.readValue(String.class.getClassLoader());
        timeInDifference = (String) in.readValue(String.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        updatedAt = (String) in.readValue(String.class.getClassLoader());
        // The ClockingOwner class loader lets readValue find ClockingOwner.CREATOR, which rebuilds
        // the nested owner.
        clockingOwner = (ClockingOwner) in.readValue(ClockingOwner.class.getClassLoader());
    }

    /**
     * Gson uses this no-argument constructor when one is present, and then sets the fields
     * directly by reflection.
     */
    public DashboardClocking() {
    }

    public boolean isClockedInToday() {
        return clockedInToday;
    }

    public void setClockedInToday(boolean clockedInToday) {
        this.clockedInToday = clockedInToday;
    }

    public boolean isClockedOutToday() {
        return clockedOutToday;
    }

    public void setClockedOutToday(boolean clockedOutToday) {
        this.clockedOutToday = clockedOutToday;
    }

    public boolean isClockedOut() {
        return clockedOut;
    }

    public void setClockedOut(boolean clockedOut) {
        this.clockedOut = clockedOut;
    }

    public String getLastClockIn() {
        return lastClockIn;
    }

    public void setLastClockIn(String lastClockIn) {
        this.lastClockIn = lastClockIn;
    }

    public String getLastClockOut() {
        return lastClockOut;
    }

    public void setLastClockOut(String lastClockOut) {
        this.lastClockOut = lastClockOut;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClockingTime() {
        return clockingTime;
    }

    public void setClockingTime(String clockingTime) {
        this.clockingTime = clockingTime;
    }

    public boolean isIsLate() {
        return isLate;
    }

    public void setIsLate(boolean isLate) {
        this.isLate = isLate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getWorksWorked() {
        return worksWorked;
    }

    public void setWorksWorked(String worksWorked) {
        this.worksWorked = worksWorked;
    }

    public String getTimeInDifference() {
        return timeInDifference;
    }

    public void setTimeInDifference(String timeInDifference) {
        this.timeInDifference = timeInDifference;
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

    public ClockingOwner getClockingOwner() {
        return clockingOwner;
    }

    public void setClockingOwner(ClockingOwner clockingOwner) {
        this.clockingOwner = clockingOwner;
    }

    @Override
    public String toString() {
        // Builds a readable dump of every field with Apache Commons Lang; the nested owner appears
        // through its own toString output.
        return new ToStringBuilder(this).append("clockedInToday", clockedInToday).append("clockedOutToday", clockedOutToday).append("clockedOut", clockedOut).append("lastClockIn", lastClockIn).append("lastClockOut", lastClockOut).append("date", date).append("clockingTime", clockingTime).append("isPastTime", isLate).append("id", id).append("timeIn", timeIn).append("timeOut", timeOut).append("position", position).append("total", total).append("worksWorked", worksWorked).append("timeInDifference", timeInDifference).append("createdAt", createdAt).append("updatedAt", updatedAt).append("clockingOwner", clockingOwner).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eighteen fields with writeValue, in the order the Parcel constructor reads them.
     * Any new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(clockedInToday);
        dest.writeValue(clockedOutToday);
        dest.writeValue(clockedOut);
        dest.writeValue(lastClockIn);
        dest.writeValue(lastClockOut);
        dest.writeValue(date);
        dest.writeValue(clockingTime);
        dest.writeValue(isLate);
        dest.writeValue(id);
        dest.writeValue(timeIn);
        dest.writeValue(timeOut);
        dest.writeValue(position);
        dest.writeValue(total);
        dest.writeValue(worksWorked);
        dest.writeValue(timeInDifference);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        // writeValue stores the owner as a Parcelable by calling its writeToParcel, and writes a
        // null marker when the owner is null.
        dest.writeValue(clockingOwner);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<DashboardClocking> CREATOR = new Creator<DashboardClocking>() {
        public DashboardClocking createFromParcel(Parcel in)
        {
            return new DashboardClocking(in);
        }
        public DashboardClocking[] newArray(int size)
        {
            return (new DashboardClocking[size]);
        }
    };
}
