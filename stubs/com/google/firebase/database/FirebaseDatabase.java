// Stand-in for Firebase Realtime Database: no server here; an in-memory tree shared by the process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class FirebaseDatabase {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    // The tree: null, Boolean, Long, Double, String or HashMap<String, Object>. Stored maps are
    // never changed in place: a write copies the maps along its path, so snapshots stay valid.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    // Writes requested through onDisconnect(); this client never disconnects, so they are only kept.
    private final Map<List<String>, Object> onDisconnectWrites = new LinkedHashMap<>();
    private final Random random = new Random();
    private final int[] lastRandomChars = new int[12];
    private long lastPushTime = -1;

    private FirebaseDatabase() {
    }

    /**
     * Firebase's getInstance() throws unless the default FirebaseApp was initialized, but this
     * stub needs no app.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // Always online: there is no connection to open.
    public void goOnline() {
    }

    static List<String> append(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        // Firebase's child() rejects segments containing ".", "#", "$", "[" or "]" with a
        // DatabaseException, but this stub keeps any segment.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                out.add(segment);
            }
        }
        return Collections.unmodifiableList(out);
    }

    static Object read(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    synchronized Object read(List<String> path) {
        return read(root, path);
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, toStored(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            Object now = read(root, registration.query.path);
            if (!Objects.equals(now, registration.last)) {
                registration.last = now;
                deliver(registration, now);
            }
        }
    }

    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        HashMap<String, Object> copy = new HashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    // Firebase's value types: whole numbers become Long, other numbers Double, lists a map by index;
    // nulls and empty maps are absent.
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.0e18) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        HashMap<String, Object> out = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toStored(entry.getValue());
                if (child != null) {
                    // Firebase refuses maps with non-string keys, but here every key is turned
                    // into its string form, so key 1 becomes "1".
                    out.put(String.valueOf(entry.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toStored(list.get(i));
                if (child != null) {
                    out.put(String.valueOf(i), child);
                }
            }
        } else {
            // Firebase also serializes plain objects through their public fields and getters, but
            // this stub takes only the types above and throws for any other.
            throw new IllegalArgumentException("Cannot store a value of type " + value.getClass().getName());
        }
        return out.isEmpty() ? null : out;
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener);
        registration.last = read(root, query.path);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, registration.last);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registration.removed = true;
                registrations.remove(registration);
            }
        }
    }

    synchronized void addOnDisconnectWrite(List<String> path, Object value) {
        onDisconnectWrites.put(path, toStored(value));
    }

    private void deliver(final Registration registration, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(registration.query.getRef(), value,
                registration.query.orderByChild);
        post(new Runnable() {
            @Override
            public void run() {
                if (!registration.removed) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // 8 characters of milliseconds then 12 random ones, all in ASCII order, so keys sort by time;
    // within one millisecond the random part is counted up.
    synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = lastRandomChars.length - 1;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i--] = 0;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        } else {
            for (int i = 0; i < lastRandomChars.length; i++) {
                lastRandomChars[i] = random.nextInt(64);
            }
            lastPushTime = now;
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;
        boolean removed;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
