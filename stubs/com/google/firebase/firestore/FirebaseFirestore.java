// Stand-in for Cloud Firestore (the Firebase SDK is not served here): a working in-memory
// store of documents keyed by their full path ("USERS/<uid>/USER_DATA/My Cart"), for the life
// of the process. Values are stored as the service stores them: whole numbers as Long,
// decimals as Double, text as String, FieldValue markers resolved at the write. Results come
// through play-services Tasks, whose listeners run on the main thread.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Drops every stored document. */
    public Task<Void> clearPersistence() {
        // Firebase's clearPersistence only clears the device cache and fails once the instance is
        // in use; here the store itself empties.
        documents.clear();
        return Tasks.forResult(null);
    }

    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Date) {
            return value;
        }
        if (value instanceof FieldValue) {
            return ((FieldValue) value).resolve(null);
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey().toString(), normalize(entry.getValue()));
            }
            return map;
        }
        // Lists inside lists are kept, where Firebase rejects nested arrays.
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }
}
