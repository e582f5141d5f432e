/*
 * Takes a phone number and country code, then looks in the Realtime Database "Users" node for a
 * record with that exact phone_number. It moves on to VerifyUser only when no match exists, and
 * otherwise shows a toast telling the user to log in. next_to_verify_btn validates the field
 * before any query, and next_to_login opens RegistrationUser. Both public methods take a View,
 * which is the signature for click handlers bound from a layout.
 */
package com.garlerio.quickiii.User;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garlerio.quickiii.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;

import org.jetbrains.annotations.NotNull;

public class LoginUser extends AppCompatActivity {
    TextInputLayout phone_number;
    CountryCodePicker countryCodePicker;
    Button next_otp;
    TextView title,subs;
    Button login_next,to_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //full screen without status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_user);

        //hooks
        login_next = findViewById(R.id.next_to_verify);
        title = findViewById(R.id.login_title);
        subs = findViewById(R.id.login_subs);
        phone_number = findViewById(R.id.phone_number_verify);
        countryCodePicker = findViewById(R.id.country_code);
        to_login=findViewById(R.id.next_to_login);

    }


    public void next_to_verify_btn(View view) {
        if(!validatePhone()){
            return;
        }
        String _getUserEnteredPhoneNumber = phone_number.getEditText().getText().toString().trim();
        // If getSelectedCountryCode() returns 91 and 9876543210 is typed, the query value is +919876543210.
        // Stored phone_number values must match this exact string.
        final String _phoneNumber = "+"  + countryCodePicker.getSelectedCountryCode() + _getUserEnteredPhoneNumber;

        // orderByChild with equalTo matches child nodes whose phone_number equals the full string,
        // and the single-value listener fires once; exists() is true when at least one node
        // matches.
        FirebaseDatabase.getInstance().getReference("Users").orderByChild("phone_number").equalTo(_phoneNumber)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NotNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            Toast.makeText(LoginUser.this, "Number exists! Please Login to continue", Toast.LENGTH_SHORT).show();
                        }else{
                            //Get the phone number from edit text and append the country code with it
                            String getUserEnteredPhoneNumber = phone_number.getEditText().getText().toString().trim();
                            String phoneNumber = "+"  + countryCodePicker.getSelectedCountryCode() + getUserEnteredPhoneNumber;
                            //Starts the VerifyUser
                            Intent intent = new Intent(getApplicationContext(), VerifyUser.class);
                            intent.putExtra("phoneNo",phoneNumber);
                            intent.putExtra("number", getUserEnteredPhoneNumber);

                            //Add Transition animation
                            Pair[] pairs = new Pair[3];
                            pairs[0]=new Pair<View,String>(login_next,"trans_login_btn");
                            pairs[1]=new Pair<View,String>(title,"trans_title");
                            pairs[2]=new Pair<View,String>(subs,"trans_subtitle");

                            // Scene transitions need API 21; older devices start plainly. Both
                            // branches finish, so Back from VerifyUser does not return here.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(LoginUser.this, pairs);
                                startActivity(intent, options.toBundle());
                                finish();
                            } else {
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull @NotNull DatabaseError error) {
                        Toast.makeText(LoginUser.this, "Number exists! Please Login to continue", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    public void next_to_login(View view) {
        // Opens RegistrationUser without finishing, so Back returns to this screen.
        Intent intent= new Intent(LoginUser.this, RegistrationUser.class);
        startActivity(intent);
    }

    /**
     * Only a blank or whitespace-only entry is rejected; length and digits are not checked. On a
     * pass the error is cleared and its space removed.
     */
    private boolean validatePhone(){
        //getEditText() - used when it is a TextInputLayout
        if(phone_number.getEditText().getText().toString().trim().isEmpty()){
            phone_number.setError("Please enter your Phone Number");
            return false;
        }
        phone_number.setError(null);
        phone_number.setErrorEnabled(false);
        return true;
    }
}
