// Stand-in for a Realtime Database query (the Firebase SDK is not served here): the node at a
// path, or those of its children whose given child equals a value. Listeners run on the main
// thread, after the call returns, as the service's do.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderKey;
    private final Object equalValue;

    Query(FirebaseDatabase database, String path, String orderKey, Object equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = node();
        // Matches keep the tree's insertion order, whereas Firebase orders children by the
        // orderByChild value. equalTo without orderByChild filters nothing here.
        if (orderKey != null && equalValue != null) {
            Map<String, Object> matches = new LinkedHashMap<>();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                    if (child.getValue() instanceof Map && equalValue.equals(((Map<?, ?>) child.getValue()).get(orderKey))) {
                        matches.put(child.getKey().toString(), child.getValue());
                    }
                }
            }
            value = matches.isEmpty() ? null : matches;
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    Object node() {
        Object node = database.root;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
