// Stand-in for Firebase's app object (com.google.firebase.FirebaseApp): the running application
// and its Firebase singletons. Firebase starts itself with the app; this stand-in follows the
// process's current Application instead, so each start (each Robolectric test) gets fresh ones.
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Application application;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Application application) {
        this.application = application;
    }

    public static synchronized FirebaseApp getInstance() {
        // Never fails here, unlike Firebase's getInstance, which throws IllegalStateException when
        // the default app was not initialized in the process.
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) instance = new FirebaseApp(current);
        return instance;
    }

    public Context getApplicationContext() {
        return application;
    }

    /** This app's one instance of a Firebase class, made on first use. */
    public synchronized <T> T get(Class<T> type, Callable<T> factory) {
        Object component = components.get(type);
        if (component == null) {
            try {
                components.put(type, component = factory.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return type.cast(component);
    }
}
