// Stand-in for the Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase):
// one in-memory JSON tree per app (nested maps), nothing sent anywhere. Writes apply at once;
// completion and child events are delivered on the main thread, as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<String, List<ChildEventListener>> childListeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().get(FirebaseDatabase.class, FirebaseDatabase::new);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, String.join("/", segments(path)));
    }

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) list.add(s);
        return list;
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Writes value (null removes) at path, then tells the child listeners of every parent. */
    @SuppressWarnings("unchecked")
    synchronized void set(List<String> path, Object value, DatabaseReference ref,
                          DatabaseReference.CompletionListener done) {
        Map<String, Object[]> before = new LinkedHashMap<>();
        // Only listeners on ancestors strictly above the written path are looked at, so a write at
        // or above a listened path fires no child events on that listener, whereas Firebase
        // reports each child that was added, changed or removed there.
        for (int depth = 0; depth < path.size(); depth++) {
            String parent = String.join("/", path.subList(0, depth));
            if (childListeners.containsKey(parent)) {
                before.put(parent, new Object[]{path.get(depth), get(path.subList(0, depth + 1))});
            }
        }
        value = copy(value);
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
        } else {
            Map<String, Object> node = root;
            List<Map<String, Object>> trail = new ArrayList<>();
            for (String key : path.subList(0, path.size() - 1)) {
                trail.add(node);
                // copied on the way down, so values handed out earlier never change
                Object next = node.get(key);
                next = next instanceof Map ? new LinkedHashMap<>((Map<String, Object>) next) : new LinkedHashMap<String, Object>();
                node.put(key, next);
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (value == null) node.remove(last); else node.put(last, value);
            // empty nodes do not exist in Firebase
            for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
                trail.get(i).remove(path.get(i));
                node = trail.get(i);
            }
        }
        for (Map.Entry<String, Object[]> e : before.entrySet()) {
            String key = (String) e.getValue()[0];
            Object old = e.getValue()[1];
            List<String> childPath = new ArrayList<>(segments(e.getKey()));
            childPath.add(key);
            Object now = get(childPath);
            if (Objects.equals(old, now)) continue;
            DataSnapshot snapshot = new DataSnapshot(key, now != null ? now : old);
            for (ChildEventListener l : new ArrayList<>(childListeners.get(e.getKey()))) {
                main.post(() -> {
                    if (old == null) l.onChildAdded(snapshot);
                    else if (now == null) l.onChildRemoved(snapshot);
                    else l.onChildChanged(snapshot);
                });
            }
        }
        if (done != null) main.post(() -> done.onComplete(null, ref));
    }

    /** Registers the listener and hands it the children already there, as Firebase does. */
    synchronized void addChildEventListener(List<String> path, ChildEventListener listener) {
        String key = String.join("/", path);
        List<ChildEventListener> list = childListeners.get(key);
        if (list == null) childListeners.put(key, list = new ArrayList<>());
        list.add(listener);
        Object node = get(path);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                DataSnapshot snapshot = new DataSnapshot((String) e.getKey(), e.getValue());
                main.post(() -> listener.onChildAdded(snapshot));
            }
        }
    }

    synchronized void removeChildEventListener(List<String> path, ChildEventListener listener) {
        List<ChildEventListener> list = childListeners.get(String.join("/", path));
        if (list != null) list.remove(listener);
    }

    /** Values are kept as Firebase keeps them: maps, lists, strings, numbers, booleans. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = copy(e.getValue());
                if (v != null) map.put(String.valueOf(e.getKey()), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object v : (List<?>) value) list.add(copy(v));
            return list;
        }
        if (value instanceof Object[]) return copy(Arrays.asList((Object[]) value));
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) return value;
        // Any other object is refused here, whereas Firebase turns a plain Java object into a map
        // of its bean properties and public fields.
        throw new IllegalArgumentException("Firebase cannot store " + value.getClass().getName());
    }
}
