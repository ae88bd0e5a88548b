/*
 * Holds one company record that Gson reads from JSON, and carries it between Android components as
 * a Parcelable. Gson fills the private fields through their @SerializedName keys. The Parcel
 * constructor and writeToParcel copy the same seven fields in one fixed order, so a written object
 * comes back through CREATOR with the same field values. Setters can change any field afterwards.
 */
package com.drarotix.myantsms.data.model.users.acceptCompany;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Company implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: null, a String, a Double
     * for any number, a Boolean, a List or a Map. Parcel.writeValue can write each of those.
     */
    @SerializedName("company_contact")
    @Expose
    private Object companyContact;
    @SerializedName("company_image")
    @Expose
    private Object companyImage;
    @SerializedName("company_create_at")
    @Expose
    private String companyCreateAt;
    @SerializedName("company_updated_at")
    @Expose
    private String companyUpdatedAt;
    @SerializedName("company_url")
    @Expose
    private String companyUrl;

    /**
     * Reads the fields in the order writeToParcel writes them. If one side swapped id and
     * companyName, the id would land in companyName.
     */
    protected Company(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        companyName = (String) in.readValue(String.class.getClassLoader());
        companyContact = in.readValue(Object.class.getClassLoader());
        companyImage = in.readValue(Object.class.getClassLoader());
        companyCreateAt = (String) in.readValue(String.class.getClassLoader());
        companyUpdatedAt = (String) in.readValue(String.class.getClassLoader());
        companyUrl = (String) in.readValue(String.class.getClassLoader());
    }

    public Company() {}

    public Company(String id, String companyName, Object companyContact, Object companyImage, String companyCreateAt,
            String companyUpdatedAt, String companyUrl) {
        this.id = id;
        this.companyName = companyName;
        this.companyContact = companyContact;
        this.companyImage = companyImage;
        this.companyCreateAt = companyCreateAt;
        this.companyUpdatedAt = companyUpdatedAt;
        this.companyUrl = companyUrl;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unmarshals the object;
     * newArray only allocates an array of nulls for the Parcel to fill.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Object getCompanyContact() {
        return companyContact;
    }

    public void setCompanyContact(Object companyContact) {
        this.companyContact = companyContact;
    }

    public Object getCompanyImage() {
        return companyImage;
    }

    public void setCompanyImage(Object companyImage) {
        this.companyImage = companyImage;
    }

    public String getCompanyCreateAt() {
        return companyCreateAt;
    }

    public void setCompanyCreateAt(String companyCreateAt) {
        this.companyCreateAt = companyCreateAt;
    }

    public String getCompanyUpdatedAt() {
        return companyUpdatedAt;
    }

    public void setCompanyUpdatedAt(String companyUpdatedAt) {
        this.companyUpdatedAt = companyUpdatedAt;
    }

public String getCompanyUrl() {
        return companyUrl;
    }

public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

/**
 * Uses ToStringBuilder's default style, e.g. Company@1b6d3586[id=7,companyName=x,...], and prints
 * null fields as <null>.
 */
@Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("companyName", companyName).append("companyContact", companyContact).append("companyImage", companyImage).append("companyCreateAt", companyCreateAt).append("companyUpdatedAt", companyUpdatedAt).append("companyUrl", companyUrl).toString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. writeValue puts a type tag before each field, so a null field is read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(companyName);
        dest.writeValue(companyContact);
        dest.writeValue(companyImage);
        dest.writeValue(companyCreateAt);
        dest.writeValue(companyUpdatedAt);
        dest.writeValue(companyUrl);
    }
}
