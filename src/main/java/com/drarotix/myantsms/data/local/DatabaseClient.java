/*
 * Builds one Room AppDatabase named "MyAntsms" with MIGRATION_1_2 on the first request and hands
 * that same instance to every later caller.
 */
package com.drarotix.myantsms.data.local;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one AppDatabase of the app. Callers reach it from background threads.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;

    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "MyAntsms")
                .addMigrations(AppDatabase.MIGRATION_1_2)
                .build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            // The application context keeps the singleton from holding an activity; context
            // arguments of later calls are ignored.
            mInstance = new DatabaseClient(context.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
