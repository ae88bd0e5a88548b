/*
 * Wraps one invite entry read from the JSON key data and passes it through a Parcel as a single
 * value.
 */
package com.drarotix.myantsms.data.model.invites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class InvitesResponse implements Parcelable {

    @SerializedName("data")
    @Expose
    private InviteData data;

    /**
     * readValue returns whatever writeToParcel stored, including null when no entry was set, so
     * the cast also succeeds for an empty response.
     */
    protected InvitesResponse(Parcel in) {
        this.data = (InviteData) in.readValue(InviteData.class.getClassLoader());
    }

    public InvitesResponse() {
    }

    public InviteData getData() {
        return data;
    }

    public void setData(InviteData data) {
        this.data = data;
    }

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
        // writeValue writes a type tag before the object, which lets the constructor restore it
        // without knowing in advance whether it is null.
        dest.writeValue(this.data);
    }

    public static final Parcelable.Creator<InvitesResponse> CREATOR = new Parcelable.Creator<InvitesResponse>() {
        @Override
        public InvitesResponse createFromParcel(Parcel source) {
            return new InvitesResponse(source);
        }

        @Override
        public InvitesResponse[] newArray(int size) {
            return new InvitesResponse[size];
        }
    };
}
