/*
 * Writes a login flag and the user's name, email and phone number to the private
 * "userLoginSession" preferences; create it with a Context, then call createLoginSession after
 * sign-in.
 */
package com.garlerio.quickiii.Databases;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in user's session in SharedPreferences.
 */
public class SessionManager {

    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_FULLNAME = "fullName";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONENUMBER = "phoneNo";

    private final SharedPreferences userSession;

    public SessionManager(Context context) {
        userSession = context.getSharedPreferences("userLoginSession", Context.MODE_PRIVATE);
    }

    public void createLoginSession(String fullName, String email, String phoneNo) {
        // apply saves to disk in the background, but the in-memory preferences change at once, so
        // later reads see the new session.
        userSession.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_FULLNAME, fullName)
                .putString(KEY_EMAIL, email)
                .putString(KEY_PHONENUMBER, phoneNo)
                .apply();
    }
}
