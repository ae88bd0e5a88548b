// Stand-in for the Firebase Realtime Database (com.google.firebase.database.ChildEventListener):
// hears the children of a path being added, changed and removed.
package com.google.firebase.database;

public interface ChildEventListener {
    /**
     * These callbacks take no previous-child name, and there is no onChildMoved or onCancelled,
     * unlike the Firebase interface.
     */
    void onChildAdded(DataSnapshot snapshot);

    void onChildChanged(DataSnapshot snapshot);

    void onChildRemoved(DataSnapshot snapshot);
}
