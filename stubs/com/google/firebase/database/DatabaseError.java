// Stand-in for a Realtime Database error (the Firebase SDK is not served here). The in-memory
// stand-in never cancels a read, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
