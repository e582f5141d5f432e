/*
 * Shows one shop's items and lets the user add one of them to a cart kept in the Firestore
 * document USERS/<uid>/USER_DATA/My Cart. onCreate chooses or creates a cached item list in
 * DBqueries.shoplists, found by shop name in the parallel DBqueries.loadedShopNames. It then
 * queries the shop's "SHOP ITEMS" documents to fill a horizontal strip, and registers the item
 * click handler once that query returns. A click reads shared static state (cartList,
 * cartShopName, the two ALREADY flags and the running_mycart_query guard) and then writes the
 * item, shows a toast, or opens a dialog. That dialog clears the cart with deletecompleteCart and
 * then re-adds the item with replaceCartItems. These static fields carry cart state to other
 * screens such as MyCartActivity.
 */
package com.garlerio.quickiii.User;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.HelperClasses.MyCart.MyCartModelList;
import com.garlerio.quickiii.HelperClasses.Shops.InsideShopFirstModel;
import com.garlerio.quickiii.HelperClasses.Shops.InsideShopsAdaptotr;
import com.garlerio.quickiii.HelperClasses.Shops.InsideShopsFirstAdapter;
import com.garlerio.quickiii.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsideShops extends AppCompatActivity
{
    private InsideShopsAdaptotr insideShopsAdaptotr;
    /**
     * Static so that the cart loads in DBqueries.loadCartList can be given this dialog from every
     * lifecycle callback below.
     */
    public static Dialog loadingDialog;
    private RecyclerView shopFirstItemsRecyclerView,shopSecondItemsRecyclerView;
    private Button toMyCart;
    private TextView productName,productPrice;
    /**
     * Its text is the shop document id in both item queries and the shopName value written to the
     * cart.
     */
    public  static TextView shopname;
    /**
     * ALREADY_ADDED_TO_CART says whether the clicked product is already in cartList, and
     * SHOP_ALREADY_ADDED_TO_CART says whether the cart holds another shop's items and so needs a
     * replace; the second starts false by Java default.
     */
    public static boolean ALREADY_ADDED_TO_CART=false,SHOP_ALREADY_ADDED_TO_CART;
    private final FirebaseFirestore firebaseFirestore=FirebaseFirestore.getInstance();
    /**
     * True while a cart write is in flight; the click handler and deletecompleteCart start a write
     * only when it is false, and each of their completion paths sets it back to false.
     */
    public static boolean running_mycart_query=false;
    /**
     * The literal string "null", not a Java null, marks a cart with no shop; the click handler
     * compares against it with equals.
     */
    public static String cartShopName="null";
    private String name,categorytitle;
    /**
     * Points at the activity that opened the cart or last ran a replace; onDestroy clears it only
     * if it still points at that instance.
     */
    public static Activity insideShopActivity;
    public static Dialog shopAlreadyinCartDialog;
    private Button replace,donotReplace;
    /**
     * One entry per item added through the click path; its size gives the next numbered field
     * suffix and list_size for the cart write.
     */
    public static List<String> cartItemShopNames=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_shops);

        // Not cancelable, so the user cannot dismiss it while a cart load is running.
        loadingDialog=new Dialog(InsideShops.this);
        loadingDialog.setContentView(R.layout.loading_layout);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        shopname=findViewById(R.id.shopsName);
        ImageButton imageButton=findViewById(R.id.arrow);
        ConstraintLayout constraintLayout=findViewById(R.id.inside_shop);
        productName=findViewById(R.id.Rice_bath);
        productPrice=findViewById(R.id.product_priceShop);
        // The "ShopsName" extra is both the header text and the Firestore document id of the shop.
        name=getIntent().getStringExtra("ShopsName");
        shopname.setText(name);
        // Read from the static UserShops.title, so UserShops must have set that view before
        // starting this screen.
        categorytitle=UserShops.title.getText().toString();

        // shopFirstItemsRecyclerView gets the vertical list and its click handler;
        // shopSecondItemsRecyclerView gets the horizontal strip once the item query returns.
        shopFirstItemsRecyclerView=findViewById(R.id.shops_seconditem_recycler);
        shopSecondItemsRecyclerView=findViewById(R.id.shops_firstitem_recycler);
        toMyCart=findViewById(R.id.to_cart);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(InsideShops.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shopFirstItemsRecyclerView.setLayoutManager(linearLayoutManager);

        // With nothing cached, slot 0 is seeded with "Milk_Shopkeeper" under "Clothes_Essentials"
        // and loaded into index 0; otherwise the slot 0 list is wrapped again. Either way, entry i
        // of loadedShopNames names entry i of shoplists.
        if(DBqueries.shoplists.size()==0){
            DBqueries.loadedShopNames.add("Milk_Shopkeeper");
            DBqueries.shoplists.add(new ArrayList<>());
            insideShopsAdaptotr=new InsideShopsAdaptotr(DBqueries.shoplists.get(0));
            DBqueries.loadInsideShops(InsideShops.this,insideShopsAdaptotr,"Milk_Shopkeeper",
                    "Clothes_Essentials",0);
        }else{
            insideShopsAdaptotr=new InsideShopsAdaptotr(DBqueries.shoplists.get(0));
            insideShopsAdaptotr.notifyDataSetChanged();
        }

        // Keeps the last slot whose name equals this shop, and stays 0 when none does. With names
        // [Milk_Shopkeeper, A], opening "A" gives 1 and reuses that list, while opening "B" gives
        // 0, so "B" is appended at slot 2 and loaded.
        int index=0;
         for(int i=0;i<DBqueries.loadedShopNames.size();i++){
           if(DBqueries.loadedShopNames.get(i).equals(name))
              index=i;
         }
         if(index==0){
            DBqueries.loadedShopNames.add(name);
            DBqueries.shoplists.add(new ArrayList<>());
            // Wraps the list just appended at size - 1, which is the slot loadInsideShops is told
            // to fill.
            insideShopsAdaptotr=new InsideShopsAdaptotr(DBqueries.shoplists.get(DBqueries.loadedShopNames.size()-1));
            DBqueries.loadInsideShops(InsideShops.this,insideShopsAdaptotr,name,categorytitle,
                    DBqueries.loadedShopNames.size()-1);

         }else{
            insideShopsAdaptotr=new InsideShopsAdaptotr(DBqueries.shoplists.get(index));
         }
         // The adapter chosen last is the one shown and the one that gets the click listener
         // below.
         shopFirstItemsRecyclerView.setAdapter(insideShopsAdaptotr);

        // Path is QUICKIII/Category/<category title>/<shop>/SHOP ITEMS, sorted by each document's
        // index field.
        firebaseFirestore.collection("QUICKIII").document("Category")
                .collection(UserShops.title.getText().toString())
                .document(shopname.getText().toString())
                .collection("SHOP ITEMS")
                .orderBy("index")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            List<InsideShopFirstModel> firstItems=new ArrayList<>();
                            for(QueryDocumentSnapshot items:task.getResult()){
                                // Items are packed as numbered fields, and the loop stops at the
                                // first missing itemName_p. For example, itemName_0 and itemName_1
                                // with no itemName_2 give two models. A missing image becomes the
                                // string "null" through String.valueOf, but itemPrice_p must be
                                // present, or toString throws.
                                for(int p=0;items.get("itemName_"+p)!=null;p++){
                                    firstItems.add(new InsideShopFirstModel(String.valueOf(items.get("itemImage_"+p)),items.get("itemName_"+p).toString(),items.get("itemPrice_"+p).toString()));
                                }
                            }
                            shopSecondItemsRecyclerView.setLayoutManager(new LinearLayoutManager(InsideShops.this,LinearLayoutManager.HORIZONTAL,false));
                            shopSecondItemsRecyclerView.setAdapter(new InsideShopsFirstAdapter(firstItems));
                            // Registered only when the query succeeds, so the handler works on
                            // this task's item documents.
                            insideShopsAdaptotr.setOnItemClickListener(new InsideShopsAdaptotr.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, String productname, Button add) {
                                    // Starts a cart load when the local list is empty; the
                                    // contains check below reads cartList as it is at this moment.
                                    if(DBqueries.cartList.size()==0){
                                        DBqueries.loadCartList(InsideShops.this,false,loadingDialog);
                                    }
                                    // Cart membership is by product name; on a match the tapped
                                    // button is restyled as "Added".
                                    if(DBqueries.cartList.contains(productname)){
                                        ALREADY_ADDED_TO_CART=true;
                                        add.setText("Added");
                                        add.setBackground(getDrawable(R.drawable.box_for_entry));
                                        add.setTextColor(getResources().getColor(R.color.white));
                                    }else{
                                        ALREADY_ADDED_TO_CART=false;
                                    }

                                    // An empty cart or the same shop needs no replace, and any
                                    // other shop does; for example, cartShopName "A" while viewing
                                    // "B" sets the flag.
                                    if(cartShopName.equals("null")){
                                         //if added no shop
                                        SHOP_ALREADY_ADDED_TO_CART=false;

                                    }else if(cartShopName.equals(shopname.getText().toString()) ){
                                          //if already shop  added no replace required
                                        SHOP_ALREADY_ADDED_TO_CART=false;
                                    }
                                    else{  //different shop added replace required
                                        SHOP_ALREADY_ADDED_TO_CART=true;
                                    }
                                    // Runs once per item document. In the add branch the flag
                                    // stays raised until the write completes, so later documents
                                    // in this loop skip it. The dialog and toast branches lower it
                                    // at once and leave the loop, so they show only once.
                                    for(QueryDocumentSnapshot documentSnapshot:task.getResult()){
                                        if(!running_mycart_query){
                                            running_mycart_query=true;
                                            // The replace check comes first, so another shop's
                                            // product always opens the dialog before the
                                            // already-added toast or a write is considered.
                                            if( SHOP_ALREADY_ADDED_TO_CART){//show dialog for replace
                                                running_mycart_query=false;
                                                setDialogCart(position,productname);
                                                shopAlreadyinCartDialog.show();
                                                break;
                                            }else if(ALREADY_ADDED_TO_CART){
                                                running_mycart_query=false;
                                                Toast.makeText(InsideShops.this, "Already added to cart", Toast.LENGTH_SHORT).show();
                                                break;
                                             }else{
                                                // With n entries in cartItemShopNames, writes
                                                // itemName_n, position_n = position + 1 and
                                                // list_size n + 1; for example, two items already
                                                // added gives itemName_2, position_2 and list_size
                                                // 3. Firestore update() fails if My Cart does not
                                                // exist, which ends in the error branch.
                                                Map<String,Object> mydata=new HashMap<>();
                                                mydata.put("shopName",shopname.getText().toString());
                                                mydata.put("itemName_" + cartItemShopNames.size(),productname);
                                                mydata.put("category_title",UserShops.title.getText().toString());
                                                mydata.put("list_size",(long)cartItemShopNames.size() +1);
                                                mydata.put("position_"+cartItemShopNames.size(),position+1);
                                                final String userID=FirebaseAuth.getInstance().getUid();
                                                firebaseFirestore.collection("USERS").document(userID)
                                                        .collection("USER_DATA").document("My Cart")
                                                        .update(mydata)
                                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull @NotNull Task<Void> task) {
                                                                if(task.isSuccessful()){
                                                                    if(DBqueries.myCartModellists.size()!=0){

                                                                        // The new item always goes to the front.
                                                                        // Fields are read with the 0-based adapter position.
                                                                        // Each itemName_/itemPrice_/in_stock_/max_quantity_
                                                                        // field must exist: a missing one gives null and
                                                                        // toString() throws. in_stock_ must be a Boolean and
                                                                        // max_quantity_ a Long, or the cast throws.
                                                                        DBqueries.myCartModellists.add(0,
                                                                                new MyCartModelList(
                                                                                        MyCartModelList.CART_ITEM,
                                                                                        documentSnapshot.get("itemName_"+position).toString(),
                                                                                        documentSnapshot.get("itemPrice_"+position).toString(),
                                                                                        1,
                                                                                        (Boolean)documentSnapshot.get("in_stock_"+position),
                                                                                        (long)documentSnapshot.get("max_quantity_"+position)));
                                                                    }

                                                                    // On success, local state follows the write: the
                                                                    // shop name comes from the item document, the
                                                                    // product joins cartList, the cart button is shown
                                                                    // and the guard is released.
                                                                    cartItemShopNames.add(documentSnapshot.get("shopName").toString());
                                                                    ALREADY_ADDED_TO_CART=true;
                                                                    add.setText("Added");
                                                                    DBqueries.cartList.add(productname);
                                                                    SHOP_ALREADY_ADDED_TO_CART=false;
                                                                    cartShopName=documentSnapshot.get("shopName").toString();
                                                                    toMyCart.setVisibility(View.VISIBLE);
                                                                    running_mycart_query=false;
                                                                    Toast.makeText(InsideShops.this, "Successfully added to cart", Toast.LENGTH_SHORT).show();

                                                                }else{
                                                                    // On failure only the guard is released and no local
                                                                    // state changes, so the same tap can be tried again.
                                                                    running_mycart_query=false;
                                                                    String error=task.getException().getMessage();
                                                                    Toast.makeText(InsideShops.this, error, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });

                                            }
                                        }
                                    }


                                }
                            });

                        }else{
                            // On a failed query no click listener is set, so taps on the list
                            // start no cart write.
                            String error=task.getException().getMessage();
                            Toast.makeText(InsideShops.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // The back arrow just finishes this screen.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toMyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Records this instance before opening the cart and hides the button, which
                 // onStart later shows again if cartList has entries.
                 insideShopActivity=InsideShops.this;
                 toMyCart.setVisibility(View.INVISIBLE);
                 Intent intent=new Intent(InsideShops.this,MyCartActivity.class);
                 startActivity(intent);
            }
        });
    }
  /**
   * Builds a new dialog into the static field on each call, and the caller shows it. Replace
   * dismisses it, then calls replaceCartItems as soon as deletecompleteCart returns, without
   * waiting for the clear's write to complete.
   */
  public void setDialogCart(int position,String productname){
      shopAlreadyinCartDialog=new Dialog(InsideShops.this);
      shopAlreadyinCartDialog.setContentView(R.layout.already_incart_replace_dialog);
      shopAlreadyinCartDialog.setCancelable(true);
      shopAlreadyinCartDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
      replace=shopAlreadyinCartDialog.findViewById(R.id.replace_btn);
      donotReplace=shopAlreadyinCartDialog.findViewById(R.id.donot_replace);
      replace.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              shopAlreadyinCartDialog.dismiss();
              deletecompleteCart();
              replaceCartItems(position,productname);
          }
      });

      donotReplace.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Leaves the cart and all flags as they were.
              shopAlreadyinCartDialog.dismiss();
          }
      });


  }
   /**
    * Runs only while no cart write is pending, and raises the flag until its own write completes.
    * It empties the local cart and resets the shop marker to "null". set() then replaces the whole
    * "My Cart" document with just list_size.
    */
   public void deletecompleteCart(){
       if(!running_mycart_query){
           running_mycart_query=true;
           DBqueries.cartList.clear();
           cartShopName="null";
           if(cartItemShopNames.size()!=0){
               cartItemShopNames.clear();
           }
           Map<String, Object> mydata = new HashMap<>();
           // cartList was cleared just above, so list_size is always written as 0 here.
           mydata.put("list_size", (long) DBqueries.cartList.size());
           firebaseFirestore.collection("USERS")
                   .document(FirebaseAuth.getInstance().getUid())
                   .collection("USER_DATA")
                   .document("My Cart")
                   .set(mydata)
                   .addOnCompleteListener(new OnCompleteListener<Void>() {
                       @Override
                       public void onComplete(@NonNull @NotNull Task<Void> task) {
                           if(task.isSuccessful()){
                               if(DBqueries.myCartModellists.size()!=0){
                                   DBqueries.myCartModellists.clear();
                                   // The static adapter of the cart screen is told to redraw after
                                   // its model list is emptied.
                                   MyCartActivity.myCartAdaptor.notifyDataSetChanged();
                               }
                           }else{
                               String error=task.getException().getMessage();
                               Toast.makeText(InsideShops.this, error, Toast.LENGTH_SHORT).show();
                           }
                           // Released after both success and failure, so a later click or clear
                           // can run.
                           running_mycart_query=false;
                       }
                   });
       }
   }

    /**
     * Adds the item after a cart clear. Keys come from cartList's size, which is 0 after
     * deletecompleteCart, giving itemName_0, position_0 = position + 1, and list_size 1. One
     * update is sent, for the first item document in the result.
     */
    public void replaceCartItems(int position,String productname){
        // Redraws the shop list before the item query so button states reflect the cleared
        // cartList.
        insideShopsAdaptotr.notifyDataSetChanged();
        firebaseFirestore.collection("QUICKIII")
                .document("Category")
                .collection(UserShops.title.getText().toString())
                .document(shopname.getText().toString())
                .collection("SHOP ITEMS")
                .orderBy("index")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            for(QueryDocumentSnapshot documentSnapshot:task.getResult()) {
                                // Sets the static insideShopActivity field to this instance, as
                                // the cart button does.
                                insideShopActivity=InsideShops.this;
                                Map<String, Object> mydata = new HashMap<>();
                                mydata.put("shopName",shopname.getText().toString());
                                mydata.put("itemName_" + DBqueries.cartList.size(), productname);
                                mydata.put("category_title", UserShops.title.getText().toString());
                                mydata.put("list_size", (long) DBqueries.cartList.size() + 1);
                                mydata.put("position_"+DBqueries.cartList.size(),position+1);
                                final String userID = FirebaseAuth.getInstance().getUid();
                                firebaseFirestore.collection("USERS").document(userID)
                                        .collection("USER_DATA").document("My Cart")
                                        .update(mydata)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull @NotNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // As in the click path, the model is prepended only
                                                    // when myCartModellists already has entries, and the
                                                    // item fields are read with the 0-based position.
                                                    if (DBqueries.myCartModellists.size() != 0) {
                                                        DBqueries.myCartModellists.add(0,
                                                                new MyCartModelList(MyCartModelList.CART_ITEM,
                                                                        documentSnapshot.get("itemName_" + position).toString(),
                                                                        documentSnapshot.get("itemPrice_" + position).toString(),
                                                                        1,
                                                                        (Boolean) documentSnapshot.get("in_stock_" + position),
                                                                        (long) documentSnapshot.get("max_quantity_" + position)));

                                                    }
                                                    // Unlike the click path, this leaves
                                                    // running_mycart_query and the cart button's
                                                    // visibility as they are.
                                                    ALREADY_ADDED_TO_CART = true;
                                                    DBqueries.cartList.add(productname);
                                                    SHOP_ALREADY_ADDED_TO_CART = false;
                                                    cartItemShopNames.add(documentSnapshot.get("shopName").toString());
                                                    cartShopName=documentSnapshot.get("shopName").toString();
                                                    Toast.makeText(InsideShops.this, "Successfully replaced", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    String error = task.getException().getMessage();
                                                    Toast.makeText(InsideShops.this, error, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                break;
                            }
                        }else{
                            String error = task.getException().getMessage();
                            Toast.makeText(InsideShops.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Redraws on every start so "Added" states can reflect changes made on the cart screen.
        insideShopsAdaptotr.notifyDataSetChanged();
        // An empty local cart hides the button and starts a cart load with the loading dialog;
        // otherwise the button is shown.
        if(DBqueries.cartList.size()==0){
            toMyCart.setVisibility(View.INVISIBLE);
            DBqueries.loadCartList(InsideShops.this,false,loadingDialog);
        }else{
            toMyCart.setVisibility(View.VISIBLE);
        }
        if(DBqueries.cartList.contains(String.valueOf(productName))){
            ALREADY_ADDED_TO_CART=true;
        }else
        {
            ALREADY_ADDED_TO_CART=false;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        insideShopsAdaptotr.notifyDataSetChanged();
        // Runs the same refresh as onStart, but only when DBqueries.currentUser is set.
        if(DBqueries.currentUser!=null){
            if(DBqueries.cartList.size()==0){
                toMyCart.setVisibility(View.INVISIBLE);
                DBqueries.loadCartList(InsideShops.this,false,loadingDialog);
            }else{
                toMyCart.setVisibility(View.VISIBLE);
            }
            if(DBqueries.cartList.contains(String.valueOf(productName))){
                ALREADY_ADDED_TO_CART=true;
            }else
            {
                ALREADY_ADDED_TO_CART=false;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a reference that another instance stored later.
        if(insideShopActivity==this){
            insideShopActivity=null;
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the cart refresh after it matches onPause and runs
        // only for a signed-in user.
        super.onBackPressed();
        if(DBqueries.currentUser!=null){
            if(DBqueries.cartList.size()==0){
                toMyCart.setVisibility(View.INVISIBLE);
                DBqueries.loadCartList(InsideShops.this,false,loadingDialog);
            }else{
                toMyCart.setVisibility(View.VISIBLE);
            }
            if(DBqueries.cartList.contains(String.valueOf(productName))){
                ALREADY_ADDED_TO_CART=true;
            }else
            {
                ALREADY_ADDED_TO_CART=false;
            }
        }
    }
}
