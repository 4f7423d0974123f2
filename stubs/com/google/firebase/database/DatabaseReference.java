// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database SDK): child
// paths ("a/b/c") and writes into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String s : pathString.split("/")) if (!s.isEmpty()) p.add(s);
        return new DatabaseReference(db, p);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes synchronously; objects are stored as Gson maps them (see FirebaseDatabase.GSON), null removes. */
    public void setValue(Object value) {
        // Returns nothing, whereas Firebase's setValue returns a Task<Void>.
        db.write(path, FirebaseDatabase.toNode(FirebaseDatabase.GSON.toJsonTree(value)));
    }
}
