// Stand-in for a Cloud Firestore document snapshot (the Firebase SDK is not served here): the
// document as it was when it was read.
package com.google.firebase.firestore;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data == null ? null : new LinkedHashMap<>(data);
    }

    public String getId() {
        return id;
    }

    /**
     * Timestamps come back as Date here; Firebase's get gives a Timestamp.
     */
    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public Date getDate(String field) {
        return (Date) get(field);
    }
}
