// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database SDK). One
// in-memory JSON tree, loaded at first use from the file named by the system property
// shifu.firebase.data (default stubs/firebase-data.json; no file means an empty tree). Inner nodes
// are sorted maps keyed like Firebase orders keys, leaves are String, Long, Double or Boolean; writes
// copy the path they change, so snapshots never change. Tests seed data with loadFrom(...) and reset().
package com.google.firebase.database;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Maps app objects to and from the tree: fields by name, or by @PropertyName where given. */
    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy((FieldNamingStrategy) f -> {
        PropertyName p = f.getAnnotation(PropertyName.class);
        return p != null ? p.value() : f.getName();
    }).create();

    /** Firebase key order: integer keys first, by value, then the others as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Long x = index(a), y = index(b);
        if (x != null && y != null) return Long.compare(x, y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private volatile Object root;
    private boolean loaded;
    private final List<Object[]> listeners = new ArrayList<>(); // {Query, ValueEventListener}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Test hook: replaces the whole tree with this JSON; listeners are told as of a write at the root. */
    public static void loadFrom(String json) {
        INSTANCE.write(Collections.<String>emptyList(), toNode(JsonParser.parseString(json)));
    }

    /** Test hook: replaces the whole tree with the JSON file's content (see loadFrom(String)). */
    public static void loadFrom(File file) {
        loadFrom(read(file));
    }

    /** Test hook: drops every listener and the tree; the next use loads the data file again. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.listeners.clear();
            INSTANCE.root = null;
            INSTANCE.loaded = false;
        }
    }

    private synchronized Object root() {
        if (!loaded) {
            loaded = true;
            File f = new File(System.getProperty("shifu.firebase.data", "stubs/firebase-data.json"));
            if (f.exists()) root = toNode(JsonParser.parseString(read(f)));
        }
        return root;
    }

    synchronized void listen(Query q, ValueEventListener l, boolean keep) {
        if (keep) listeners.add(new Object[]{q, l});
        // The first value arrives inside the add call itself, whereas Firebase delivers it later
        // on the main thread.
        l.onDataChange(new DataSnapshot(new DatabaseReference(this, q.path), get(root(), q.path)));
    }

    synchronized void unlisten(ValueEventListener l) {
        listeners.removeIf(e -> e[1] == l);
    }

    /** Writes node (null removes) and then tells, on this thread, each listener whose value changed. */
    synchronized void write(List<String> path, Object node) {
        Object old = root();
        root = put(old, path, 0, node);
        for (Object[] e : new ArrayList<>(listeners)) {
            Query q = (Query) e[0];
            Object now = get(root, q.path);
            if (listeners.contains(e) && !Objects.equals(get(old, q.path), now)) {
                ((ValueEventListener) e[1]).onDataChange(new DataSnapshot(new DatabaseReference(this, q.path), now));
            }
        }
    }

    static Object get(Object node, List<String> path) {
        for (String k : path) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> m = node instanceof Map ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEYS);
        Object c = put(m.get(path.get(i)), path, i + 1, value);
        if (c == null) m.remove(path.get(i)); else m.put(path.get(i), c);
        return m.isEmpty() ? null : m;
    }

    /** JSON to tree node: arrays become maps keyed "0", "1"…, nulls and empty objects vanish, whole numbers are Long. */
    static Object toNode(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal d = p.getAsBigDecimal();
            try {
                return d.longValueExact();
            } catch (ArithmeticException notWhole) {
                return d.doubleValue();
            }
        }
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                Object c = toNode(e.getAsJsonArray().get(i));
                if (c != null) m.put(String.valueOf(i), c);
            }
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                Object v = toNode(c.getValue());
                if (v != null) m.put(c.getKey(), v);
            }
        }
        return m.isEmpty() ? null : m;
    }

    static Long index(String key) {
        // Allows nine digits at most, so ten-digit keys that fit an int sort as strings here,
        // whereas Firebase orders every 32-bit integer key as a number.
        return key.matches("-?(0|[1-9][0-9]{0,8})") ? Long.valueOf(key) : null;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
