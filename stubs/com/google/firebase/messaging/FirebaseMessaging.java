// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): keeps
// the topics subscribed to in `topics`.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    public final Set<String> topics = new CopyOnWriteArraySet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return FirebaseApp.getInstance().get(FirebaseMessaging.class, FirebaseMessaging::new);
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Any topic name is accepted here, whereas Firebase rejects names with characters outside
        // [a-zA-Z0-9-_.~%].
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
