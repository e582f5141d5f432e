// Stand-in for Firebase Auth's sign-in result (the Firebase SDK is not served here).
package com.google.firebase.auth;

/**
 * Has no getUser, unlike Firebase's AuthResult.
 */
public interface AuthResult {
}
