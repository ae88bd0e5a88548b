/*
 * Gson model of paging numbers that is also Parcelable: writeToParcel writes total, count and
 * currentPage as boxed values, and the Parcel constructor, called by CREATOR, reads them back in
 * that same order.
 */
package com.drarotix.myantsms.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Paging details: total items, items on this page and the current page.
 */
public class Pagination implements Parcelable {

    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("current_page")
    @Expose
    private int currentPage;

    public Pagination() {
    }

    protected Pagination(Parcel in) {
        // The order must match writeToParcel: for total 45, count 15 and page 3 the parcel holds
        // 45, 15, 3, and reading in another order would swap the fields silently. The casts unbox
        // Integers written from primitives, so they are never null here.
        this.total = (Integer) in.readValue(Integer.class.getClassLoader());
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.currentPage = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("total", total).append("count", count).append("currentPage", currentPage).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.total);
        dest.writeValue(this.count);
        dest.writeValue(this.currentPage);
    }

    public static final Parcelable.Creator<Pagination> CREATOR = new Parcelable.Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel source) {
            return new Pagination(source);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };
}
