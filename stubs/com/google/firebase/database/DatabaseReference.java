// Stand-in for the Firebase Realtime Database (com.google.firebase.database.DatabaseReference):
// a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        List<String> parts = FirebaseDatabase.segments(path);
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    public DatabaseReference child(String pathString) {
        List<String> parts = new ArrayList<>(FirebaseDatabase.segments(path));
        // The path's characters are not checked here, whereas Firebase throws on '.', '#', '$',
        // '[' or ']'.
        parts.addAll(FirebaseDatabase.segments(pathString));
        return new DatabaseReference(database, String.join("/", parts));
    }

    public void setValue(Object value, CompletionListener listener) {
        database.set(FirebaseDatabase.segments(path), value, this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildEventListener(FirebaseDatabase.segments(path), listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildEventListener(FirebaseDatabase.segments(path), listener);
    }

    @Override
    public String toString() {
        return "/" + path;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
