// Stand-in for GeoFire (com.firebase.geofire.GeoQuery): follows every key under the GeoFire
// reference and tells its listeners, on the main thread, which keys lie within the circle
// (distance <= radius): entered for the keys there at the start, then ready once, then entered,
// exited, moved and changed as keys are set or removed later, until its listeners are removed.
package com.firebase.geofire;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeoQuery {
    private final GeoFire geoFire;
    private final GeoLocation center;
    private final double radiusMetres;
    private final Handler main = new Handler(Looper.getMainLooper());
    // touched on the main thread only
    private final List<GeoQueryDataEventListener> listeners = new ArrayList<>();
    private final Map<String, DataSnapshot> inside = new LinkedHashMap<>();
    private ChildEventListener keys;
    private boolean started;
    private boolean ready;

    GeoQuery(GeoFire geoFire, GeoLocation center, double radiusKm) {
        this.geoFire = geoFire;
        this.center = center;
        this.radiusMetres = radiusKm * 1000;
    }

    public void addGeoQueryDataEventListener(GeoQueryDataEventListener listener) {
        main.post(() -> {
            // Adds the same listener again without complaint, whereas GeoFire throws
            // IllegalArgumentException for a repeat.
            listeners.add(listener);
            if (ready) {
                for (DataSnapshot s : inside.values()) listener.onDataEntered(s, GeoFire.locationOf(s.getValue()));
                listener.onGeoQueryReady();
            } else if (!started) {
                started = true;
                // the database posts the keys already stored before this ready
                keys = geoFire.ref.addChildEventListener(new ChildEventListener() {
                    @Override public void onChildAdded(DataSnapshot snapshot) {
                        update(snapshot, false);
                    }

                    @Override public void onChildChanged(DataSnapshot snapshot) {
                        update(snapshot, false);
                    }

                    @Override public void onChildRemoved(DataSnapshot snapshot) {
                        update(snapshot, true);
                    }
                });
                main.post(() -> {
                    if (!started) return;
                    ready = true;
                    for (GeoQueryDataEventListener l : new ArrayList<>(listeners)) l.onGeoQueryReady();
                });
            }
        });
    }

    /** Removes every listener and stops following the keys; a listener added later starts it again. */
    public void removeAllListeners() {
        main.post(() -> {
            listeners.clear();
            if (keys != null) geoFire.ref.removeEventListener(keys);
            keys = null;
            inside.clear();
            started = false;
            ready = false;
        });
    }

    private void update(DataSnapshot snapshot, boolean removed) {
        String key = snapshot.getKey();
        GeoLocation location = removed ? null : GeoFire.locationOf(snapshot.getValue());
        DataSnapshot before = inside.get(key);
        boolean in = location != null && center.distanceTo(location) <= radiusMetres;
        if (in) inside.put(key, snapshot); else inside.remove(key);
        for (GeoQueryDataEventListener l : new ArrayList<>(listeners)) {
            if (in && before == null) {
                l.onDataEntered(snapshot, location);
            } else if (in) {
                if (!location.equals(GeoFire.locationOf(before.getValue()))) l.onDataMoved(snapshot, location);
                l.onDataChanged(snapshot, location);
            } else if (before != null) {
                l.onDataExited(snapshot);
            }
        }
    }
}
