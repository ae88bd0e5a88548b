package com.drarotix.myantsms.services.scheduler;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.functions.Function;

/*
 * Passes the captured values and the connectivity state on to DistanceJobService#saveRemoteServerWhenConnected
 */
public final class SaveRemoteServerFunction implements Function {
    /**
     * The constructor captures these values once, and every apply call forwards the same set.
     */
    private final DistanceJobService service;
    private final String userId;
    private final float accuracy;
    private final double altitude;
    private final float bearing;
    private final long elapsedRealtimeNanos;
    private final long time;
    private final String provider;
    private final float speed;
    private final double latitude;
    private final double longitude;
    private final double workLng;
    private final double workLat;
    private final int workRadius;
    private final String createdAt;

    public SaveRemoteServerFunction(DistanceJobService service, String userId, float accuracy, double altitude, float bearing, long elapsedRealtimeNanos, long time, String provider, float speed, double latitude, double longitude, double workLng, double workLat, int workRadius, String createdAt) {
        this.service = service;
        this.userId = userId;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.bearing = bearing;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        this.time = time;
        this.provider = provider;
        this.speed = speed;
        this.latitude = latitude;
        this.longitude = longitude;
        this.workLng = workLng;
        this.workLat = workLat;
        this.workRadius = workRadius;
        this.createdAt = createdAt;
    }

    /**
     * Accepts only a Connectivity; any other object throws ClassCastException. The captured values
     * are passed through in constructor order with the connectivity last, and the method's result
     * is returned unchanged.
     */
    @Override
    public final Object apply(Object connectivity) throws Exception {
        return service.saveRemoteServerWhenConnected(userId, accuracy, altitude, bearing, elapsedRealtimeNanos, time,
                provider, speed, latitude, longitude,
                workLng, workLat,
                workRadius, createdAt, (Connectivity) connectivity);
    }
}
