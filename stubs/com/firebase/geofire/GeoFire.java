// Stand-in for GeoFire for Android (com.firebase.geofire.GeoFire), over the in-memory Firebase
// database stand-in: each key is stored under the reference as {"l": [latitude, longitude]}.
package com.firebase.geofire;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GeoFire {
    final DatabaseReference ref;

    public GeoFire(DatabaseReference ref) {
        this.ref = ref;
    }

    public void setLocation(String key, GeoLocation location, CompletionListener listener) {
        if (key == null) throw new NullPointerException("key");
        // Writes only the l array; GeoFire also stores a g geohash and sets it as the priority.
        ref.child(key).setValue(Collections.singletonMap("l", Arrays.asList(location.latitude, location.longitude)),
                (error, r) -> {
                    if (listener != null) listener.onComplete(key, error);
                });
    }

    /** A query of the keys within radius kilometres of center. */
    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(this, center, radius);
    }

    /** The location stored in a key's value, or null if it holds none. */
    static GeoLocation locationOf(Object value) {
        Object l = value instanceof Map ? ((Map<?, ?>) value).get("l") : null;
        if (!(l instanceof List) || ((List<?>) l).size() != 2) return null;
        Object lat = ((List<?>) l).get(0), lng = ((List<?>) l).get(1);
        if (!(lat instanceof Number) || !(lng instanceof Number)) return null;
        return new GeoLocation(((Number) lat).doubleValue(), ((Number) lng).doubleValue());
    }

    public interface CompletionListener {
        void onComplete(String key, DatabaseError error);
    }
}
