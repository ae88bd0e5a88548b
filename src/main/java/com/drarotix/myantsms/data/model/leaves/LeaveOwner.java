/*
 * Parcelable holding no state, so a LeaveOwner sent through a Parcel arrives as a new, empty
 * instance made by the Creator.
 */
package com.drarotix.myantsms.data.model.leaves;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Owner of a leave.
 */
public class LeaveOwner implements Parcelable {

    public LeaveOwner() {
    }

    protected LeaveOwner(Parcel in) {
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
     * Kept in step with the Parcel constructor, which reads nothing. Fields written here must be
     * read back there in exactly the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<LeaveOwner> CREATOR = new Parcelable.Creator<LeaveOwner>() {
        @Override
        public LeaveOwner createFromParcel(Parcel source) {
            return new LeaveOwner(source);
        }

        @Override
        public LeaveOwner[] newArray(int size) {
            return new LeaveOwner[size];
        }
    };
}
