/*
 * Holds dashboard issue totals and their owner from a JSON object and copies them through a
 * Parcel. The three counts are longs, the id a string and the owner a nested Owner object.
 * writeToParcel and the Parcel constructor both go id, issuesCount, allIssuesCount, myIssuesCount,
 * owner; the counts share a type, so a swapped pair in only one of the two orders would not fail
 * but would silently exchange the numbers.
 */
package com.drarotix.myantsms.data.model.issues;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DashboardIssue implements Parcelable {


    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("issues _count")
    @Expose
    private long issuesCount;
    /**
     * Counts are primitive longs, so a key missing from the JSON leaves the field at 0 rather than
     * null.
     */
    @SerializedName("all_issues_count")
    @Expose
    private long allIssuesCount;
    @SerializedName("my_issues_count")
    @Expose
    private long myIssuesCount;
    /**
     * A nested object; writeValue in writeToParcel needs Owner to be a type it can write, such as
     * a Parcelable.
     */
    @SerializedName("owner")
    @Expose
    private Owner owner;

    protected DashboardIssue(Parcel in) {
        this.id = (String) in.readValue(String.class.getClassLoader());
        // Counts were written as boxed Long values, so each read is cast to Long and unboxed; a
        // count of 7 written comes back as 7.
        this.issuesCount = (Long) in.readValue(long.class.getClassLoader());
        this.allIssuesCount = (Long) in.readValue(long.class.getClassLoader());
        this.myIssuesCount = (Long) in.readValue(long.class.getClassLoader());
        this.owner = (Owner) in.readValue(Owner.class.getClassLoader());
    }

    public DashboardIssue() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getIssuesCount() {
        return issuesCount;
    }

    public void setIssuesCount(long issuesCount) {
        this.issuesCount = issuesCount;
    }

    public long getAllIssuesCount() {
        return allIssuesCount;
    }

    public void setAllIssuesCount(long allIssuesCount) {
        this.allIssuesCount = allIssuesCount;
    }

    public long getMyIssuesCount() {
        return myIssuesCount;
    }

    public void setMyIssuesCount(long myIssuesCount) {
        this.myIssuesCount = myIssuesCount;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, with a missing owner shown as <null>.
        return new ToStringBuilder(this).append("id", id).append("issuesCount", issuesCount).append("allIssuesCount", allIssuesCount).append("myIssuesCount", myIssuesCount).append("owner", owner).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.issuesCount);
        dest.writeValue(this.allIssuesCount);
        dest.writeValue(this.myIssuesCount);
        dest.writeValue(this.owner);
    }

    public static final Parcelable.Creator<DashboardIssue> CREATOR = new Parcelable.Creator<DashboardIssue>() {
        @Override
        public DashboardIssue createFromParcel(Parcel source) {
            return new DashboardIssue(source);
        }

        @Override
        public DashboardIssue[] newArray(int size) {
            return new DashboardIssue[size];
        }
    };
}
