// Stand-in for Firebase Auth's signed-in user (the Firebase SDK is not served here).
package com.google.firebase.auth;

/**
 * Only the uid; Firebase's user also gives e-mail and phone number.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
