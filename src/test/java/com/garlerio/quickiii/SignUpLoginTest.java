/*
 * Robolectric tests for phone sign-up and email login. Sign-up runs LoginUser (phone number), then
 * VerifyUser (code), then GetStarted (name, email and password); GetStarted creates the account
 * and its USERS document, then opens UserDashboard. RegistrationUser, reached from LoginUser's
 * next_to_login, logs in with email and password. The tests fill TextInputLayout fields with type,
 * read their errors with error, and follow screen changes through startNext and nextStarted. Auth
 * failures show up as toasts, and session reads the userLoginSession preferences that login fills.
 */
package com.garlerio.quickiii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garlerio.quickiii.User.GetStarted;
import com.garlerio.quickiii.User.LoginUser;
import com.garlerio.quickiii.User.RegistrationUser;
import com.garlerio.quickiii.User.VerifyUser;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignUpLoginTest extends AppTest {

    /**
     * Writes into the EditText inside a TextInputLayout, the field type every input here is cast
     * to.
     */
    private static void type(Activity activity, int field, String value) {
        ((TextInputLayout) activity.findViewById(field)).getEditText().setText(value);
    }

    /**
     * Returns the error text set on the TextInputLayout, or null when none is shown.
     */
    private static CharSequence error(Activity activity, int field) {
        return ((TextInputLayout) activity.findViewById(field)).getError();
    }

    @Test
    public void newNumberIsVerifiedThenCreatesTheAccountAndOpensTheDashboard() {
        LoginUser login = start(LoginUser.class, new Intent());
        type(login, R.id.phone_number_verify, "9000000001");
        login.findViewById(R.id.next_to_verify).performClick();
        idle();
        VerifyUser verify = (VerifyUser) startNext();
        // The ten-digit number typed in is shown with +91 in front.
        assertEquals("+919000000001", text(verify.getWindow().getDecorView(), R.id.verify_number));

        type(verify, R.id.verify_code, "not-it");
        verify.findViewById(R.id.verify_btn).performClick();
        idle();
        assertTrue(toast(), toast().contains("invalid"));
        // A wrong code shows a toast with an invalid-code message and starts nothing.
        assertNull(nextStarted());

        // The code that PhoneAuthProvider reports as sent to the full +91 number passes, and
        // GetStarted receives that number as phoneNum.
        type(verify, R.id.verify_code, PhoneAuthProvider.codeSentTo("+919000000001"));
        verify.findViewById(R.id.verify_btn).performClick();
        idle();
        GetStarted getStarted = (GetStarted) startNext();
        assertEquals("+919000000001", getStarted.getIntent().getStringExtra("phoneNum"));

        type(getStarted, R.id.get_started_name, "Asha");
        type(getStarted, R.id.get_started_mail, "asha@mail.com");
        type(getStarted, R.id.get_started_pass, "secret1");
        getStarted.findViewById(R.id.get_started).performClick();
        idle();
        String uid = FirebaseAuth.getInstance().getUid();
        // Account creation seeds the user document with No_of_orders 0 and the name. It also seeds
        // an empty cart and an empty address list, each with list_size 0.
        assertEquals(0L, field("USERS/" + uid, "No_of_orders"));
        assertEquals("Asha", field("USERS/" + uid, "fullname"));
        assertEquals(0L, field("USERS/" + uid + "/USER_DATA/My Cart", "list_size"));
        assertEquals(0L, field("USERS/" + uid + "/USER_DATA/My Addresses", "list_size"));
        assertEquals(".User.UserDashboard", nextStarted());

        // The number is now registered: signing up with it again is refused.
        startNext();
        LoginUser again = start(LoginUser.class, new Intent());
        type(again, R.id.phone_number_verify, "9000000001");
        again.findViewById(R.id.next_to_verify).performClick();
        idle();
        // A number that is already registered is refused with this toast, and no verify screen
        // starts.
        assertEquals("Number exists! Please Login to continue", toast());
        assertNull(nextStarted());
    }

    @Test
    public void emptyNumberAndBadEmailShowTheirErrorsAndAUsedEmailTheAuthError() {
        LoginUser login = start(LoginUser.class, new Intent());
        // With no number typed, the click only sets the field error.
        login.findViewById(R.id.next_to_verify).performClick();
        idle();
        assertEquals("Please enter your Phone Number", error(login, R.id.phone_number_verify));
        assertNull(nextStarted());

        GetStarted getStarted = start(GetStarted.class, new Intent().putExtra("phoneNum", "+919000000002"));
        type(getStarted, R.id.get_started_name, "");
        type(getStarted, R.id.get_started_mail, "asha@mail");
        // The name and email errors are both set by this one click, checked without idling.
        getStarted.findViewById(R.id.get_started).performClick();
        assertEquals("Please enter your Name", error(getStarted, R.id.get_started_name));
        assertEquals("Invalid Email Address", error(getStarted, R.id.get_started_mail));

        // A valid address with a multi-level domain, and no password yet.
        type(getStarted, R.id.get_started_name, "Asha");
        type(getStarted, R.id.get_started_mail, "asha@mail-2.co.in");
        getStarted.findViewById(R.id.get_started).performClick();
        idle();
        // Once the address is valid its error is cleared, and the missing password then stops the
        // sign-up.
        assertNull(error(getStarted, R.id.get_started_mail));
        assertEquals("Please enter your Password", error(getStarted, R.id.get_started_pass));
        assertNull(nextStarted());

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@mail.com", "secret1");
        type(getStarted, R.id.get_started_name, "Asha");
        type(getStarted, R.id.get_started_mail, "taken@mail.com");
        type(getStarted, R.id.get_started_pass, "secret1");
        getStarted.findViewById(R.id.get_started).performClick();
        idle();
        assertTrue(toast(), toast().contains("already in use"));
        assertNull(nextStarted());
        // A failed sign-up leaves neither a user record nor a login session.
        boolean[] stored = {true};
        // Queries Users for an entry whose phone_number is the number given to GetStarted.
        FirebaseDatabase.getInstance().getReference("Users").orderByChild("phone_number").equalTo("+919000000002")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        stored[0] = snapshot.exists();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        idle();
        assertFalse(stored[0]);
        assertFalse(session().getBoolean("IsLoggedIn", false));
    }

    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userLoginSession", Context.MODE_PRIVATE);
    }

    @Test
    public void loginRefusesAWrongPasswordAndOpensTheDashboardWithTheRightOne() {
        // The account email has capital letters and a multi-level domain.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ravi@Mail-1.co.in", "secret1");
        LoginUser signUp = start(LoginUser.class, new Intent());
        signUp.findViewById(R.id.next_to_login).performClick();
        RegistrationUser login = (RegistrationUser) startNext();

        // login_number takes the email address here, and the test expects no error on it.
        type(login, R.id.login_number, "ravi@Mail-1.co.in");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertNull(error(login, R.id.login_number));
        assertEquals("Please enter your Password", error(login, R.id.login_password));
        assertNull(nextStarted());

        type(login, R.id.login_password, "wrong1");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        // A wrong password shows the auth error in a toast, and no other screen starts.
        assertTrue(toast(), toast().contains("password is invalid"));
        assertNull(nextStarted());

        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertEquals(".User.UserDashboard", nextStarted());
        // After login, the session's fullName holds the email that was typed.
        assertEquals("ravi@Mail-1.co.in", session().getString("fullName", null));
        startNext();

        // back_to_signup_btn leads back to LoginUser.
        login.findViewById(R.id.back_to_signup_btn).performClick();
        assertEquals(".User.LoginUser", nextStarted());
    }
}
