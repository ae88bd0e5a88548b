/*
 * Holds a list of invite entries and a meta block read from the JSON keys data and meta, and
 * carries both across Android components as a Parcel. writeToParcel puts the list first and the
 * meta second, and the Parcel constructor reads them back in that same order, so any added field
 * must go into both methods at the same position.
 */
package com.drarotix.myantsms.data.model.invites;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.myantsms.data.model.common.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Invites implements Parcelable {

    /**
     * Starts as null, so an instance built by the no-arg constructor or parsed from JSON without a
     * data key returns null from getData, while one rebuilt from a Parcel holds a list.
     */
    @SerializedName("data")
    @Expose
    private List<InviteData> data = null;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    protected Invites(Parcel in) {
        // readList fills an existing list, so one has to be there first
        this.data = new ArrayList<>();
        in.readList(this.data, InviteData.class.getClassLoader());
        this.meta = (Meta) in.readValue(Meta.class.getClassLoader());
    }

    public Invites() {
    }

    public List<InviteData> getData() {
        return data;
    }

    public void setData(List<InviteData> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).append("meta", meta).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with writeValue, so every InviteData in the list has to be
        // a type writeValue accepts.
        dest.writeList(this.data);
        dest.writeValue(this.meta);
    }

    public static final Parcelable.Creator<Invites> CREATOR = new Parcelable.Creator<Invites>() {
        @Override
        public Invites createFromParcel(Parcel source) {
            return new Invites(source);
        }

        @Override
        public Invites[] newArray(int size) {
            return new Invites[size];
        }
    };
}
