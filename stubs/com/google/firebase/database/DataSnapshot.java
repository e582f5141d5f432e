// Stand-in for a Realtime Database snapshot (the Firebase SDK is not served here).
package com.google.firebase.database;

/**
 * Gives only exists(); Firebase's snapshot also gives the value, key and children.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }
}
