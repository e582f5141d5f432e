/*
 * Signs a user in with email and password through Firebase Authentication. letTheUserLoggedIn and
 * back_to_signup take a View, the form used for click handlers bound from a layout. Sign-in first
 * checks both fields. On success it stores a session through SessionManager and opens
 * UserDashboard with the email as an extra. On failure it shows the error message and hides the
 * progress bar.
 */
package com.garlerio.quickiii.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garlerio.quickiii.Databases.SessionManager;
import com.garlerio.quickiii.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

public class RegistrationUser extends AppCompatActivity {

    private TextInputLayout email,password;
    private ProgressBar loginProgressBar;
    private FirebaseAuth firebaseAuth;

    private DataSnapshot dataSnapshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_user);
        email=findViewById(R.id.login_number);

        loginProgressBar=findViewById(R.id.progressBar_Login);
        firebaseAuth=FirebaseAuth.getInstance();

        password=findViewById(R.id.login_password);

    }

    public void letTheUserLoggedIn(View view) {

        // The non-short-circuit | runs both validators, so both fields show their errors in a
        // single tap.
        if(!validateEmail() | !validatePassword()){
            return;
        }

        // The email is trimmed but the password is not, so spaces in a password are kept.
        String mail=email.getEditText().getText().toString().trim();
        String pass=password.getEditText().getText().toString();

        loginProgressBar.setVisibility(View.VISIBLE);




                        firebaseAuth.signInWithEmailAndPassword(mail,pass).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if(task.isSuccessful()){
                                    SessionManager sessionManager= new SessionManager(RegistrationUser.this);
                                    // The email is passed as both of the first two arguments,
                                    // followed by the password.
                                    sessionManager.createLoginSession(mail,mail,pass);
                                    Intent intent=new Intent(RegistrationUser.this,UserDashboard.class);
                                    intent.putExtra("emailID",mail);
                                    Toast.makeText(RegistrationUser.this,"Login Successful....!",Toast.LENGTH_SHORT).show();
                                    startActivity(intent);
                                    // Finishing removes this screen, so back from the dashboard
                                    // does not return to the login form.
                                    finish();

                                }else {
                                    String error=task.getException().getMessage();
                                    Toast.makeText(RegistrationUser.this,error,Toast.LENGTH_SHORT).show();
                                    // The bar is hidden only here, because on success the activity
                                    // finishes.
                                    loginProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        });


    }

    public void back_to_signup(View view) {

        Intent intent=new Intent(this,LoginUser.class);
        startActivity(intent);
        finish();
    }

    private boolean validateEmail() {
        String emailInput = email.getEditText().getText().toString().trim();

        if (emailInput.isEmpty()) {
            email.setError("Please enter your Email Address");
            return false;
        } else if (!emailInput.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            email.setError("Invalid Email Address");
            return false;
        } else {
            email.setError(null);
            // Turning off the error state also removes the error text area under the field.
            email.setErrorEnabled(false);
            return true;

        }

    }

    private boolean validatePassword() {
        String passwordInput = password.getEditText().getText().toString();

        // The only password rule is that it is not empty; no length or character check is made.
        if (passwordInput.isEmpty()) {
            password.setError("Please enter your Password");
            return false;
        } else {
            password.setError(null);
            password.setErrorEnabled(false);
            return true;
        }

    }

}
