// Stand-in for Firebase Realtime Database (not served): an unchanging copy of the value at a location of
// the local database, as a listener received it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    final Node node;
    private final Index order;

    DataSnapshot(DatabaseReference ref, Node node, Index order) {
        this.ref = ref;
        this.node = node;
        this.order = order;
    }

    /** The snapshot of a child or a deeper path ("a/b"); its value is null when nothing is there. */
    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), node.childAt(DatabaseReference.parsePath(path)), Index.PRIORITY);
    }

    public boolean hasChild(String path) {
        return !node.childAt(DatabaseReference.parsePath(path)).isEmpty();
    }

    public boolean hasChildren() {
        return node.children != null;
    }

    public boolean exists() {
        return !node.isEmpty();
    }

    public long getChildrenCount() {
        return node.children == null ? 0 : node.children.size();
    }

    /** The children in the order of the query this snapshot came from (priority order by default). */
    public Iterable<DataSnapshot> getChildren() {
        List<Map.Entry<String, Node>> entries = node.childList();
        Collections.sort(entries, Query.comparator(order));
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Node> e : entries) {
            children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue(), Index.PRIORITY));
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    /** String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt;; null when there is no value. */
    public Object getValue() {
        return ValueMapper.toJava(node);
    }

    /** The value read into a class: a boxed primitive, String, Map, List or a bean with a no-argument constructor. */
    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.toClass(node, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
