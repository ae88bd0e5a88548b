/*
 * Wraps the single TrackData object found under the JSON key "data" and lets it travel between
 * Android components as a Parcelable. The private Parcel constructor, reached only through
 * CREATOR, and writeToParcel each move that one field, so the two must stay matched.
 */
package com.drarotix.myantsms.data.model.users.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserTracks implements Parcelable {

    @SerializedName("data")
    @Expose
    private TrackData trackData;

    /**
     * Passes TrackData's class loader so that readValue can rebuild that app class; the stored
     * value must be a type that writeValue can write.
     */
    private UserTracks(Parcel in) {
        trackData = (TrackData) in.readValue(TrackData.class.getClassLoader());
    }

    public UserTracks() {}

    public UserTracks(TrackData trackData) {
        this.trackData = trackData;
    }

    public static final Creator<UserTracks> CREATOR = new Creator<UserTracks>() {
        @Override
        public UserTracks createFromParcel(Parcel in) {
            return new UserTracks(in);
        }

        @Override
        public UserTracks[] newArray(int size) {
            return new UserTracks[size];
        }
    };

    public TrackData getTrackData() {
        return trackData;
    }

    public void setTrackData(TrackData trackData) {
        this.trackData = trackData;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("trackData", trackData).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(trackData);
    }
}
