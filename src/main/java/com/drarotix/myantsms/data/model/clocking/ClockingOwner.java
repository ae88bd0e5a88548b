/*
 * Holds the identifier, name and email of the owner of a clocking record, mapped from JSON and
 * parcelable. It is used nested inside ClockingData, whose parceling writes and reads it inline.
 * Its three string fields are written and read in the same fixed order, and any of them may be
 * null.
 */
package com.drarotix.myantsms.data.model.clocking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ClockingOwner implements Parcelable {

    @Expose
    @SerializedName("owner_id")
    private String ownerId;
    @Expose
    @SerializedName("owner_name")
    private String ownerName;
    @Expose
    @SerializedName("owner_email")
    private String ownerEmail;

    /**
     * No args constructor for use in serialization
     */
    public ClockingOwner() {
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    /**
     * The read order (id, name, email) must match writeToParcel. All three values are Strings, so
     * swapping two lines would silently exchange values rather than fail.
     */
    protected ClockingOwner(Parcel in) {
        ownerId = (String) in.readValue(String.class.getClassLoader());
        ownerName = (String) in.readValue(String.class.getClassLoader());
        ownerEmail = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<ClockingOwner> CREATOR = new Creator<ClockingOwner>() {
        @Override
        public ClockingOwner createFromParcel(Parcel in) {
            return new ClockingOwner(in);
        }

        @Override
        public ClockingOwner[] newArray(int size) {
            return new ClockingOwner[size];
        }
    };

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("ownerId", ownerId).append("ownerName", ownerName).append("ownerEmail", ownerEmail).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written with its own tag, so it reads back as null.
        dest.writeValue(ownerId);
        dest.writeValue(ownerName);
        dest.writeValue(ownerEmail);
    }
}
