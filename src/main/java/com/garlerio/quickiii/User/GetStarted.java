/*
 * Registers a new account from the entered name, email and password, plus a phone number passed in
 * by the previous screen. After input checks it creates a Firebase Auth user. It then writes a
 * profile to the Realtime Database under the phone number, stores a local login session, and
 * creates the Firestore user document. Finally it seeds "My Cart" and "My Addresses" with
 * list_size 0 before opening the dashboard. Each Firestore step starts only inside the previous
 * step's success callback, and any failure shows the error and hides the progress bar.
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
import com.garlerio.quickiii.Databases.UserHelperClass;
import com.garlerio.quickiii.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetStarted extends AppCompatActivity
{
    private ProgressBar loginProgressBar;
    private TextInputLayout fullname,email,password;
    /**
     * Taken from the "phoneNum" extra. It is used as the Realtime Database key and stored in the
     * session.
     */
    String phoneNumber;

    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN); //hide status bar
        setContentView(R.layout.activity_get_started);
        fullname = findViewById(R.id.get_started_name);
        email = findViewById(R.id.get_started_mail);
        loginProgressBar = findViewById(R.id.progressBar_Login);
        password = findViewById(R.id.get_started_pass);
        phoneNumber = getIntent().getStringExtra("phoneNum");

    }

    /**
     * Click handler bound from the layout, hence the View parameter and public access.
     */
    public void get_started_btn(View view)
    {
        //validate Input
        if (!validateUsername() | !validateEmail() | !validatePassword())
            return;

        loginProgressBar.setVisibility(View.VISIBLE);
        //Get all the values in String from EditText//
        final String _name = fullname.getEditText().getText().toString();
        final String _mail = email.getEditText().getText().toString().trim();
        final String _pass = password.getEditText().getText().toString();

        // Firebase Auth does its own checks, such as email already in use or a password it
        // rejects. Those come back as the task exception and are shown as a toast.
        firebaseAuth.createUserWithEmailAndPassword(_mail,_pass).addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task)
            {
                if (task.isSuccessful())
                {
                    // Started without a completion listener, so the Firestore steps below go ahead
                    // whether or not this Realtime Database write succeeds.
                    storeNewUsersData();
                    SessionManager sessionManager = new SessionManager(GetStarted.this);
                    sessionManager.createLoginSession(_name,_mail,phoneNumber);

                    Map<String,Object> userData = new HashMap<>();
                    userData.put("fullname",_name);
                    userData.put("Email",_mail);
                    // Counters are stored as long so they read back as the integer type Firestore
                    // returns.
                    userData.put("No_of_orders",(long) 0);

                    // getUid works here because the successful createUserWithEmailAndPassword
                    // leaves the new user signed in.
                    firebaseFirestore.collection("USERS").document(firebaseAuth.getUid()).set(userData)
                            .addOnCompleteListener(new OnCompleteListener<Void>()
                            {
                                @Override
                                public void onComplete(@NonNull Task<Void> task)
                                {
                                    if (task.isSuccessful())
                                    {
                                        CollectionReference userDataRefrence = firebaseFirestore.collection("USERS").document(firebaseAuth.getUid()).collection("USER_DATA");

                                        Map<String,Object> cartMap = new HashMap<>();
                                        cartMap.put("list_size", (long) 0);

                                        Map<String,Object> addressMap = new HashMap<>();
                                        addressMap.put("list_size", (long) 0);

                                        // These two lists are parallel: index i pairs a document
                                        // name with the map written to it.
                                        List<String> documentNames = new ArrayList<>();
                                        documentNames.add("My Cart");
                                        documentNames.add("My Addresses");

                                        List<Object> documentFields = new ArrayList<>();
                                        documentFields.add(cartMap);
                                        documentFields.add(addressMap);

                                        // Both writes start immediately, one after the other,
                                        // without waiting for each other.
                                        for (int i=0;i<documentNames.size();i++)
                                        {
                                            // Copied to an effectively final local so the
                                            // anonymous listener can capture the loop index.
                                            int finalI = i;
                                            userDataRefrence.document(documentNames.get(i)).set(documentFields.get(i))
                                                    .addOnCompleteListener(new OnCompleteListener<Void>()
                                                    {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task)
                                                        {
                                                            if (task.isSuccessful())
                                                            {
                                                                // Only the completion of the last index, "My
                                                                // Addresses", moves to the dashboard; the "My Cart"
                                                                // write is not awaited. A failure of either write
                                                                // shows its error, but a failed first write does not
                                                                // stop navigation if the last one succeeds.
                                                                if (finalI ==documentNames.size()-1)
                                                                {
                                                                    Intent entryintend = new Intent(GetStarted.this,UserDashboard.class);
                                                                    entryintend.putExtra("Username",_name);
                                                                    startActivity(entryintend);
                                                                    // Finishing removes the sign-up screen, so Back from
                                                                    // the dashboard does not return here.
                                                                    finish();

                                                                    Toast.makeText(GetStarted.this, "Welcome to Quickiii...", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                            else
                                                            {
                                                                String errorMsg = task.getException().getMessage();
                                                                Toast.makeText(GetStarted.this, errorMsg, Toast.LENGTH_SHORT).show();
                                                                loginProgressBar.setVisibility(View.INVISIBLE);
                                                            }
                                                        }
                                                    });
                                        }

                                    }
                                    else
                                    {
                                        String errorMsg = task.getException().getMessage();
                                        Toast.makeText(GetStarted.this, errorMsg, Toast.LENGTH_SHORT).show();
                                        loginProgressBar.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                }
                else
                {
                    String toast = task.getException().getMessage();
                    Toast.makeText(GetStarted.this, toast, Toast.LENGTH_SHORT).show();
                    loginProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    /**
     * Reads the name and email again from the input fields instead of taking them as arguments, so
     * it must run while the fields still hold the submitted values.
     */
    private void storeNewUsersData()
    {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference dbRefrence = firebaseDatabase.getReference("Users");

        //Get all the values in String from EditText//
        final String _name = fullname.getEditText().getText().toString();
        final String _mail = email.getEditText().getText().toString().trim();
        final String _phone = phoneNumber;

        UserHelperClass helperClass = new UserHelperClass(_name,_mail,_phone);
        // The node is keyed by phone number. setValue replaces whatever is already stored under
        // that key, so registering the same phone again overwrites the earlier profile.
        dbRefrence.child(_phone).setValue(helperClass);

    }

    /**
     * Trims before checking, so a name of only spaces is rejected. The untrimmed text is what gets
     * saved later.
     */
    private boolean validateUsername()
    {
        String val = fullname.getEditText().getText().toString().trim();

        if (val.isEmpty()){
            fullname.setError("Please enter your Name");
            return false;
        }
        else{
            // Clearing the error and disabling the error slot removes the message and the space it
            // took in the layout.
            fullname.setError(null);
            fullname.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateEmail()
    {
        String val = email.getEditText().getText().toString().trim();
        String mailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

        if (val.isEmpty()){
            email.setError("Please enter your Email Address");
            return false;
        }
        else if (!val.matches(mailPattern)){
            email.setError("Invalid Email Address");
            return false;
        }
        else{
            email.setError(null);
            email.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validatePassword()
    {
        // Not trimmed and only checked for emptiness. Spaces count as characters, and length rules
        // are left to Firebase Auth.
        String val = password.getEditText().getText().toString();

        if (val.isEmpty()){
            password.setError("Please enter your Password");
            return false;
        }
        else{
            password.setError(null);
            password.setErrorEnabled(false);
            return true;
        }
    }
}
