/*
 * Parcelable with no state. A TrackData written to a Parcel carries nothing, and the Creator
 * rebuilds it as a new, empty object.
 */
package com.drarotix.myantsms.data.model.users.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A logged location as the server returns it.
 */
public class TrackData implements Parcelable {

    public TrackData() {
    }

    protected TrackData(Parcel in) {
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, to mirror the Parcel constructor that reads nothing. A field added later has
     * to be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<TrackData> CREATOR = new Parcelable.Creator<TrackData>() {
        @Override
        public TrackData createFromParcel(Parcel source) {
            return new TrackData(source);
        }

        @Override
        public TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };
}
