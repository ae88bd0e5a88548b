/*
 * Holds one clocking record from JSON and its owner. The times, dates and differences are kept as
 * the raw strings the JSON supplies, with no parsing here. Only total is numeric. The Parcel
 * constructor and writeToParcel walk the ten fields in the same order, and the nested
 * ClockingOwner is parceled inline through its own methods.
 */
package com.drarotix.myantsms.data.model.clocking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ClockingData implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("time_in")
    private String timeIn;
    @Expose
    @SerializedName("time_out")
    private String timeOut;
    @Expose
    @SerializedName("position")
    private String position;
    /**
     * Declared as long, so JSON must supply a whole number for the key "total".
     */
    @Expose
    @SerializedName("total")
    private long total;
    @Expose
    @SerializedName("works_worked")
    private String worksWorked;
    @Expose
    @SerializedName("time_in_difference")
    private String timeInDifference;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Nested object mapped from the "clocking_owner" JSON object. It is null when that key is
     * absent.
     */
    @Expose
    @SerializedName("clocking_owner")
    private ClockingOwner clockingOwner;

    /**
     * No args constructor for use in serialization
     */
    public ClockingData() {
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

    /**
     * Reads the ten values in the exact order writeToParcel wrote them. Inserting a field requires
     * the same change at the same position on both sides, or every later value lands in the wrong
     * field.
     */
    protected ClockingData(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        timeIn = (String) in.readValue(String.class.getClassLoader());
        timeOut = (String) in.readValue(String.class.getClassLoader());
        position = (String) in.readValue(String.class.getClassLoader());
        // writeValue stored total as a boxed Long, and this cast unboxes it. If the field type
        // changed on only one side, for example to int, the cast would throw ClassCastException.
        total = (long) in.readValue(long.class.getClassLoader());
        worksWorked = (String) in.readValue(String.class.getClassLoader());
        timeInDifference = (String) in.readValue(String.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        updatedAt = (String) in.readValue(String.class.getClassLoader());
        // Rebuilds the nested owner through ClockingOwner's CREATOR. If the owner was null when
        // written, the result is null.
        clockingOwner = (ClockingOwner) in.readValue(ClockingOwner.class.getClassLoader());
    }

    public static final Creator<ClockingData> CREATOR = new Creator<ClockingData>() {
        @Override
        public ClockingData createFromParcel(Parcel in) {
            return new ClockingData(in);
        }

        @Override
        public ClockingData[] newArray(int size) {
            return new ClockingData[size];
        }
    };

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("timeIn", timeIn).append("timeOut", timeOut).append("position", position).append("total", total).append("worksWorked", worksWorked).append("timeInDifference", timeInDifference).append("createdAt", createdAt).append("updatedAt", updatedAt).append("clockingOwner", clockingOwner).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These values must be written in the same order the Parcel constructor reads them.
        dest.writeValue(id);
        dest.writeValue(timeIn);
        dest.writeValue(timeOut);
        dest.writeValue(position);
        dest.writeValue(total);
        dest.writeValue(worksWorked);
        dest.writeValue(timeInDifference);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        // The owner is written last and inline, preceded by a type tag that lets readValue pick
        // the right CREATOR.
        dest.writeValue(clockingOwner);
    }
}
