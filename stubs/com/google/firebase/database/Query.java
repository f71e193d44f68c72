// Stand-in for Firebase Realtime Database's Query: a location, optionally narrowed by
// orderByChild(key).equalTo(value) to the children whose child key holds that value (children stay
// in key order). Listeners are kept by FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final String[] path;
    private final String[] orderBy;
    private final boolean filtered;
    private final String equalTo;

    Query(String[] path, String[] orderBy, boolean filtered, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public Query orderByChild(String path) {
        return new Query(this.path, FirebaseDatabase.split(path), false, null);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(listener);
    }

    /** What this query sees in the tree under root. */
    Object view(Object root) {
        Object node = FirebaseDatabase.get(root, path);
        if (!filtered) {
            return node;
        }
        if (!(node instanceof Map) || orderBy == null) {
            return null;
        }
        TreeMap<String, Object> matches = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            if (matches(FirebaseDatabase.get(child.getValue(), orderBy))) {
                matches.put((String) child.getKey(), child.getValue());
            }
        }
        return matches.isEmpty() ? null : matches;
    }

    /** A String equals the same text; a number equals a text holding the same number. */
    private boolean matches(Object value) {
        if (value == null || equalTo == null) {
            return value == null && equalTo == null;
        }
        if (value instanceof String) {
            return value.equals(equalTo);
        }
        if (value instanceof Number) {
            try {
                return new BigDecimal(value.toString()).compareTo(new BigDecimal(equalTo)) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
