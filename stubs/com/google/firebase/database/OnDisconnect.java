// Stand-in for Firebase Realtime Database onDisconnect(): this client never loses a server
// connection, so a request is only recorded.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {

    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> removeValue() {
        ref.database.addOnDisconnectWrite(ref.path, null);
        return Tasks.forResult(null);
    }
}
