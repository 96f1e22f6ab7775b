// Stand-in for Firebase Realtime Database's value listener (in-memory database, main-looper delivery).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
