// Stand-in for the Firebase Realtime Database (com.google.firebase.database.DatabaseError): why
// an operation failed. The in-memory database has no failures of its own to report.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
