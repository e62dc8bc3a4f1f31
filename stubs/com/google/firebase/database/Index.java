// Stand-in for Firebase Realtime Database (not served): the orders a query can sort children by
// (key, priority, value, a child's value), with Firebase's rules for mixed types.
package com.google.firebase.database;

import java.util.Arrays;
import java.util.List;

abstract class Index {
    static final Index KEY = new Index() {
        @Override
        int compareToBound(String key, Node node, Node bound) {
            Object b = bound.value;
            // A non-string bound is compared as its text in this stub, unlike Firebase, which
            // throws IllegalArgumentException for a non-string startAt, endAt or equalTo under
            // orderByKey.
            return Node.KEY_ORDER.compare(key, b == null ? "" : b.toString());
        }

        @Override
        int compare(String k1, Node n1, String k2, Node n2) {
            return Node.KEY_ORDER.compare(k1, k2);
        }
    };

    /** The default order of a reference: children without priority first, then numbers, then text. */
    static final Index PRIORITY = new Index() {
        @Override
        Node indexValue(Node node) {
            return Node.leaf(node.priority);
        }
    };

    static final Index VALUE = new Index() {
        @Override
        Node indexValue(Node node) {
            return node;
        }
    };

    static Index child(String path) {
        final List<String> segments = Arrays.asList(path.split("/"));
        return new Index() {
            @Override
            Node indexValue(Node node) {
                return node.childAt(segments);
            }
        };
    }

    Node indexValue(Node node) {
        throw new UnsupportedOperationException();
    }

    /** Compares a child's index value with a startAt/endAt/equalTo value. */
    int compareToBound(String key, Node node, Node bound) {
        return compareValues(indexValue(node), bound);
    }

    /** Full order of two children: by index value, then by key. */
    int compare(String k1, Node n1, String k2, Node n2) {
        int c = compareValues(indexValue(n1), indexValue(n2));
        return c != 0 ? c : Node.KEY_ORDER.compare(k1, k2);
    }

    /** null, false, true, numbers, strings, then objects (equal among themselves). */
    static int compareValues(Node a, Node b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return ra < rb ? -1 : 1;
        if (ra == 3) return Double.compare(((Number) a.value).doubleValue(), ((Number) b.value).doubleValue());
        if (ra == 4) return ((String) a.value).compareTo((String) b.value);
        return 0;
    }

    private static int rank(Node n) {
        if (n.isEmpty()) return 0;
        Object v = n.value;
        if (v == null) return 5;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        return 4;
    }
}
