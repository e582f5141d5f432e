/*
 * onCreate sets DBqueries.currentUser from Firebase Auth, puts the feed fragment into the
 * container, and wires one button. That button switches between the container and a recycler bound
 * to the shared DBqueries.myOrderModelLists. The adapter wraps that static list itself, so rows
 * that DBqueries.loadOrders adds show up once the adapter is notified. The button label always
 * names the view that the next press switches to.
 */
package com.garlerio.quickiii.User;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.HelperClasses.MyOrders.MyOrderAdapter;
import com.garlerio.quickiii.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The signed-in user's home: the feed of UserDashboard_fragment, and the My Orders list that
 * its button shows in its place.
 */
public class UserDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dashboard);
        // Refreshed every time the activity is created, so DBqueries sees whoever is signed in
        // now, or null if nobody is.
        DBqueries.currentUser = FirebaseAuth.getInstance().getCurrentUser();

        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // again here would stack a second feed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dashboard_container, new UserDashboard_fragment())
                    .commit();
        }

        View homeFeed = findViewById(R.id.dashboard_container);
        RecyclerView myOrdersRecycler = findViewById(R.id.my_orders_recycler);
        myOrdersRecycler.setLayoutManager(new LinearLayoutManager(this));
        MyOrderAdapter myOrderAdapter = new MyOrderAdapter(DBqueries.myOrderModelLists);
        myOrdersRecycler.setAdapter(myOrderAdapter);

        Button myOrdersButton = findViewById(R.id.my_orders_btn);
        myOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible order list means the user is leaving it, so the press only swaps the
                // views back; it does not reload.
                if (myOrdersRecycler.getVisibility() == View.VISIBLE) {
                    myOrdersRecycler.setVisibility(View.GONE);
                    homeFeed.setVisibility(View.VISIBLE);
                    myOrdersButton.setText("My Orders");
                } else {
                    // Every switch to the list passes the adapter to loadOrders. The notify that
                    // follows redraws the list with whatever it holds at that moment.
                    DBqueries.loadOrders(UserDashboard.this, myOrderAdapter);
                    myOrderAdapter.notifyDataSetChanged();
                    homeFeed.setVisibility(View.GONE);
                    myOrdersRecycler.setVisibility(View.VISIBLE);
                    myOrdersButton.setText("Home");
                }
            }
        });
    }
}
