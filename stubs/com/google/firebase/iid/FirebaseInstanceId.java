// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): the app
// instance's messaging token, made here once and kept in the app's preferences, so it stays the
// same across starts as Firebase's does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private InstanceIdResult result;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return FirebaseApp.getInstance().get(FirebaseInstanceId.class, FirebaseInstanceId::new);
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (result == null) {
            // A random UUID rather than a token issued by Firebase's servers, and the task is
            // complete at once.
            String token = UUID.randomUUID().toString();
            Context context = FirebaseApp.getInstance().getApplicationContext();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                if (!prefs.contains("token")) prefs.edit().putString("token", token).apply();
                token = prefs.getString("token", token);
            }
            result = new InstanceIdResult(token);
        }
        return Tasks.forResult(result);
    }
}
