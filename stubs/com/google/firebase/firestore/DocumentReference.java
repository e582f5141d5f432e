// Stand-in for a Cloud Firestore document (the Firebase SDK is not served here): set replaces
// the document, update changes the given fields and fails when the document does not exist.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(getId(), firestore.documents.get(path)));
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        // Only maps are taken here; Firebase also turns a plain object into fields by its
        // properties.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Only maps are stored: " + data);
        }
        firestore.documents.put(path, (Map<String, Object>) FirebaseFirestore.normalize(data));
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> document = firestore.documents.get(path);
        if (document == null) {
            return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
        }
        Map<String, Object> updated = new LinkedHashMap<>(document);
        // Each key is one top-level field. Firebase reads a dotted key such as "a.b" as a path
        // into nested maps.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue() instanceof FieldValue
                    ? ((FieldValue) entry.getValue()).resolve(document.get(entry.getKey()))
                    : FirebaseFirestore.normalize(entry.getValue());
            updated.put(entry.getKey(), value);
        }
        firestore.documents.put(path, updated);
        return Tasks.forResult(null);
    }
}
