// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database SDK): a path in the
// in-memory tree of FirebaseDatabase. Listeners are called synchronously: at once with the current
// value, and later on the writing thread after each write that changes it.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        // Drops the listener from every path, unlike Firebase.
        db.unlisten(listener);
    }
}
