// Stand-in for Firebase Realtime Database's FirebaseDatabase (the real SDK is not served and needs
// Google's servers). Holds the whole database as an in-memory tree shared by the process, with its
// listeners. Nodes are sorted maps that are never changed once built (each write copies the path it
// touches), so a snapshot can keep a node as it is. Events reach listeners later, posted to the
// main thread, never inside the call that caused them. The tree plays the server, so it outlives
// the app; listeners belong to the app process (its Application) and end with it, which under
// Robolectric means that listeners left by an earlier test hear nothing in the next one.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();
    // Push keys use these characters, in ascending ASCII order, so keys sort as they were made.
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();

    private static Object root;
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();
    private static long lastPushTime;
    private static long pushCount;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A listener added to a query by an app process, with the query's value it last saw. */
    private static final class Registration {
        final Query query;
        final Object listener;
        final Object process = ActivityThread.currentApplication();
        Object last;
        volatile boolean active = true;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    /** The value at path below node, or null. */
    static Object get(Object node, String[] path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path from index i; empty nodes disappear. */
    @SuppressWarnings("unchecked")
    private static Object set(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = set(copy.get(path[i]), path, i + 1, value);
        if (child == null) {
            copy.remove(path[i]);
        } else {
            copy.put(path[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Writes each value (already converted) at base + its relative path, then tells the listeners. */
    static void write(String[] base, Map<String, Object> values) {
        synchronized (LOCK) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String[] rel = split(entry.getKey());
                String[] path = new String[base.length + rel.length];
                System.arraycopy(base, 0, path, 0, base.length);
                System.arraycopy(rel, 0, path, base.length, rel.length);
                root = set(root, path, 0, entry.getValue());
            }
            Object process = ActivityThread.currentApplication();
            for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
                if (REGISTRATIONS.get(i).process != process) {
                    REGISTRATIONS.remove(i).active = false;
                }
            }
            for (Registration r : REGISTRATIONS) {
                Object now = r.query.view(root);
                fire(r, r.last, now, false);
                r.last = now;
            }
        }
    }

    static void listen(Query query, Object listener, boolean once) {
        synchronized (LOCK) {
            Registration r = new Registration(query, listener);
            r.last = query.view(root);
            if (!once) {
                REGISTRATIONS.add(r);
            }
            fire(r, null, r.last, true);
        }
    }

    static void unlisten(Object listener) {
        synchronized (LOCK) {
            for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
                if (REGISTRATIONS.get(i).listener == listener) {
                    REGISTRATIONS.remove(i).active = false;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void fire(final Registration r, Object before, Object after, boolean first) {
        final DatabaseReference ref = r.query.getRef();
        if (r.listener instanceof ValueEventListener) {
            if (first || !Objects.equals(before, after)) {
                final DataSnapshot snapshot = new DataSnapshot(ref, after);
                post(r, new Runnable() {
                    public void run() {
                        ((ValueEventListener) r.listener).onDataChange(snapshot);
                    }
                });
            }
            return;
        }
        final ChildEventListener listener = (ChildEventListener) r.listener;
        Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.<String, Object>emptyMap();
        Map<String, Object> now = after instanceof Map ? (Map<String, Object>) after : Collections.<String, Object>emptyMap();
        for (Map.Entry<String, Object> entry : old.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
                post(r, new Runnable() {
                    public void run() {
                        listener.onChildRemoved(snapshot);
                    }
                });
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : now.entrySet()) {
            final Object was = old.get(entry.getKey());
            if (!entry.getValue().equals(was)) {
                final DataSnapshot snapshot = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
                final String previousKey = previous;
                post(r, new Runnable() {
                    public void run() {
                        if (was == null) {
                            listener.onChildAdded(snapshot, previousKey);
                        } else {
                            listener.onChildChanged(snapshot, previousKey);
                        }
                    }
                });
            }
            previous = entry.getKey();
        }
    }

    private static void post(final Registration r, final Runnable event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (r.active) {
                    event.run();
                }
            }
        });
    }

    /** A unique key: time, then a count within the same millisecond, then random characters. */
    static String nextPushKey() {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            if (now <= lastPushTime) {
                pushCount++;
            } else {
                lastPushTime = now;
                pushCount = 0;
            }
            StringBuilder key = new StringBuilder();
            appendKeyChars(key, lastPushTime, 8);
            appendKeyChars(key, pushCount, 4);
            appendKeyChars(key, RANDOM.nextLong(), 8);
            return key.toString();
        }
    }

    private static void appendKeyChars(StringBuilder key, long value, int count) {
        char[] chars = new char[count];
        for (int i = count - 1; i >= 0; i--) {
            chars[i] = KEY_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        key.append(chars);
    }
}
