// Stand-in for Firebase's start-up provider (com.google.firebase.provider.FirebaseInitProvider),
// registered in the app's manifest: it records the application context when the app starts and
// keeps the Firebase singletons of that app, so each start (each Robolectric test) has fresh ones.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseInitProvider extends ContentProvider {
    private static Context context;
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public boolean onCreate() {
        synchronized (instances) {
            context = getContext().getApplicationContext();
            instances.clear();
        }
        return false;
    }

    /** The application context, or null when the provider has not run. */
    public static Context getApplicationContext() {
        return context;
    }

    /** The app's one instance of the given Firebase class, made on first use. */
    public static <T> T instance(Class<T> type, Callable<T> factory) {
        synchronized (instances) {
            Object instance = instances.get(type);
            if (instance == null) {
                try {
                    instance = factory.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                instances.put(type, instance);
            }
            return type.cast(instance);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
