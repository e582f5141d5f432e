/*
 * Shows the cart held in the shared list DBqueries.myCartModellists, lets the user remove items
 * and starts checkout. onCreate binds the list to a MyCartAdaptor and sets two handlers. The
 * continue button copies in-stock rows plus a total-bill row into
 * DeliveryActivity.myCartModelLists, then either loads addresses or opens DeliveryActivity. The
 * delete callback rewrites the whole cart document in Firestore and removes the row only after the
 * write succeeds. InsideShops.running_mycart_query blocks a second delete while one write is
 * pending. onStart either reloads an empty cart or reveals the checkout controls.
 */
package com.garlerio.quickiii.User;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.HelperClasses.MyCart.MyCartAdaptor;
import com.garlerio.quickiii.HelperClasses.MyCart.MyCartModelList;
import com.garlerio.quickiii.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCartActivity extends AppCompatActivity {

    private RecyclerView cartItemsRecyclerView;

    private TextView productPrice;

    public static LinearLayout emptyLayout;

    public static Button continueToDeliveryBtn;

    public static TextView cod_text,shopName;

    private final FirebaseFirestore firebaseFirestore=FirebaseFirestore.getInstance();

    public static MyCartAdaptor myCartAdaptor;

    /**
     * Set when checkout is tapped and cleared on back press, so it is non-null only after this
     * screen has started a checkout.
     */
    public static Activity mycartActivity=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);

        cartItemsRecyclerView=findViewById(R.id.cart_items_recycler);

        continueToDeliveryBtn=findViewById(R.id.continue_to_delivery);

        cod_text=findViewById(R.id.cashOnDeli_text);

        productPrice=findViewById(R.id.price_total);

        emptyLayout=findViewById(R.id.empty_cart);

        shopName=findViewById(R.id.textview111);

        cod_text.setText("*Secured payments");

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);

        layoutManager.setOrientation(RecyclerView.VERTICAL);

        cartItemsRecyclerView.setLayoutManager(layoutManager);

        myCartAdaptor=new MyCartAdaptor(DBqueries.myCartModellists);
        cartItemsRecyclerView.setAdapter(myCartAdaptor);
        myCartAdaptor.notifyDataSetChanged();

        continueToDeliveryBtn.setOnClickListener(view -> {
            mycartActivity=MyCartActivity.this;
            // A fresh list is built on every tap, so repeated taps never stack up duplicate rows.
            DeliveryActivity.myCartModelLists=new ArrayList<>();

            for (int i=0;i<DBqueries.myCartModellists.size();i++){
                MyCartModelList myCartModelList=DBqueries.myCartModellists.get(i);
                // Out-of-stock rows are skipped; with three items where the second is out of
                // stock, the delivery list becomes item 1, item 3 and the total row.
                if(myCartModelList.isInStock()){

                    DeliveryActivity.myCartModelLists.add(myCartModelList);

                }

            }

            DeliveryActivity.myCartModelLists.add(new MyCartModelList(MyCartModelList.TOTAL_BILL));

            // With no addresses loaded, the displayed total text is handed to loadAddresses, which
            // takes over; otherwise DeliveryActivity opens at once.
            if(DBqueries.addressModelList.size()==0){
                DBqueries.loadAddresses(MyCartActivity.this,productPrice.getText().toString());
            }else {
                Intent intent=new Intent(MyCartActivity.this,DeliveryActivity.class);
                startActivity(intent);
            }

        });

        //delete from the cart....
        myCartAdaptor.setOnItemClickListener((position, product_name) -> {
            // Taps during a pending write are ignored; the completion listener clears the flag on
            // both success and failure.
            if(!InsideShops.running_mycart_query){
                InsideShops.running_mycart_query=true;
                // The id is kept so it can be put back at the same index if the write fails, since
                // cartList is cut before the server answers.
                String product=DBqueries.cartList.get(position);
                DBqueries.cartList.remove(position);
                InsideShops.cartShopName="null";
                if(InsideShops.cartItemShopNames.size()!=0) {
                    InsideShops.cartItemShopNames.remove(position);
                }
                Map<String, Object> updateCart=new HashMap<>();
                int Index_count=0;

                // Stops before the last row (the total row) and skips the deleted index, while
                // Index_count renumbers the keys without gaps; for rows A,B,C,total with position
                // 1 deleted this gives itemName_0=A, position_0=1, itemName_1=C, position_1=3.
                for (int i=0;i<DBqueries.myCartModellists.size()-1;i++){
                    if(i != position) {
                        updateCart.put("itemName_" + Index_count, DBqueries.myCartModellists.get(i).getProduct_Title());
                        // These two keys are rewritten with the same value on every pass; if no
                        // item is left, the document gets only list_size.
                        updateCart.put("shopName",shopName.getText().toString());
                        updateCart.put("category_title",UserShops.title.getText().toString());
                        updateCart.put("position_" + Index_count, i+1);
                        Index_count++;
                    }
                }
                updateCart.put("list_size",(long)InsideShops.cartItemShopNames.size());

                // set() replaces the whole document, so any key not put in updateCart is dropped;
                // a signed-in user is needed for getUid.
                firebaseFirestore.collection("USERS").document(FirebaseAuth.getInstance().getUid())
                        .collection("USER_DATA").document("My Cart")
                        .set(updateCart)
                        .addOnCompleteListener(task -> {
                            if(task.isSuccessful()){

                                if(DBqueries.myCartModellists.size()!=0) {
                                    DBqueries.myCartModellists.remove(position);
                                    myCartAdaptor.notifyDataSetChanged();
                                }
                                // Once no ids remain, the leftover total row is cleared too, so
                                // onStart sees an empty list and reloads.
                                if(DBqueries.cartList.size()==0){
                                    DBqueries.myCartModellists.clear();
                                }

                                Toast.makeText(MyCartActivity.this, "Removed Successfully!..", Toast.LENGTH_SHORT).show();
                                if(DBqueries.cartList.size()==0){
                                    continueToDeliveryBtn.setVisibility(View.INVISIBLE);
                                }
                            }else {
                                DBqueries.cartList.add(position,product);
                                String error=task.getException().getMessage();
                                Toast.makeText(MyCartActivity.this, error, Toast.LENGTH_SHORT).show();
                            }
                            InsideShops.running_mycart_query=false;
                        });
                // The empty-cart views are switched right away from the trimmed cartList, before
                // the write result is known.
                if(DBqueries.cartList.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    shopName.setVisibility(View.INVISIBLE);
                    continueToDeliveryBtn.setVisibility(View.INVISIBLE);
                    cod_text.setVisibility(View.INVISIBLE);
                }
            }


        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        myCartAdaptor.notifyDataSetChanged();

        // An empty model list means nothing is loaded yet: ids are cleared and loadCartList is
        // called with the dashboard's loading dialog.
        if(DBqueries.myCartModellists.size()==0){
            DBqueries.cartList.clear();
            emptyLayout.setVisibility(View.VISIBLE);
            DBqueries.loadCartList(MyCartActivity.this,true,UserDashboard_fragment.loadingDialog);
        }else{
            // Checkout controls appear only when the list ends with a row whose type is at least
            // TOTAL_BILL.
            if(DBqueries.myCartModellists.get(DBqueries.myCartModellists.size()-1).getType()>=MyCartModelList.TOTAL_BILL){
                continueToDeliveryBtn.setVisibility(View.VISIBLE);
                shopName.setText(InsideShops.shopname.getText().toString()+":-");
                shopName.setVisibility(View.VISIBLE);
                cod_text.setVisibility(View.VISIBLE);

            }

            UserDashboard_fragment.loadingDialog.dismiss();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        myCartAdaptor.notifyDataSetChanged();
        mycartActivity=null;
    }

}
