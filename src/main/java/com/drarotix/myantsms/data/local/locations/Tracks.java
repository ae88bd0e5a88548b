/*
 * Room table of location fixes: each private field is a column of the same name, set through its
 * setter before insert and read back through its getter. Besides the fix itself, each row stores a
 * work-station centre and radius.
 */
package com.drarotix.myantsms.data.local.locations;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A location fix kept on the device with the work station it was measured against; status
 * tells whether the server has it.
 */
@Entity
public class Tracks {

    /**
     * Left at 0 on a new object, so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String userId;
    /**
     * The types of accuracy through speed match the getters of android.location.Location, so a fix
     * copies in without casts.
     */
    private float accuracy;
    private double altitude;
    private float bearing;
    /**
     * Kept as a separate long beside locationTime; neither value is converted or checked here.
     */
    private long elapsedRealtimeNanos;
    private long locationTime;
    private String provider;
    private float speed;
    private double latitude;
    private double longitude;
    /**
     * Centre of the work station stored with this fix; the columns follow the field names, so read
     * them by name, not by position.
     */
    private double work_lng;
    private double work_lat;
    /**
     * A double, so an int radius from AddressData is stored with no loss.
     */
    private double work_radius;
    /**
     * Room stores the boolean as an integer, 0 or 1; it is false on a new object.
     */
    private boolean status;
    /**
     * Text with no format checked here.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    public void setElapsedRealtimeNanos(long elapsedRealtimeNanos) {
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getWork_lng() {
        return work_lng;
    }

    public void setWork_lng(double work_lng) {
        this.work_lng = work_lng;
    }

    public double getWork_lat() {
        return work_lat;
    }

    public void setWork_lat(double work_lat) {
        this.work_lat = work_lat;
    }

    public double getWork_radius() {
        return work_radius;
    }

    public void setWork_radius(double work_radius) {
        this.work_radius = work_radius;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        // Prints every column, so a logged row shows its full state.
        return new ToStringBuilder(this).append("id", id).append("userId", userId).append("accuracy", accuracy).append("altitude", altitude).append("bearing", bearing).append("elapsedRealtimeNanos", elapsedRealtimeNanos).append("locationTime", locationTime).append("provider", provider).append("speed", speed).append("latitude", latitude).append("longitude", longitude).append("work_lng", work_lng).append("work_lat", work_lat).append("work_radius", work_radius).append("status", status).append("created_at", created_at).toString();
    }
}
