/*
 * Gson model of an invitation's owner and the middle Parcelable link between InviteData and
 * Company: writeToParcel writes the company with writeValue, and the Parcel constructor reads it
 * back.
 */
package com.drarotix.myantsms.data.model.invites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The owner of an invitation: the inviting company.
 */
public class Owner implements Parcelable {

    @SerializedName("company")
    @Expose
    private Company company;

    public Owner() {
    }

    protected Owner(Parcel in) {
        // The class loader must be able to find Company, since readValue rebuilds it through
        // Company.CREATOR from the stored class name; a null company comes back null.
        this.company = (Company) in.readValue(Company.class.getClassLoader());
    }

    public Company getCompany() {
        return company;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("company", company).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.company);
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
