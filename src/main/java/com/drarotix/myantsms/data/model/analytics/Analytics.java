/*
 * Holds one monthly analytics record: average arrival and departure times, hours worked, several
 * scores, ranking positions, and a nested Weight. Gson fills it from the JSON keys named in the
 * annotations, and the all-arguments constructor builds it directly in code. The Parcelable
 * methods let the record pass between Android components. The Parcel constructor and writeToParcel
 * handle twenty-two fields in one shared order, and CREATOR connects them when Android rebuilds an
 * instance.
 */
package com.drarotix.myantsms.data.model.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Analytics implements Parcelable
{

    /**
     * This is a primitive int, so a missing id key leaves 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("month")
    @Expose
    private String month;
    /**
     * The month bounds are kept as the strings received; this class never parses them.
     */
    @SerializedName("start_of_month")
    @Expose
    private String startOfMonth;
    @SerializedName("end_of_month")
    @Expose
    private String endOfMonth;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("average_arrival_time")
    @Expose
    private String averageArrivalTime;
    @SerializedName("average_departure_time")
    @Expose
    private String averageDepartureTime;
    /**
     * This is a double, so Gson accepts fractional JSON numbers here; a missing key leaves 0.0.
     */
    @SerializedName("arrival_difference")
    @Expose
    private double arrivalDifference;
    @SerializedName("arrival_score")
    @Expose
    private double arrivalScore;
    /**
     * This is an int field. Gson rejects a fractional JSON value for it with a
     * JsonSyntaxException, while a whole number such as 8 parses normally.
     */
    @SerializedName("hours_worked")
    @Expose
    private int hoursWorked;
    @SerializedName("hours_worked_score")
    @Expose
    private double hoursWorkedScore;
    @SerializedName("non_official_hours_worked")
    @Expose
    private int nonOfficialHoursWorked;
    /**
     * Unlike the other score fields, this one is an int, so it is boxed as an Integer in the
     * Parcel rather than as a Double.
     */
    @SerializedName("non_official_hours_worked_score")
    @Expose
    private int nonOfficialHoursWorkedScore;
    @SerializedName("grand_score")
    @Expose
    private double grandScore;
    @SerializedName("company_arrival_time")
    @Expose
    private String companyArrivalTime;
    @SerializedName("arrival_position")
    @Expose
    private int arrivalPosition;
    @SerializedName("hours_worked_position")
    @Expose
    private int hoursWorkedPosition;
    @SerializedName("rank_position")
    @Expose
    private int rankPosition;
    @SerializedName("total_staff")
    @Expose
    private int totalStaff;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Nested object from the weight key; it is null when the response omits that key.
     */
    @SerializedName("weight")
    @Expose
    private Weight weight;

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Each primitive was
     * boxed on write (an int as Integer, a double as Double), so every cast must match the
     * declared type at that position. Reading a Double slot as an Integer would throw
     * ClassCastException, so a field's type and its position must change together.
     */
    protected Analytics(Parcel in) {
        id = (Integer) in.readValue(int.class.getClassLoader());
        month = (String) in.readValue(String.class.getClassLoader());
        startOfMonth = (String) in.readValue(String.class.getClassLoader());
        endOfMonth = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
        averageArrivalTime = (String) in.readValue(String.class.getClassLoader());
        averageDepartureTime = (String) in.readValue(String.class.getClassLoader());
        arrivalDifference = (Double) in.readValue(double.class.getClassLoader());
        arrivalScore = (Double) in.readValue(double.class.getClassLoader());
        hoursWorked = (Integer) in.readValue(int.class.getClassLoader());
        hoursWorkedScore = (Double) in.readValue(double.class.getClassLoader());
        nonOfficialHoursWorked = (Integer) in.readValue(int.class.getClassLoader());
        nonOfficialHoursWorkedScore = (Integer) in.readValue(int.class.getClassLoader());
        grandScore = (Double) in.readValue(double.class.getClassLoader());
        companyArrivalTime = (String) in.readValue(String.class.getClassLoader());
        arrivalPosition = (Integer) in.readValue(int.class.getClassLoader());
        hoursWorkedPosition = (Integer) in.readValue(int.class.getClassLoader());
        rankPosition = (Integer) in.readValue(int.class.getClassLoader());
        totalStaff = (Integer) in.readValue(int.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        updatedAt = (String) in.readValue(String.class.getClassLoader());
        // The Weight class loader lets readValue locate the type it needs to rebuild the nested
        // weight.
        weight = (Weight) in.readValue(Weight.class.getClassLoader());
    }

    /**
     * Gson uses this no-argument constructor when one is present, and then sets the fields by
     * reflection.
     */
    public Analytics() {
    }

    /**
     * Takes arrivalScore, hoursWorkedScore and grandScore as int and widens each into its double
     * field. For example, a score of 7 is stored as 7.0, and fractional scores cannot be passed in
     * through this constructor.
     */
    public Analytics(int id, String month, String startOfMonth, String endOfMonth, String date, String averageArrivalTime, String averageDepartureTime, double arrivalDifference, int arrivalScore, int hoursWorked, int hoursWorkedScore, int nonOfficialHoursWorked, int nonOfficialHoursWorkedScore, int grandScore, String companyArrivalTime, int arrivalPosition, int hoursWorkedPosition, int rankPosition, int totalStaff, String createdAt, String updatedAt, Weight weight) {
        super();
        this.id = id;
        this.month = month;
        this.startOfMonth = startOfMonth;
        this.endOfMonth = endOfMonth;
        this.date = date;
        this.averageArrivalTime = averageArrivalTime;
        this.averageDepartureTime = averageDepartureTime;
        this.arrivalDifference = arrivalDifference;
        this.arrivalScore = arrivalScore;
        this.hoursWorked = hoursWorked;
        this.hoursWorkedScore = hoursWorkedScore;
        this.nonOfficialHoursWorked = nonOfficialHoursWorked;
        this.nonOfficialHoursWorkedScore = nonOfficialHoursWorkedScore;
        this.grandScore = grandScore;
        this.companyArrivalTime = companyArrivalTime;
        this.arrivalPosition = arrivalPosition;
        this.hoursWorkedPosition = hoursWorkedPosition;
        this.rankPosition = rankPosition;
        this.totalStaff = totalStaff;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStartOfMonth() {
        return startOfMonth;
    }

    public void setStartOfMonth(String startOfMonth) {
        this.startOfMonth = startOfMonth;
    }

    public String getEndOfMonth() {
        return endOfMonth;
    }

    public void setEndOfMonth(String endOfMonth) {
        this.endOfMonth = endOfMonth;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAverageArrivalTime() {
        return averageArrivalTime;
    }

    public void setAverageArrivalTime(String averageArrivalTime) {
        this.averageArrivalTime = averageArrivalTime;
    }

    public String getAverageDepartureTime() {
        return averageDepartureTime;
    }

    public void setAverageDepartureTime(String averageDepartureTime) {
        this.averageDepartureTime = averageDepartureTime;
    }

    public double getArrivalDifference() {
        return arrivalDifference;
    }

    public void setArrivalDifference(double arrivalDifference) {
        this.arrivalDifference = arrivalDifference;
    }

    public double getArrivalScore() {
        return arrivalScore;
    }

    /**
     * The int argument widens to double on assignment, so after setArrivalScore(5),
     * getArrivalScore returns 5.0.
     */
    public void setArrivalScore(int arrivalScore) {
        this.arrivalScore = arrivalScore;
    }

    public int getHoursWorked() {
        return hoursWorked;
    }

    public void setHoursWorked(int hoursWorked) {
        this.hoursWorked = hoursWorked;
    }

    public double getHoursWorkedScore() {
        return hoursWorkedScore;
    }

    /**
     * Same widening as setArrivalScore: the int argument is stored in the double field.
     */
    public void setHoursWorkedScore(int hoursWorkedScore) {
        this.hoursWorkedScore = hoursWorkedScore;
    }

    public int getNonOfficialHoursWorked() {
        return nonOfficialHoursWorked;
    }

    public void setNonOfficialHoursWorked(int nonOfficialHoursWorked) {
        this.nonOfficialHoursWorked = nonOfficialHoursWorked;
    }

    public int getNonOfficialHoursWorkedScore() {
        return nonOfficialHoursWorkedScore;
    }

    public void setNonOfficialHoursWorkedScore(int nonOfficialHoursWorkedScore) {
        this.nonOfficialHoursWorkedScore = nonOfficialHoursWorkedScore;
    }

    public double getGrandScore() {
        return grandScore;
    }

    /**
     * Accepts only whole numbers and stores them in the double field, so 12 reads back from
     * getGrandScore as 12.0.
     */
    public void setGrandScore(int grandScore) {
        this.grandScore = grandScore;
    }

    public String getCompanyArrivalTime() {
        return companyArrivalTime;
    }

    public void setCompanyArrivalTime(String companyArrivalTime) {
        this.companyArrivalTime = companyArrivalTime;
    }

    public int getArrivalPosition() {
        return arrivalPosition;
    }

    public void setArrivalPosition(int arrivalPosition) {
        this.arrivalPosition = arrivalPosition;
    }

    public int getHoursWorkedPosition() {
        return hoursWorkedPosition;
    }

    public void setHoursWorkedPosition(int hoursWorkedPosition) {
        this.hoursWorkedPosition = hoursWorkedPosition;
    }

    public int getRankPosition() {
        return rankPosition;
    }

    public void setRankPosition(int rankPosition) {
        this.rankPosition = rankPosition;
    }

    public int getTotalStaff() {
        return totalStaff;
    }

    public void setTotalStaff(int totalStaff) {
        this.totalStaff = totalStaff;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Weight getWeight() {
        return weight;
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Lists all twenty-two fields through Apache Commons Lang; weight is shown through its own
        // toString.
        return new ToStringBuilder(this).append("id", id).append("month", month).append("startOfMonth", startOfMonth).append("endOfMonth", endOfMonth).append("date", date).append("averageArrivalTime", averageArrivalTime).append("averageDepartureTime", averageDepartureTime).append("arrivalDifference", arrivalDifference).append("arrivalScore", arrivalScore).append("hoursWorked", hoursWorked).append("hoursWorkedScore", hoursWorkedScore).append("nonOfficialHoursWorked", nonOfficialHoursWorked).append("nonOfficialHoursWorkedScore", nonOfficialHoursWorkedScore).append("grandScore", grandScore).append("companyArrivalTime", companyArrivalTime).append("arrivalPosition", arrivalPosition).append("hoursWorkedPosition", hoursWorkedPosition).append("rankPosition", rankPosition).append("totalStaff", totalStaff).append("createdAt", createdAt).append("updatedAt", updatedAt).append("weight", weight).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field with writeValue, which adds a type tag so that readValue can restore the
     * value. The order here is the contract with the Parcel constructor, so a new field must go at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(month);
        dest.writeValue(startOfMonth);
        dest.writeValue(endOfMonth);
        dest.writeValue(date);
        dest.writeValue(averageArrivalTime);
        dest.writeValue(averageDepartureTime);
        dest.writeValue(arrivalDifference);
        dest.writeValue(arrivalScore);
        dest.writeValue(hoursWorked);
        dest.writeValue(hoursWorkedScore);
        dest.writeValue(nonOfficialHoursWorked);
        dest.writeValue(nonOfficialHoursWorkedScore);

        dest.writeValue(grandScore);

        dest.writeValue(companyArrivalTime);
        dest.writeValue(arrivalPosition);
        dest.writeValue(hoursWorkedPosition);
        dest.writeValue(rankPosition);
        dest.writeValue(totalStaff);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        // writeValue requires weight to be a type Parcel can marshal, such as a Parcelable, and
        // throws a RuntimeException otherwise; a null weight is written as a null marker.
        dest.writeValue(weight);

    }

    /**
     * Android calls createFromParcel to rebuild an Analytics object from a Parcel, and newArray to
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<Analytics> CREATOR = new Parcelable.Creator<Analytics>() {



        @SuppressWarnings({
                "unchecked"
        })
        public Analytics createFromParcel(Parcel in) {
            return new Analytics(in);
        }

        public Analytics[] newArray(int size) {
            return (new Analytics[size]);
        }

    };

}
