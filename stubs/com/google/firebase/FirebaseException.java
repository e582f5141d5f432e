// Stand-in for Firebase's base exception (the Firebase SDK is not served here): the error
// that the stand-ins in stubs/ fail their Tasks with.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
