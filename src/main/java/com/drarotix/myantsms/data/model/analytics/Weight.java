/*
 * Holds one set of weight averages, standard work hours and a version number, which Gson fills
 * from JSON keys and Android can pass between components as a Parcelable. Gson populates the
 * fields either through the no-argument constructor or directly by field. The seven-argument
 * constructor builds an instance by hand. For parceling, writeToParcel and the Parcel constructor
 * must list the seven fields in the same order, because a Parcel stores values by position and not
 * by name.
 */
package com.drarotix.myantsms.data.model.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Weight implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("average_arrival_weight")
    private int averageArrivalWeight;
    @Expose
    @SerializedName("average_departure_weight")
    private int averageDepartureWeight;
    @Expose
    @SerializedName("average_official_weight")
    private int averageOfficialWeight;
    @Expose
    @SerializedName("average_non_official_weight")
    private int averageNonOfficialWeight;
    @Expose
    @SerializedName("standard_work_hours")
    private int standardWorkHours;
    @Expose
    @SerializedName("version")
    private int version;

    /**
     * No args constructor for use in serialization
     *
     */
    public Weight() {
    }

    /**
     * The arguments are assigned in the same order as the fields are declared, so callers must
     * pass the four averages before the work hours and the version.
     */
    public Weight(String id, int averageArrivalWeight, int averageDepartureWeight, int averageOfficialWeight, int averageNonOfficialWeight, int standardWorkHours, int version) {
        super();
        this.id = id;
        this.averageArrivalWeight = averageArrivalWeight;
        this.averageDepartureWeight = averageDepartureWeight;
        this.averageOfficialWeight = averageOfficialWeight;
        this.averageNonOfficialWeight = averageNonOfficialWeight;
        this.standardWorkHours = standardWorkHours;
        this.version = version;
    }

    /**
     * Values are read back in exactly the order writeToParcel wrote them. writeValue boxed each
     * int as an Integer, and the (int) cast unboxes it. Moving one line here or there shifts every
     * later field onto the wrong value.
     */
    protected Weight(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        averageArrivalWeight = (int) in.readValue(int.class.getClassLoader());
        averageDepartureWeight = (int) in.readValue(int.class.getClassLoader());
        averageOfficialWeight = (int) in.readValue(int.class.getClassLoader());
        averageNonOfficialWeight = (int) in.readValue(int.class.getClassLoader());
        standardWorkHours = (int) in.readValue(int.class.getClassLoader());
        version = (int) in.readValue(int.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. newArray only allocates
     * a typed array whose slots are all null.
     */
    public static final Creator<Weight> CREATOR = new Creator<Weight>() {
        @Override
        public Weight createFromParcel(Parcel in) {
            return new Weight(in);
        }

        @Override
        public Weight[] newArray(int size) {
            return new Weight[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAverageArrivalWeight() {
        return averageArrivalWeight;
    }

    public void setAverageArrivalWeight(int averageArrivalWeight) {
        this.averageArrivalWeight = averageArrivalWeight;
    }

    public int getAverageDepartureWeight() {
        return averageDepartureWeight;
    }

    public void setAverageDepartureWeight(int averageDepartureWeight) {
        this.averageDepartureWeight = averageDepartureWeight;
    }

    public int getAverageOfficialWeight() {
        return averageOfficialWeight;
    }

    public void setAverageOfficialWeight(int averageOfficialWeight) {
        this.averageOfficialWeight = averageOfficialWeight;
    }

    public int getAverageNonOfficialWeight() {
        return averageNonOfficialWeight;
    }

    public void setAverageNonOfficialWeight(int averageNonOfficialWeight) {
        this.averageNonOfficialWeight = averageNonOfficialWeight;
    }

    public int getStandardWorkHours() {
        return standardWorkHours;
    }

    public void setStandardWorkHours(int standardWorkHours) {
        this.standardWorkHours = standardWorkHours;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints every field with its name, including the version, which makes logged instances
        // easy to compare.
        return new ToStringBuilder(this).append("id", id).append("averageArrivalWeight", averageArrivalWeight).append("averageDepartureWeight", averageDepartureWeight).append("averageOfficialWeight", averageOfficialWeight).append("averageNonOfficialWeight", averageNonOfficialWeight).append("standardWorkHours", standardWorkHours).append("version", version).toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue call stores a type tag before the value itself. That is why the
        // constructor can read the values back as Objects and cast them.
        dest.writeValue(id);
        dest.writeValue(averageArrivalWeight);
        dest.writeValue(averageDepartureWeight);
        dest.writeValue(averageOfficialWeight);
        dest.writeValue(averageNonOfficialWeight);
        dest.writeValue(standardWorkHours);
        dest.writeValue(version);
    }
}
