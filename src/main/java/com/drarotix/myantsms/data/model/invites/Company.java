package com.drarotix.myantsms.data.model.invites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The inviting company with the ids of its addresses and of the user's shift.
 */
public class Company implements Parcelable {

    @SerializedName("company_id")
    @Expose
    private String companyId;
    @SerializedName("address_id")
    @Expose
    private List<String> addressId;
    @SerializedName("shift_id")
    @Expose
    private String shiftId;

    public Company() {
    }

    protected Company(Parcel in) {
        this.companyId = (String) in.readValue(String.class.getClassLoader());
        this.addressId = new ArrayList<>();
        in.readList(this.addressId, String.class.getClassLoader());
        this.shiftId = (String) in.readValue(String.class.getClassLoader());
    }

    public String getCompanyId() {
        return companyId;
    }

    public List<String> getAddressId() {
        return addressId;
    }

    public String getShiftId() {
        return shiftId;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("companyId", companyId).append("addressId", addressId).append("shiftId", shiftId).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.companyId);
        dest.writeList(this.addressId);
        dest.writeValue(this.shiftId);
    }

    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
