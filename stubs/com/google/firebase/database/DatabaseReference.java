// Stand-in for Firebase Realtime Database references: writes go to the in-memory tree at once and
// value listeners hear of them on the main looper.
package com.google.firebase.database;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    // As in the Android client, empty path segments are dropped: child("") is this location.
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.append(path, pathString));
    }

    // A new child with a unique, time-ordered key; nothing is written.
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(final CompletionListener listener) {
        removeValue();
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
