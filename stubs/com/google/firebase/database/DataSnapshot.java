// Stand-in for the Firebase Realtime Database (com.google.firebase.database.DataSnapshot): a key
// and the value it held when the event happened.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        // Numbers come back as they were stored, not turned into Long or Double as Firebase does.
        return value;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
