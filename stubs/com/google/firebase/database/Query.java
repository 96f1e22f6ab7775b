// Stand-in for Firebase Realtime Database queries: a path in the in-memory tree, optionally ordered
// by a child's value.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final List<String> orderByChild;

    Query(FirebaseDatabase database, List<String> path, List<String> orderByChild) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
    }

    public Query orderByChild(String childPath) {
        return new Query(database, path, FirebaseDatabase.append(Collections.<String>emptyList(), childPath));
    }

    // Fires now with the current value, then on every change of the value at this path.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }
}
