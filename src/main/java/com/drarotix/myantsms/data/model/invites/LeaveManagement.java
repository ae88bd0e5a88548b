/*
 * Holds leave allowance details from the JSON keys available_days, expires_on and carry_over and
 * copies them through a Parcel. writeToParcel and the Parcel constructor both go availableDays,
 * expiresOn, carryOver, and each read takes the next value in the stream, so the two orders have
 * to stay matched.
 */
package com.drarotix.myantsms.data.model.invites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LeaveManagement implements Parcelable {

    /**
     * Kept as the string the JSON carries; nothing in this class turns it into a number.
     */
    @SerializedName("available_days")
    @Expose
    private String availableDays;
    @SerializedName("expires_on")
    @Expose
    private String expiresOn;
    /**
     * A primitive, so when the key is absent from the JSON it keeps the default false it had after
     * the no-arg constructor.
     */
    @SerializedName("carry_over")
    @Expose
    private boolean carryOver;

    protected LeaveManagement(Parcel in) {
        this.availableDays = (String) in.readValue(String.class.getClassLoader());
        this.expiresOn = (String) in.readValue(String.class.getClassLoader());
        // writeToParcel boxes carryOver into a Boolean, so the value read here is cast to Boolean
        // and unboxed back to the primitive; true written comes back as true.
        this.carryOver = (Boolean) in.readValue(boolean.class.getClassLoader());
    }

    public LeaveManagement() {
    }

    public String getAvailableDays() {
        return availableDays;
    }

    public void setAvailableDays(String availableDays) {
        this.availableDays = availableDays;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        this.expiresOn = expiresOn;
    }

    public boolean isCarryOver() {
        return carryOver;
    }

    public void setCarryOver(boolean carryOver) {
        this.carryOver = carryOver;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("availableDays", availableDays).append("expiresOn", expiresOn).append("carryOver", carryOver).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.availableDays);
        dest.writeValue(this.expiresOn);
        // Boxed to Boolean by writeValue; it can't be null because the field is primitive.
        dest.writeValue(this.carryOver);
    }

    public static final Parcelable.Creator<LeaveManagement> CREATOR = new Parcelable.Creator<LeaveManagement>() {
        @Override
        public LeaveManagement createFromParcel(Parcel source) {
            return new LeaveManagement(source);
        }

        @Override
        public LeaveManagement[] newArray(int size) {
            return new LeaveManagement[size];
        }
    };
}
