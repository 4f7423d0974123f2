// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database SDK): an
// unchanging view of one node of the in-memory tree (nodes are never modified in place).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        DatabaseReference c = ref.child(path);
        return new DataSnapshot(c, FirebaseDatabase.get(node, c.path.subList(ref.path.size(), c.path.size())));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                list.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return list;
    }

    /** Map, List (keys 0..n with more than half present), Long, Double, String or Boolean, as Firebase gives. */
    public Object getValue() {
        return plain(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        Object v = plain(node);
        if (v == null || valueType.isInstance(v)) return (T) v;
        // Converts through Gson by field name or @PropertyName, unlike Firebase's own mapper,
        // which works through public getters, setters and fields and requires a no-argument
        // constructor.
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(v), valueType);
    }

    private static Object plain(Object n) {
        if (!(n instanceof Map)) return n;
        Map<?, ?> m = (Map<?, ?>) n;
        int max = -1;
        for (Object k : m.keySet()) {
            Long i = FirebaseDatabase.index((String) k);
            max = i == null || i < 0 ? Integer.MAX_VALUE : Math.max(max, i.intValue());
        }
        if (max < Integer.MAX_VALUE && 2 * m.size() > max + 1) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<?, ?> e : m.entrySet()) list.set(Integer.parseInt((String) e.getKey()), plain(e.getValue()));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) map.put((String) e.getKey(), plain(e.getValue()));
        return map;
    }
}
