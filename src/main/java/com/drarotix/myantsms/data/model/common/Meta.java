/*
 * Gson model of a list's "meta" block that is also Parcelable, so it can be put in an Intent or
 * Bundle. writeToParcel and the Parcel constructor carry its single Pagination value, and CREATOR
 * rebuilds the object.
 */
package com.drarotix.myantsms.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The "meta" block of a paged list.
 */
public class Meta implements Parcelable {

    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public Meta() {
    }

    protected Meta(Parcel in) {
        // writeValue stored Pagination's class name before its contents, so readValue needs a
        // loader that can find that class; a null pagination comes back null.
        this.pagination = (Pagination) in.readValue(Pagination.class.getClassLoader());
    }

    public Pagination getPagination() {
        return pagination;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("pagination", pagination).toString();
    }

    @Override
    public int describeContents() {
        // 0, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.pagination);
    }

    public static final Parcelable.Creator<Meta> CREATOR = new Parcelable.Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
