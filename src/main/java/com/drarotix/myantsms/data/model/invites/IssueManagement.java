/*
 * Holds three text fields from the JSON keys title, department and reports_to and copies them
 * through a Parcel. writeToParcel and the Parcel constructor both go title, department, reportsTo;
 * changing one order without the other would put each string into the wrong field.
 */
package com.drarotix.myantsms.data.model.invites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class IssueManagement implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("department")
    @Expose
    private String department;
    /**
     * Maps the JSON key reports_to onto the camel-case field, which toString prints as reportsTo.
     */
    @SerializedName("reports_to")
    @Expose
    private String reportsTo;

    /**
     * Each readValue takes the next tagged value from the stream, so a null string written out
     * comes back as null rather than as an empty string.
     */
    protected IssueManagement(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.department = (String) in.readValue(String.class.getClassLoader());
        this.reportsTo = (String) in.readValue(String.class.getClassLoader());
    }

    public IssueManagement() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getReportsTo() {
        return reportsTo;
    }

    public void setReportsTo(String reportsTo) {
        this.reportsTo = reportsTo;
    }

    @Override
    public String toString() {
        // ToStringBuilder's default style gives ClassName@hash[...]; with title "Lead" and nothing
        // else set, the brackets read title=Lead,department=<null>,reportsTo=<null>.
        return new ToStringBuilder(this).append("title", title).append("department", department).append("reportsTo", reportsTo).toString();
    }

    @Override
    public int describeContents() {
        // Zero because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.title);
        dest.writeValue(this.department);
        dest.writeValue(this.reportsTo);
    }

    public static final Parcelable.Creator<IssueManagement> CREATOR = new Parcelable.Creator<IssueManagement>() {
        @Override
        public IssueManagement createFromParcel(Parcel source) {
            return new IssueManagement(source);
        }

        @Override
        public IssueManagement[] newArray(int size) {
            return new IssueManagement[size];
        }
    };
}
