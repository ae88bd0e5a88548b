/*
 * Holds the owner of a clocking record as three strings, which Gson fills from the JSON keys named
 * in the annotations. The class is also a Parcelable, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor handle the fields in the same order: id,
 * name, email. CREATOR is what Android uses to rebuild an instance from a Parcel.
 */
package com.drarotix.myantsms.data.model.Dashboard.clocking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ClockingOwner implements Parcelable {
  @SerializedName("owner_id")
  @Expose
  private String ownerId;
  @SerializedName("owner_name")
  @Expose
  private String ownerName;
  @SerializedName("owner_email")
  @Expose
  private String ownerEmail;

  /**
   * Reads the fields in the order writeToParcel writes them; changing one method without the other
   * would put values into the wrong fields.
   */
  protected ClockingOwner(Parcel in) {
    ownerId = (String) in.readValue(String.class.getClassLoader());
    ownerName = (String) in.readValue(String.class.getClassLoader());
    ownerEmail = (String) in.readValue(String.class.getClassLoader());
  }

  public ClockingOwner() {
  }

  public String getOwnerId() {
    return ownerId;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public String getOwnerEmail() {
    return ownerEmail;
  }

  public void setOwnerEmail(String ownerEmail) {
    this.ownerEmail = ownerEmail;
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this).append("ownerId", ownerId).append("ownerName", ownerName).append("ownerEmail", ownerEmail).toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type, so a null string survives the round trip and is
    // read back as null.
    dest.writeValue(ownerId);
    dest.writeValue(ownerName);
    dest.writeValue(ownerEmail);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<ClockingOwner> CREATOR = new Creator<ClockingOwner>() {


    @SuppressWarnings({
      "unchecked"
    })
    public ClockingOwner createFromParcel(Parcel in) {
      return new ClockingOwner(in);
    }

    public ClockingOwner[] newArray(int size) {
      return (new ClockingOwner[size]);
    }

  };
}
