// Stand-in for Cloud Firestore's write-time values (the Firebase SDK is not served here):
// serverTimestamp is stored as the time of the write, increment adds to the stored number.
package com.google.firebase.firestore;

import java.util.Date;

public final class FieldValue {
    private final Long increment;

    private FieldValue(Long increment) {
        this.increment = increment;
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(null);
    }

    public static FieldValue increment(long amount) {
        return new FieldValue(amount);
    }

    Object resolve(Object current) {
        if (increment == null) {
            return new Date();
        }
        return (current instanceof Number ? ((Number) current).longValue() : 0L) + increment;
    }
}
