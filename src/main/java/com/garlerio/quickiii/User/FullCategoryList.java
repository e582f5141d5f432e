/*
 * Shows one list screen in two modes chosen by the "layout_type" intent extra. Mode 0 shows the
 * static category list prepared by whoever opened the screen. Any other value, including a missing
 * extra, loads shop cards from one fixed Firestore collection, reading numbered fields from each
 * document in "index" order into a local list that the adapter already wraps. In both modes the
 * "CategoryName" extra sets the title, and the back button finishes the activity.
 */
package com.garlerio.quickiii.User;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.HelperClasses.CategoryList.CategoryListAdaptor;
import com.garlerio.quickiii.HelperClasses.CategoryList.CategoryListModel;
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

public class FullCategoryList extends AppCompatActivity {

    private FirebaseFirestore firebaseFirestore;
    private TextView fullCategory_title;
    /**
     * Static and read only in mode 0. It must be assigned before the activity starts in that mode,
     * since it is handed straight to the adapter.
     */
    public static List<CategoryListModel> categoryListModelList;
    private ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_category_list);
        RecyclerView categoryListRecycler = findViewById(R.id.categoryRecycler);
        firebaseFirestore = FirebaseFirestore.getInstance();
        fullCategory_title = findViewById(R.id.fullCategory_title);
        backButton = findViewById(R.id.back_buttonCategory);

        // The default -1 means a launch without this extra takes the shop-loading branch.
        int layoutType = getIntent().getIntExtra("layout_type",-1);

        if (layoutType == 0){
            String title = getIntent().getStringExtra("CategoryName");
            fullCategory_title.setText(title);

            categoryListRecycler.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(FullCategoryList.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            categoryListRecycler.setLayoutManager(layoutManager);

            //list of shop
            CategoryListAdaptor categoryListAdaptor = new CategoryListAdaptor(categoryListModelList);
            categoryListRecycler.setAdapter(categoryListAdaptor);
            categoryListAdaptor.notifyDataSetChanged();
        }
        else {
            String category_parent = getIntent().getStringExtra("CategoryName");
            fullCategory_title.setText(category_parent);

            // This finds the same categoryRecycler view as above, so both modes fill one
            // RecyclerView.
            RecyclerView recyclerView = findViewById(R.id.categoryRecycler);
            List<ShopsLayoutModelLists> shopsLayoutModelLists = new ArrayList<>();

            LinearLayoutManager layoutManager = new LinearLayoutManager(FullCategoryList.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            //list of shops
            ShopsLayoutAdaptor shopsLayoutAdaptor = new ShopsLayoutAdaptor(shopsLayoutModelLists);
            recyclerView.setAdapter(shopsLayoutAdaptor);
            // The path is fixed and does not depend on the CategoryName extra, so every non-zero
            // launch shows the same shops.
            firebaseFirestore.collection("Category")
                    .document("Groceries_Essentials").collection("Milk_Sample")
                    .orderBy("index").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task)
                        {
                            if (task.isSuccessful())
                            {
                                for (QueryDocumentSnapshot documentSnapshot : task.getResult())
                                {
                                    // The cast needs "no_of_items" to be stored as an integer
                                    // number. A missing field or a double value would throw here.
                                    long no_of_shops = (long) documentSnapshot.get("no_of_items");
                                    // Fields are numbered from 1. For example, no_of_items = 2
                                    // reads shop_id_1 and shop_id_2, and the matching image, name
                                    // and description fields. Each of these must exist, because
                                    // toString is called on every value.
                                    for (long i=1;i<=no_of_shops;i++)
                                    {
                                        shopsLayoutModelLists.add(new ShopsLayoutModelLists(
                                                documentSnapshot.get("shop_id_"+i).toString(),
                                                documentSnapshot.get("shop_image_"+i).toString(),
                                                documentSnapshot.get("shop_name_"+i).toString(),
                                                documentSnapshot.get("shop_desc_"+i).toString()));
                                    }
                                }
                                // Called once, after all documents have been read, so the list is
                                // redrawn a single time.
                                shopsLayoutAdaptor.notifyDataSetChanged();
                            }
                            else
                            {
                                // On a failed query the list stays empty and only the error
                                // message is shown.
                                String ErrorMsg = task.getException().getMessage();
                                Toast.makeText(FullCategoryList.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }


        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }
}
