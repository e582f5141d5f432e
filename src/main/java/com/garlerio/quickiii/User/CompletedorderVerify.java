/*
 * Shows the loading layout and passes the intent's order id to DBqueries.confirmOrder with the
 * paid flag false. onCreate never calls finish, so closing this screen is left to confirmOrder.
 */
package com.garlerio.quickiii.User;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.R;

/**
 * Confirms a cash-on-delivery order ("orderid"), then returns to DeliveryActivity, which shows
 * its confirmation.
 */
public class CompletedorderVerify extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        DBqueries.confirmOrder(this, getIntent().getStringExtra("orderid"), false);
    }
}
