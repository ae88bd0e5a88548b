/*
 * Wraps one ClockingData under the JSON key "data" and parcels it as a single nested value. A null
 * data field survives a round trip through a Parcel as null.
 */
package com.drarotix.myantsms.data.model.clocking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Clocking implements Parcelable {

    @Expose
    @SerializedName("data")
    private ClockingData data;

    /**
     * No args constructor for use in serialization
     */
    public Clocking() {
    }

    public ClockingData getData() {
        return data;
    }

    public void setData(ClockingData data) {
        this.data = data;
    }


    /**
     * readValue rebuilds the nested ClockingData through that class's CREATOR, which it finds
     * using ClockingData's class loader.
     */
    protected Clocking(Parcel in) {
        data = (ClockingData) in.readValue(ClockingData.class.getClassLoader());
    }

    public static final Creator<Clocking> CREATOR = new Creator<Clocking>() {
        @Override
        public Clocking createFromParcel(Parcel in) {
            return new Clocking(in);
        }

        @Override
        public Clocking[] newArray(int size) {
            return new Clocking[size];
        }
    };

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole nested object is written inline, so its own writeToParcel field order decides
        // the rest of the layout.
        dest.writeValue(data);
    }
}
