// Stand-in for Firebase Realtime Database (not served): a local, in-process database. Each database URL
// (scheme and host) has its own tree of values, kept in memory for the life of the process. A tree
// starts from the app's asset firebase/<host>.json when there is one (plain JSON; ".priority" keys give
// priorities), else empty. Listener callbacks are posted to the main looper, like the real client's.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    /**
     * getInstance always opens this fixed URL in this stub, unlike Firebase, which takes the
     * database URL from the app's options.
     */
    private static final String DEFAULT_URL = "https://default-rtdb.local";
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    final String url;
    private Node root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(String url, Node root) {
        this.url = url;
        this.root = root;
    }

    public static FirebaseDatabase getInstance() {
        return instanceFor(DEFAULT_URL);
    }

    private static synchronized FirebaseDatabase instanceFor(String url) {
        FirebaseDatabase db = instances.get(url);
        if (db == null) {
            db = new FirebaseDatabase(url, loadSeed(URI.create(url).getHost()));
            instances.put(url, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.parsePath(path));
    }

    /** The location a full URL names, in the database of that URL's host. */
    public DatabaseReference getReferenceFromUrl(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new DatabaseException("Invalid URL: " + url, e);
        }
        if (uri.getScheme() == null || uri.getHost() == null) throw new DatabaseException("Invalid URL: " + url);
        String base = uri.getScheme().toLowerCase() + "://" + uri.getRawAuthority().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath();
        // A URL of another host gives a reference into that host's own tree in this stub, unlike
        // Firebase, which throws DatabaseException when the URL does not match the instance's
        // database.
        return new DatabaseReference(instanceFor(base), DatabaseReference.parsePath(path));
    }

    // ---- the tree and its listeners ----

    private static final class Registration {
        final Query query;
        final ChildEventListener childListener;
        final ValueEventListener valueListener;
        List<Map.Entry<String, Node>> lastChildren;
        Node lastValue;
        volatile boolean active = true;

        Registration(Query query, ChildEventListener childListener, ValueEventListener valueListener) {
            this.query = query;
            this.childListener = childListener;
            this.valueListener = valueListener;
        }
    }

    synchronized void write(List<String> path, Node node, boolean withPriority, Object priority) {
        root = root.setAt(path, 0, withPriority ? node.withPriority(priority) : node);
        for (Registration reg : registrations) {
            if (isPrefix(reg.query.path, path) || isPrefix(path, reg.query.path)) dispatch(reg);
        }
    }

    synchronized void addListener(Query query, ChildEventListener child, ValueEventListener value, boolean once) {
        final Registration reg = new Registration(query, child, value);
        if (once) {
            final DataSnapshot snapshot = viewSnapshot(query);
            post(new Runnable() {
                @Override
                public void run() {
                    reg.valueListener.onDataChange(snapshot);
                }
            });
            return;
        }
        registrations.add(reg);
        dispatch(reg);
    }

    synchronized void removeListener(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration reg = it.next();
            if ((reg.childListener == listener || reg.valueListener == listener) && reg.query.path.equals(query.path)) {
                reg.active = false;
                it.remove();
            }
        }
    }

    private DataSnapshot viewSnapshot(Query query) {
        Node node = root.childAt(query.path);
        if (query.isFiltered()) {
            Map<String, Node> selected = new LinkedHashMap<>();
            for (Map.Entry<String, Node> e : query.select(node)) selected.put(e.getKey(), e.getValue());
            node = Node.branch(selected);
        }
        return new DataSnapshot(new DatabaseReference(this, query.path), node, query.index);
    }

    /** Posts the events that bring a listener from what it saw last to the tree as it is now. */
    private void dispatch(final Registration reg) {
        if (reg.valueListener != null) {
            final DataSnapshot snapshot = viewSnapshot(reg.query);
            if (reg.lastValue != null && reg.lastValue.equals(snapshot.node)) return;
            reg.lastValue = snapshot.node;
            post(new Runnable() {
                @Override
                public void run() {
                    if (reg.active) reg.valueListener.onDataChange(snapshot);
                }
            });
            return;
        }
        List<Map.Entry<String, Node>> now = reg.query.select(root.childAt(reg.query.path));
        List<Map.Entry<String, Node>> before = reg.lastChildren == null
                ? new ArrayList<Map.Entry<String, Node>>() : reg.lastChildren;
        reg.lastChildren = now;
        Map<String, Node> oldMap = toMap(before);
        Map<String, Node> newMap = toMap(now);
        DatabaseReference parent = new DatabaseReference(this, reg.query.path);

        for (Map.Entry<String, Node> e : before) {
            if (!newMap.containsKey(e.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(parent.child(e.getKey()), e.getValue(), Index.PRIORITY);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (reg.active) reg.childListener.onChildRemoved(snapshot);
                    }
                });
            }
        }
        Map<String, String> oldPrev = commonPredecessors(before, newMap);
        Map<String, String> newPrev = commonPredecessors(now, oldMap);
        String prevKey = null;
        for (Map.Entry<String, Node> e : now) {
            final String key = e.getKey();
            final String prev = prevKey;
            prevKey = key;
            final DataSnapshot snapshot = new DataSnapshot(parent.child(key), e.getValue(), Index.PRIORITY);
            Node old = oldMap.get(key);
            if (old == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (reg.active) reg.childListener.onChildAdded(snapshot, prev);
                    }
                });
            } else if (!old.equals(e.getValue())) {
                // Only a changed child can change places: its neighbours' order can't change by itself.
                final boolean moved = !same(oldPrev.get(key), newPrev.get(key));
                // After the removals, additions and changes are posted in child order, with
                // onChildMoved after onChildChanged, unlike Firebase, which raises all additions,
                // then all moves, then all changes.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!reg.active) return;
                        reg.childListener.onChildChanged(snapshot, prev);
                        if (moved) reg.childListener.onChildMoved(snapshot, prev);
                    }
                });
            }
        }
    }

    private static Map<String, Node> toMap(List<Map.Entry<String, Node>> entries) {
        Map<String, Node> map = new HashMap<>();
        for (Map.Entry<String, Node> e : entries) map.put(e.getKey(), e.getValue());
        return map;
    }

    /** For each key also in other, the key before it among those keys. */
    private static Map<String, String> commonPredecessors(List<Map.Entry<String, Node>> list, Map<String, Node> other) {
        Map<String, String> prev = new HashMap<>();
        String last = null;
        for (Map.Entry<String, Node> e : list) {
            if (!other.containsKey(e.getKey())) continue;
            prev.put(e.getKey(), last);
            last = e.getKey();
        }
        return prev;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- initial content ----

    private static Node loadSeed(String host) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (context == null || host == null) return Node.EMPTY;
        String name = host + ".json";
        try {
            if (!Arrays.asList(context.getAssets().list("firebase")).contains(name)) return Node.EMPTY;
            InputStream in = context.getAssets().open("firebase/" + name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return jsonToNode(new JSONTokener(out.toString("UTF-8")).nextValue());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new DatabaseException("Can't read assets/firebase/" + name, e);
        }
    }

    private static Node jsonToNode(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Map<String, Node> children = new HashMap<>();
            Object priority = null;
            Node value = null;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                if (key.equals(".priority")) {
                    Object p = o.get(key);
                    priority = p instanceof Number ? (Object) ((Number) p).doubleValue() : p.toString();
                } else if (key.equals(".value")) {
                    value = jsonToNode(o.get(key));
                } else {
                    ValueMapper.validateKey(key);
                    children.put(key, jsonToNode(o.get(key)));
                }
            }
            Node node = value != null ? value : Node.branch(children);
            return priority == null ? node : node.withPriority(priority);
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            Map<String, Node> children = new HashMap<>();
            for (int i = 0; i < a.length(); i++) children.put(String.valueOf(i), jsonToNode(a.get(i)));
            return Node.branch(children);
        }
        if (json == JSONObject.NULL) return Node.EMPTY;
        return ValueMapper.toNode(json);
    }
}
