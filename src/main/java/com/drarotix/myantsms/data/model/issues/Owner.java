/*
 * Parcelable with no state, so an Owner carries nothing across a Parcel and the Creator simply
 * builds a fresh one.
 */
package com.drarotix.myantsms.data.model.issues;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Owner of the dashboard issue counts.
 */
public class Owner implements Parcelable {

    public Owner() {
    }

    protected Owner(Parcel in) {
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
     * Writes nothing, matching the Parcel constructor, which reads nothing. Any field added later
     * must be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Owner> CREATOR = new Parcelable.Creator<Owner>() {
        @Override
        public Owner createFromParcel(Parcel source) {
            return new Owner(source);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };
}
