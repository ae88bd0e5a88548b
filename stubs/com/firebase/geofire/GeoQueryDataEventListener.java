// Stand-in for GeoFire (com.firebase.geofire.GeoQueryDataEventListener): hears keys entering,
// leaving and moving within a GeoQuery's circle.
package com.firebase.geofire;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

public interface GeoQueryDataEventListener {
    void onDataEntered(DataSnapshot dataSnapshot, GeoLocation location);

    void onDataExited(DataSnapshot dataSnapshot);

    void onDataMoved(DataSnapshot dataSnapshot, GeoLocation location);

    void onDataChanged(DataSnapshot dataSnapshot, GeoLocation location);

    void onGeoQueryReady();

    void onGeoQueryError(DatabaseError error);
}
