// Stand-in for a Cloud Firestore query (the Firebase SDK is not served here): the documents
// directly under one collection, by document id, or by one field ascending, which leaves out
// the documents that lack the field as the service does.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the in-memory documents of its FirebaseFirestore and returns an already completed task,
 * unlike the SDK, which fetches asynchronously; a second orderBy here replaces the first field
 * instead of adding a secondary order.
 */
public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final String orderField;

    Query(FirebaseFirestore firestore, String path, String orderField) {
        this.firestore = firestore;
        this.path = path;
        this.orderField = orderField;
    }

    public Query orderBy(String field) {
        return new Query(firestore, path, field);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        String prefix = path + "/";
        for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.entrySet()) {
            if (!entry.getKey().startsWith(prefix)) {
                continue;
            }
            String id = entry.getKey().substring(prefix.length());
            if (!id.contains("/") && (orderField == null || entry.getValue().containsKey(orderField))) {
                result.add(new QueryDocumentSnapshot(id, entry.getValue()));
            }
        }
        if (orderField != null) {
            result.sort((a, b) -> compare(a.get(orderField), b.get(orderField)));
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() != b.getClass()) {
            return a.getClass().getName().compareTo(b.getClass().getName());
        }
        return ((Comparable) a).compareTo(b);
    }
}
