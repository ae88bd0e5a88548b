/*
 * Gson model of one invitation, Parcelable so it can be put in an Intent or Bundle. Its only field
 * is an Owner, which in turn holds the Company, and each level parcels the next with writeValue.
 */
package com.drarotix.myantsms.data.model.invites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One invitation of the user; its owner names the inviting company.
 */
public class InviteData implements Parcelable {

    @SerializedName("owner")
    @Expose
    private Owner owner;

    public InviteData() {
    }

    protected InviteData(Parcel in) {
        // writeValue stored the Owner's class name, so readValue needs the app's class loader,
        // taken from Owner, to rebuild it through Owner.CREATOR; a null owner stays null.
        this.owner = (Owner) in.readValue(Owner.class.getClassLoader());
    }

    public Owner getOwner() {
        return owner;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("owner", owner).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.owner);
    }

    public static final Parcelable.Creator<InviteData> CREATOR = new Parcelable.Creator<InviteData>() {
        @Override
        public InviteData createFromParcel(Parcel source) {
            return new InviteData(source);
        }

        @Override
        public InviteData[] newArray(int size) {
            return new InviteData[size];
        }
    };
}
