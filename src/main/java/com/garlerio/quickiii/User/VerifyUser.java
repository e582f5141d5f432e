/*
 * Phone verification starts in onCreate for the number in the intent, with a 60-second timeout
 * tied to this activity. Two routes lead to the same sign-in. The SDK may verify on its own and
 * hand a credential to onVerificationCompleted. Otherwise the user types the code, and
 * verify_code_btn pairs it with the verification id saved in onCodeSent. Either success opens
 * GetStarted and closes this screen.
 */
package com.garlerio.quickiii.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garlerio.quickiii.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Verifies the phone number from LoginUser with the code Firebase phone auth sends, then opens
 * GetStarted with the full number.
 */
public class VerifyUser extends AppCompatActivity {

    private TextInputLayout codeEntered;
    /**
     * codeBySystem holds the verification id from onCodeSent, not the code itself, and stays null
     * until that callback runs.
     */
    private String phoneNo, codeBySystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_verify_user);

        codeEntered = findViewById(R.id.verify_code);
        TextView numberText = findViewById(R.id.verify_number);
        phoneNo = getIntent().getStringExtra("phoneNo");
        numberText.setText(phoneNo);

        // The callbacks field is initialised when the activity object is constructed, before
        // onCreate runs, so it is ready here even though it is declared further down.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNo, 60, TimeUnit.SECONDS, this, callbacks);
    }

    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            codeBySystem = verificationId;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            signInUsingCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(VerifyUser.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Takes a View so it has the signature of an XML onClick handler.
     */
    public void verify_code_btn(View view) {
        String code = codeEntered.getEditText().getText().toString().trim();
        if (code.isEmpty()) {
            codeEntered.setError("Please enter the code");
            return;
        }
        codeEntered.setError(null);
        // The typed code is paired with the id saved by onCodeSent, so a press before that
        // callback has run has no id to pair with.
        signInUsingCredential(PhoneAuthProvider.getCredential(codeBySystem, code));
    }

    private void signInUsingCredential(PhoneAuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Intent intent = new Intent(VerifyUser.this, GetStarted.class);
                    // The extra is stored under phoneNum, not the phoneNo key this screen read, so
                    // GetStarted must read phoneNum.
                    intent.putExtra("phoneNum", phoneNo);
                    startActivity(intent);
                    // Finishing removes this screen, so back from GetStarted does not return to
                    // code entry.
                    finish();
                } else {
                    String error = task.getException().getMessage();
                    Toast.makeText(VerifyUser.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
