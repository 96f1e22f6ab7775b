// Stand-in for Firebase Realtime Database's GenericTypeIndicator: a subclass names, as its type
// argument, the type DataSnapshot.getValue converts to.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
