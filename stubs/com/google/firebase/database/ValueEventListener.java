// Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database SDK). The
// in-memory database never fails a read, so there is no onCancelled.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);
}
