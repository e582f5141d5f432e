/*
 * Binds the shared DBqueries.addressModelList to a list and offers a form for a new address; both
 * routes end in saveAddresses. saveAddresses sends one Firestore update and changes the in-memory
 * list and DBqueries.selectedAddress only after that write succeeds. Stored field names carry a
 * 1-based suffix while list positions are 0-based, so position p maps to the fields ending in p+1.
 * The MODE from the intent decides whether a row tap does anything and whether finishing also
 * opens DeliveryActivity.
 */
package com.garlerio.quickiii.User;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.HelperClasses.Address.AddressAdaptor;
import com.garlerio.quickiii.HelperClasses.Address.AddressModel;
import com.garlerio.quickiii.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's delivery addresses, kept in "My Addresses" with fields numbered from 1. A new
 * address becomes the selected one. With MODE DeliveryActivity.SELECT_ADDRESS a tap selects an
 * address and returns to DeliveryActivity; opened without it, as when the user has no address
 * yet, adding one continues to DeliveryActivity.
 */
public class UserProfile_manage_address extends AppCompatActivity {

    private TextInputLayout fullname, mobileNumber, doorNo, street, area, landmark;
    private int mode;
    /**
     * Resolved when the activity object is constructed, from the current user's uid, so a user
     * must already be signed in. The document must also exist, because a Firestore update on a
     * missing document fails.
     */
    private final DocumentReference myAddresses = FirebaseFirestore.getInstance().collection("USERS")
            .document(FirebaseAuth.getInstance().getUid()).collection("USER_DATA").document("My Addresses");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_manage_address);
        // Defaults to -1 when the intent carries no MODE; any value other than SELECT_ADDRESS
        // gives the add-and-continue behaviour.
        mode = getIntent().getIntExtra("MODE", -1);

        fullname = findViewById(R.id.address_fullname);
        mobileNumber = findViewById(R.id.address_mobile);
        doorNo = findViewById(R.id.address_door);
        street = findViewById(R.id.address_street);
        area = findViewById(R.id.address_area);
        landmark = findViewById(R.id.address_landmark);

        RecyclerView addressesRecycler = findViewById(R.id.addresses_recycler);
        addressesRecycler.setLayoutManager(new LinearLayoutManager(this));
        AddressAdaptor addressAdaptor = new AddressAdaptor(DBqueries.addressModelList);
        addressesRecycler.setAdapter(addressAdaptor);
        // In other modes a tap does nothing. A selection passes an empty map, so the update writes
        // only the selected_ flags.
        addressAdaptor.setOnItemClickListener(position -> {
            if (mode == DeliveryActivity.SELECT_ADDRESS) {
                saveAddresses(new HashMap<>(), null, position);
            }
        });

        Button addAddress = findViewById(R.id.add_address_btn);
        addAddress.setOnClickListener(view -> {
            // The non-short-circuit | runs every check, so one press marks every empty field
            // instead of stopping at the first.
            if (!validate(fullname, "Full Name") | !validate(doorNo, "Door No") | !validate(street, "Street")
                    | !validate(area, "Area") | !validate(landmark, "Landmark") | !validateMobileNumber()) {
                return;
            }
            // The new address goes after the last one in memory: with two loaded it gets index 3,
            // list_size becomes 3 and its fields end in _3. This relies on the in-memory list
            // matching the stored count.
            long index = DBqueries.addressModelList.size() + 1;
            Map<String, Object> address = new HashMap<>();
            address.put("list_size", index);
            address.put("fullname_" + index, text(fullname));
            address.put("mobile_no_" + index, text(mobileNumber));
            address.put("door_no_" + index, text(doorNo));
            address.put("street_" + index, text(street));
            address.put("area_" + index, text(area));
            address.put("landmark_" + index, text(landmark));
            // The model starts unselected; saveAddresses marks it selected after the write, at
            // position index - 1, so index 3 becomes position 2.
            saveAddresses(address, new AddressModel(text(fullname), text(mobileNumber), text(doorNo),
                    text(street), text(area), text(landmark), false), (int) index - 1);
        });
    }

    /**
     * Writes the given fields, and a new address if any, with the address at position selected in
     * place of the one before, then goes back to DeliveryActivity.
     */
    private void saveAddresses(Map<String, Object> fields, AddressModel newAddress, int position) {
        // The old selection's flag is cleared in the same update, so one write moves the flag.
        // This is skipped when nothing was selected (-1), when the stored position is out of
        // range, or when the same row is chosen again, because the next put sets that flag true
        // anyway.
        int previous = DBqueries.selectedAddress;
        if (previous >= 0 && previous < DBqueries.addressModelList.size() && previous != position) {
            fields.put("selected_" + (previous + 1), false);
        }
        // Position 0 maps to selected_1.
        fields.put("selected_" + (position + 1), true);
        // A single update on one document carries both flags and any new fields, so they all
        // succeed or all fail together.
        myAddresses.update(fields).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Added only on success, so after a failed write the list is unchanged and the
                    // same form can be submitted again.
                    if (newAddress != null) {
                        DBqueries.addressModelList.add(newAddress);
                    }
                    // Every row's flag is reset, not just the two that changed, so the list ends
                    // with exactly one selected row whatever it held before.
                    for (int i = 0; i < DBqueries.addressModelList.size(); i++) {
                        DBqueries.addressModelList.get(i).setSelected(i == position);
                    }
                    DBqueries.selectedAddress = position;
                    // In select mode only finish runs. In any other mode DeliveryActivity is
                    // started first, and then this screen closes.
                    if (mode != DeliveryActivity.SELECT_ADDRESS) {
                        startActivity(new Intent(UserProfile_manage_address.this, DeliveryActivity.class));
                    }
                    finish();
                } else {
                    // The list, the selection and the screen all stay as they were; only the error
                    // message shows.
                    String error = task.getException().getMessage();
                    Toast.makeText(UserProfile_manage_address.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static String text(TextInputLayout field) {
        // Trimmed, so input made only of spaces counts as empty in validate.
        return field.getEditText().getText().toString().trim();
    }

    private boolean validate(TextInputLayout field, String name) {
        if (text(field).isEmpty()) {
            field.setError("Please enter your " + name);
            return false;
        }
        // Clearing the error and also disabling it removes the error text and the space it took
        // under the field once the input is fixed.
        field.setError(null);
        field.setErrorEnabled(false);
        return true;
    }

    private boolean validateMobileNumber() {
        if (!validate(mobileNumber, "Mobile Number")) {
            return false;
        }
        // Exactly ten digits, with no + or spaces: "98765" fails here and "9876543210" passes. The
        // empty check runs first, so an empty field shows the enter-your message rather than this
        // one.
        if (!text(mobileNumber).matches("[0-9]{10}")) {
            mobileNumber.setError("Please enter a 10-digit Mobile Number");
            return false;
        }
        return true;
    }
}
