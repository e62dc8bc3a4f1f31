// Stand-in for Firebase Realtime Database (not served): a sorted, filtered and limited view of the
// children at a path of the local database. Listeners get the current children at once and every later
// change, on the main looper.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final Index index;
    private final Node startValue;
    private final String startKey;
    private final Node endValue;
    private final String endKey;
    private final int limitFirst;
    private final int limitLast;

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, Index.PRIORITY, null, null, null, null, 0, 0);
    }

    private Query(FirebaseDatabase database, List<String> path, Index index, Node startValue, String startKey,
                  Node endValue, String endKey, int limitFirst, int limitLast) {
        this.database = database;
        this.path = path;
        this.index = index;
        this.startValue = startValue;
        this.startKey = startKey;
        this.endValue = endValue;
        this.endKey = endKey;
        this.limitFirst = limitFirst;
        this.limitLast = limitLast;
    }

    private Query withIndex(Index newIndex) {
        // Ordering again replaces the index here, unlike Firebase, which throws
        // IllegalArgumentException on a second orderBy call.
        return new Query(database, path, newIndex, startValue, startKey, endValue, endKey, limitFirst, limitLast);
    }

    private Query withStart(Object value, String key) {
        // A bound set twice (startAt, endAt or equalTo) replaces the earlier one here, where
        // Firebase throws IllegalArgumentException.
        return new Query(database, path, index, ValueMapper.toNode(value), key, endValue, endKey, limitFirst, limitLast);
    }

    private Query withEnd(Object value, String key) {
        return new Query(database, path, index, startValue, startKey, ValueMapper.toNode(value), key, limitFirst, limitLast);
    }

    private Query withLimits(int first, int last) {
        if (first + last <= 0) throw new IllegalArgumentException("Limit must be a positive integer");
        // A second limit replaces the first here, unlike Firebase, which throws
        // IllegalArgumentException when a limit is already set.
        return new Query(database, path, index, startValue, startKey, endValue, endKey, first, last);
    }

    public Query orderByKey() {
        return withIndex(Index.KEY);
    }

    public Query orderByPriority() {
        return withIndex(Index.PRIORITY);
    }

    public Query orderByValue() {
        return withIndex(Index.VALUE);
    }

    public Query orderByChild(String childPath) {
        if (childPath == null || childPath.isEmpty()) throw new IllegalArgumentException("Child path can't be empty");
        // Unlike Firebase, this stub does not reject child paths with '.', '#', '$', '[' or ']',
        // such as '$key'.
        return withIndex(Index.child(childPath));
    }

    public Query limitToFirst(int limit) {
        return withLimits(limit, 0);
    }

    public Query limitToLast(int limit) {
        return withLimits(0, limit);
    }

    public Query startAt(String value) {
        return withStart(value, null);
    }

    public Query startAt(double value) {
        return withStart(value, null);
    }

    public Query startAt(boolean value) {
        return withStart(value, null);
    }

    public Query startAt(String value, String key) {
        return withStart(value, key);
    }

    public Query endAt(String value) {
        return withEnd(value, null);
    }

    public Query endAt(double value) {
        return withEnd(value, null);
    }

    public Query endAt(boolean value) {
        return withEnd(value, null);
    }

    public Query endAt(String value, String key) {
        return withEnd(value, key);
    }

    public Query equalTo(String value) {
        return withStart(value, null).withEnd(value, null);
    }

    public Query equalTo(double value) {
        return withStart(value, null).withEnd(value, null);
    }

    public Query equalTo(boolean value) {
        return withStart(value, null).withEnd(value, null);
    }

    public Query equalTo(String value, String key) {
        return withStart(value, key).withEnd(value, key);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, listener, null, false);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, null, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, null, listener, true);
    }

    public void removeEventListener(ChildEventListener listener) {
        // A null listener is passed on here and matches every registration at this path, since
        // each has one null listener field; Firebase throws NullPointerException instead.
        database.removeListener(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    boolean isFiltered() {
        return startValue != null || endValue != null || limitFirst > 0 || limitLast > 0;
    }

    /** The children of node this query selects, in its order. */
    List<Map.Entry<String, Node>> select(Node node) {
        List<Map.Entry<String, Node>> children = new ArrayList<>();
        for (Map.Entry<String, Node> e : node.childList()) {
            if (inRange(e.getKey(), e.getValue())) children.add(e);
        }
        Collections.sort(children, comparator(index));
        if (limitFirst > 0 && children.size() > limitFirst) {
            children = new ArrayList<>(children.subList(0, limitFirst));
        } else if (limitLast > 0 && children.size() > limitLast) {
            children = new ArrayList<>(children.subList(children.size() - limitLast, children.size()));
        }
        return children;
    }

    private boolean inRange(String key, Node node) {
        if (startValue != null) {
            int c = index.compareToBound(key, node, startValue);
            if (c < 0 || (c == 0 && startKey != null && Node.KEY_ORDER.compare(key, startKey) < 0)) return false;
        }
        if (endValue != null) {
            int c = index.compareToBound(key, node, endValue);
            if (c > 0 || (c == 0 && endKey != null && Node.KEY_ORDER.compare(key, endKey) > 0)) return false;
        }
        return true;
    }

    static Comparator<Map.Entry<String, Node>> comparator(final Index index) {
        return new Comparator<Map.Entry<String, Node>>() {
            @Override
            public int compare(Map.Entry<String, Node> a, Map.Entry<String, Node> b) {
                return index.compare(a.getKey(), a.getValue(), b.getKey(), b.getValue());
            }
        };
    }
}
