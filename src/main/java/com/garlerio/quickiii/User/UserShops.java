/*
 * Reads the category name and the medicine flag from the intent and puts them into the static
 * title view and flag. It then queries that category's shop collection ordered by index and fills
 * a two-column grid when the query returns. The list starts empty and is appended to only in the
 * completion callback, and a single notify then shows every row. On failure the grid stays empty
 * and the error is toasted.
 */
package com.garlerio.quickiii.User;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.HelperClasses.Shops.ShopsLayoutAdaptor;
import com.garlerio.quickiii.HelperClasses.Shops.ShopsLayoutModelLists;
import com.garlerio.quickiii.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops of one category, "CategoryName", from QUICKIII/Category/<category> in "index" order.
 * The category's title and whether its shops need a prescription stay in static fields, which
 * InsideShops and ShopsLayoutAdaptor read.
 */
public class UserShops extends AppCompatActivity {

    /**
     * This static field points at a view, and each new UserShops overwrites it, so readers always
     * get the title view of the most recently created one.
     */
    public static TextView title;
    public static boolean medicinePrescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shops);

        String category = getIntent().getStringExtra("CategoryName");
        title = findViewById(R.id.userShops_title);
        title.setText(category);
        // False when the extra is absent.
        medicinePrescription = getIntent().getBooleanExtra("medicine", false);

        RecyclerView shopsRecycler = findViewById(R.id.userShops_recycler);
        shopsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Local to this activity, unlike the DBqueries lists, so every visit runs the query again.
        List<ShopsLayoutModelLists> shopsLayoutModelLists = new ArrayList<>();
        ShopsLayoutAdaptor shopsLayoutAdaptor = new ShopsLayoutAdaptor(shopsLayoutModelLists);
        shopsRecycler.setAdapter(shopsLayoutAdaptor);

        // The category name is used as the collection id, so it must match the stored collection
        // name exactly.
        FirebaseFirestore.getInstance().collection("QUICKIII").document("Category").collection(category)
                .orderBy("index").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                // The document id fills both the id and the name, so the name
                                // shown is the document id. Each document must have shop_image and
                                // shop_desc, because toString is called on whatever get returns.
                                shopsLayoutModelLists.add(new ShopsLayoutModelLists(
                                        documentSnapshot.getId(),
                                        documentSnapshot.get("shop_image").toString(),
                                        documentSnapshot.getId(),
                                        documentSnapshot.get("shop_desc").toString()));
                            }
                            // One notify after the loop redraws the grid once for the whole
                            // result.
                            shopsLayoutAdaptor.notifyDataSetChanged();
                        } else {
                            String error = task.getException().getMessage();
                            Toast.makeText(UserShops.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
