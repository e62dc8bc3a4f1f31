// Stand-in for Firebase Realtime Database (not served): one immutable node of the local value tree.
// A node is empty, a leaf (String, Long, Double or Boolean) or a branch of named children, and may
// carry a priority (Double or String). Writes copy the nodes along the written path only, so a
// snapshot keeps the value it was taken with.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Node {
    static final Node EMPTY = new Node(null, null, null);

    /** Firebase key order: keys that are 32-bit integers first (numerically), then the rest as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    final Object value;
    final TreeMap<String, Node> children;
    final Object priority;

    private Node(Object value, TreeMap<String, Node> children, Object priority) {
        this.value = value;
        this.children = children;
        this.priority = priority;
    }

    static Node leaf(Object value) {
        return value == null ? EMPTY : new Node(value, null, null);
    }

    /** A branch of the given children, leaving out empty ones; EMPTY when none is left. */
    static Node branch(Map<String, Node> children) {
        TreeMap<String, Node> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Node> e : children.entrySet()) {
            if (!e.getValue().isEmpty()) map.put(e.getKey(), e.getValue());
        }
        return map.isEmpty() ? EMPTY : new Node(null, map, null);
    }

    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        if (!key.equals("0") && !key.matches("-?[1-9][0-9]*")) return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    boolean isEmpty() {
        return value == null && children == null;
    }

    boolean isLeaf() {
        return value != null;
    }

    Node withPriority(Object newPriority) {
        if (isEmpty()) return this;
        return new Node(value, children, newPriority);
    }

    Node child(String key) {
        if (children == null) return EMPTY;
        Node n = children.get(key);
        return n == null ? EMPTY : n;
    }

    Node childAt(List<String> path) {
        Node n = this;
        for (String key : path) {
            n = n.child(key);
            if (n.isEmpty()) return EMPTY;
        }
        return n;
    }

    /** A copy of this tree with the node at path replaced; empty parents left behind are dropped. */
    Node setAt(List<String> path, int from, Node node) {
        if (from == path.size()) return node;
        String key = path.get(from);
        Node updated = child(key).setAt(path, from + 1, node);
        TreeMap<String, Node> map = new TreeMap<>(KEY_ORDER);
        if (children != null) map.putAll(children);
        if (updated.isEmpty()) {
            map.remove(key);
        } else {
            map.put(key, updated);
        }
        if (map.isEmpty()) return EMPTY;
        return new Node(null, map, priority);
    }

    List<Map.Entry<String, Node>> childList() {
        if (children == null) return Collections.emptyList();
        return new ArrayList<>(children.entrySet());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Node)) return false;
        Node n = (Node) o;
        return eq(value, n.value) && eq(children, n.children) && eq(priority, n.priority);
    }

    @Override
    public int hashCode() {
        int h = value == null ? 0 : value.hashCode();
        h = 31 * h + (children == null ? 0 : children.hashCode());
        return 31 * h + (priority == null ? 0 : priority.hashCode());
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
