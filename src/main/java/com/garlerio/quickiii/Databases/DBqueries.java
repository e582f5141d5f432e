/*
 * Loads the app's Firestore data into static lists that screens and adapters read directly, and
 * writes the confirmation of an order. Each load method starts an asynchronous query and does its
 * work in the completion callback. The callback turns numbered fields, such as banner_1 or
 * itemName_0, into model objects and appends them to a shared list. It then refreshes the given
 * adapter, or the static views of MyCartActivity. On failure every callback shows the exception
 * message in a Toast; loadCartList hands off to loadCartProducts, and confirmOrder resets the cart
 * state that loadCartList builds.
 */
package com.garlerio.quickiii.Databases;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garlerio.quickiii.HelperClasses.Address.AddressModel;
import com.garlerio.quickiii.HelperClasses.CategoryList.CategoryListModel;
import com.garlerio.quickiii.HelperClasses.HomeAdapter.FeaturedHelperClass;
import com.garlerio.quickiii.HelperClasses.HomeAdapter.GridLayoutModel;
import com.garlerio.quickiii.HelperClasses.HomeAdapter.HomePageAdaptor;
import com.garlerio.quickiii.HelperClasses.HomeAdapter.HomePageModel;
import com.garlerio.quickiii.HelperClasses.HomeAdapter.HorizontalPopularScrollModel;
import com.garlerio.quickiii.HelperClasses.MyCart.MyCartModelList;
import com.garlerio.quickiii.HelperClasses.MyOrders.MyOrderAdapter;
import com.garlerio.quickiii.HelperClasses.MyOrders.MyOrderModelList;
import com.garlerio.quickiii.HelperClasses.Shops.InsideShopsAdaptotr;
import com.garlerio.quickiii.HelperClasses.Shops.InsideShopsModel;
import com.garlerio.quickiii.R;
import com.garlerio.quickiii.User.DeliveryActivity;
import com.garlerio.quickiii.User.InsideShops;
import com.garlerio.quickiii.User.MyCartActivity;
import com.garlerio.quickiii.User.UserProfile_manage_address;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Firestore queries and the state they load, shared by the screens through static fields.
 */
public class DBqueries {

    /**
     * One Firestore instance serves every query and write in this class.
     */
    private static final FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    /**
     * The signed-in user, set when the dashboard opens.
     */
    public static FirebaseUser currentUser = null;

    /**
     * Rows of the home feed, appended by loadFragmentData and read by the HomePageAdaptor passed
     * to it.
     */
    public static List<HomePageModel> homePageModelList = new ArrayList<>();

    /**
     * Parallel lists: the items of the shop named at the same index.
     */
    public static List<List<InsideShopsModel>> shoplists = new ArrayList<>();
    /**
     * The methods here never write this list; loadInsideShops only adds to shoplists at the index
     * it is given.
     */
    public static List<String> loadedShopNames = new ArrayList<>();

    /**
     * Item names in the cart, one per cart entry; loadCartList rebuilds it and confirmOrder clears
     * it.
     */
    public static List<String> cartList = new ArrayList<>();
    /**
     * Cart screen rows built by loadCartProducts: one CART_ITEM per cart entry, then a single
     * TOTAL_BILL row.
     */
    public static List<MyCartModelList> myCartModellists = new ArrayList<>();

    /**
     * Addresses in stored order, so list index i holds stored address i+1.
     */
    public static List<AddressModel> addressModelList = new ArrayList<>();
    /**
     * Zero-based index into addressModelList of the address marked selected; -1 until
     * loadAddresses finds one.
     */
    public static int selectedAddress = -1;

    /**
     * Order screen rows from loadOrders: type 0 for an order, type 1 for each of its products.
     */
    public static List<MyOrderModelList> myOrderModelLists = new ArrayList<>();

    /**
     * Loads the home feed, one row a document of "HOME" in "index" order: view_type 0 is a
     * banner slider, 1 a category grid, 2 a row of shops.
     */
    public static void loadFragmentData(final HomePageAdaptor adaptor, final Context context) {
        // The query sorts by index so rows arrive in feed order; this method appends to
        // homePageModelList and never clears it.
        firebaseFirestore.collection("HOME").orderBy("index").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                // Firestore returns whole numbers as Long, hence the casts; a
                                // document without view_type throws when the null is unboxed.
                                long viewType = (long) documentSnapshot.get("view_type");
                                // Only the three known view types give a row; a document with any
                                // other view_type is skipped.
                                if (viewType == HomePageModel.BANNER_SLIDER) {
                                    List<FeaturedHelperClass> banners = new ArrayList<>();
                                    long no_of_banners = (long) documentSnapshot.get("no_of_banners");
                                    // Banner fields count from 1: no_of_banners 3 reads banner_1,
                                    // banner_2 and banner_3.
                                    for (long i = 1; i <= no_of_banners; i++) {
                                        banners.add(new FeaturedHelperClass(documentSnapshot.get("banner_" + i).toString()));
                                    }
                                    homePageModelList.add(new HomePageModel(HomePageModel.BANNER_SLIDER, banners));
                                } else if (viewType == HomePageModel.GRID_PRODUCT_VIEW) {
                                    List<GridLayoutModel> gridLayoutModelList = new ArrayList<>();
                                    List<CategoryListModel> categoryListModelList = new ArrayList<>();
                                    long no_of_categories = (long) documentSnapshot.get("no_of_categories");
                                    for (long i = 1; i <= no_of_categories; i++) {
                                        String image = documentSnapshot.get("category_image_" + i).toString();
                                        String name = documentSnapshot.get("category_name_" + i).toString();
                                        gridLayoutModelList.add(new GridLayoutModel(image, name));
                                        // The same image and name go into both lists, one for the
                                        // grid and one for the full category list.
                                        categoryListModelList.add(new CategoryListModel(image, name));
                                    }
                                    homePageModelList.add(new HomePageModel(HomePageModel.GRID_PRODUCT_VIEW,
                                            documentSnapshot.get("layout_title").toString(), gridLayoutModelList, categoryListModelList));
                                } else if (viewType == HomePageModel.HORIZONTAL_PRODUCT_VIEW) {
                                    List<HorizontalPopularScrollModel> shops = new ArrayList<>();
                                    long no_of_shops = (long) documentSnapshot.get("no_of_shops");
                                    for (long i = 1; i <= no_of_shops; i++) {
                                        // Id, image and name use the same number, so shop_id_2
                                        // pairs with shop_image_2 and shop_name_2, and every entry
                                        // gets the popular_shop string resource.
                                        shops.add(new HorizontalPopularScrollModel(documentSnapshot.get("shop_id_" + i).toString(),
                                                R.string.popular_shop,
                                                documentSnapshot.get("shop_image_" + i).toString(),
                                                documentSnapshot.get("shop_name_" + i).toString()));
                                    }
                                    homePageModelList.add(new HomePageModel(HomePageModel.HORIZONTAL_PRODUCT_VIEW,
                                            shops, documentSnapshot.get("layout_title").toString()));
                                }
                            }
                            // The adapter is refreshed once, after the whole result has been
                            // parsed.
                            adaptor.notifyDataSetChanged();
                        } else {
                            // On failure nothing is added and the adapter is not notified; the
                            // error text is only shown.
                            String error = task.getException().getMessage();
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fills shoplists slot index with the shop's items: item fields are numbered from 0.
     */
    public static void loadInsideShops(final Context context, final InsideShopsAdaptotr adaptor, String shopName, String category, final int index) {
        // Items live under QUICKIII/Category/<category>/<shopName>/SHOP ITEMS; shoplists must
        // already hold a list at index, or get(index) throws.
        firebaseFirestore.collection("QUICKIII").document("Category").collection(category)
                .document(shopName).collection("SHOP ITEMS").orderBy("index").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                // Fields are read from itemName_0 upward and the scan stops at the
                                // first missing name, so with itemName_0, itemName_1 and
                                // itemName_3 only two items are added.
                                for (int p = 0; documentSnapshot.get("itemName_" + p) != null; p++) {
                                    // String.valueOf turns a missing image into the text "null"
                                    // instead of throwing, while a missing price throws on
                                    // toString.
                                    shoplists.get(index).add(new InsideShopsModel(
                                            String.valueOf(documentSnapshot.get("itemImage_" + p)),
                                            documentSnapshot.get("itemName_" + p).toString(),
                                            documentSnapshot.get("itemPrice_" + p).toString()));
                                }
                            }
                            adaptor.notifyDataSetChanged();
                        } else {
                            String error = task.getException().getMessage();
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reads "My Cart" into cartList and the cart state of InsideShops. With loadProductData it
     * also builds the cart's rows and bill from the shop's item document for MyCartActivity.
     */
    public static void loadCartList(final Context context, final boolean loadProductData, final Dialog loadingDialog) {
        final String userID = FirebaseAuth.getInstance().getUid();
        // The cart is one document per user, at USERS/<uid>/USER_DATA/My Cart.
        firebaseFirestore.collection("USERS").document(userID).collection("USER_DATA").document("My Cart").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot cart = task.getResult();
                            // list_size is the number of cart entries, whose names are stored as
                            // itemName_0 up to itemName_<list_size-1>.
                            long list_size = (long) cart.get("list_size");
                            // Both lists are cleared first, so a reload replaces the cart instead
                            // of adding to it.
                            cartList.clear();
                            InsideShops.cartItemShopNames.clear();
                            for (long k = 0; k < list_size; k++) {
                                cartList.add(cart.get("itemName_" + k).toString());
                                // The cart stores a single shopName, so every entry records the
                                // same shop.
                                InsideShops.cartItemShopNames.add(cart.get("shopName").toString());
                            }
                            // An empty cart sets the marker text "null", the same value
                            // confirmOrder sets, not a null reference.
                            InsideShops.cartShopName = list_size == 0 ? "null" : cart.get("shopName").toString();
                            if (loadProductData && list_size != 0) {
                                loadCartProducts(context, cart, list_size, loadingDialog);
                                // Returning leaves the dialog open, because loadCartProducts
                                // dismisses it when its own query completes; this way each path
                                // dismisses it once.
                                return;
                            }
                        } else {
                            String error = task.getException().getMessage();
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                        // Reached on failure, on an empty cart and when product data was not
                        // requested.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Builds the cart rows by looking up each cart entry's stored position among the shop's item
     * fields, then shows the cart views of MyCartActivity, whose static fields must already be
     * set.
     */
    private static void loadCartProducts(final Context context, final DocumentSnapshot cart, final long list_size, final Dialog loadingDialog) {
        final String shopName = cart.get("shopName").toString();
        // Reads the same SHOP ITEMS path as loadInsideShops, using the category_title and shopName
        // stored in the cart.
        firebaseFirestore.collection("QUICKIII").document("Category").collection(cart.get("category_title").toString())
                .document(shopName).collection("SHOP ITEMS").orderBy("index").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // The list is cleared only on success, so a failed load leaves the
                            // previous rows in place.
                            myCartModellists.clear();
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                // Every item document returned adds one row per cart entry, in
                                // cart order.
                                for (long k = 0; k < list_size; k++) {
                                    // position_<k> is stored 1-based.
                                    long position = (long) cart.get("position_" + k) - 1;
                                    // With position_0 stored as 3, the first row takes itemName_2,
                                    // itemPrice_2, in_stock_2 and max_quantity_2, and every row
                                    // starts at quantity 1.
                                    myCartModellists.add(new MyCartModelList(MyCartModelList.CART_ITEM,
                                            documentSnapshot.get("itemName_" + position).toString(),
                                            documentSnapshot.get("itemPrice_" + position).toString(),
                                            1,
                                            (Boolean) documentSnapshot.get("in_stock_" + position),
                                            (long) documentSnapshot.get("max_quantity_" + position)));
                                }
                            }
                            // The bill row always goes last, after all item rows.
                            myCartModellists.add(new MyCartModelList(MyCartModelList.TOTAL_BILL));
                            // The other lines show the views that stay hidden while the cart is
                            // empty.
                            MyCartActivity.myCartAdaptor.notifyDataSetChanged();
                            MyCartActivity.emptyLayout.setVisibility(View.GONE);
                            MyCartActivity.continueToDeliveryBtn.setVisibility(View.VISIBLE);
                            MyCartActivity.shopName.setText(shopName + ":-");
                            MyCartActivity.shopName.setVisibility(View.VISIBLE);
                            MyCartActivity.cod_text.setVisibility(View.VISIBLE);
                        } else {
                            String error = task.getException().getMessage();
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Reads "My Addresses" (fields numbered from 1) and opens DeliveryActivity, or, with no
     * address yet, UserProfile_manage_address so that the user adds one first.
     */
    public static void loadAddresses(final Context context, String totalAmount) {
        // The list is cleared before the query starts, so it stays empty while the read is in
        // flight.
        addressModelList.clear();
        firebaseFirestore.collection("USERS").document(FirebaseAuth.getInstance().getUid())
                .collection("USER_DATA").document("My Addresses").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot addresses = task.getResult();
                            // list_size counts the addresses, whose fields are numbered 1 to
                            // list_size.
                            long list_size = (long) addresses.get("list_size");
                            for (long i = 1; i <= list_size; i++) {
                                // selected_<i> is unboxed to boolean, so every address must store
                                // it.
                                boolean selected = (Boolean) addresses.get("selected_" + i);
                                addressModelList.add(new AddressModel(
                                        addresses.get("fullname_" + i).toString(),
                                        addresses.get("mobile_no_" + i).toString(),
                                        addresses.get("door_no_" + i).toString(),
                                        addresses.get("street_" + i).toString(),
                                        addresses.get("area_" + i).toString(),
                                        addresses.get("landmark_" + i).toString(),
                                        selected));
                                if (selected) {
                                    // Stored numbering is 1-based and the list is 0-based, so
                                    // selected_3 being true gives selectedAddress 2.
                                    selectedAddress = (int) i - 1;
                                }
                            }
                            // With no address the user is sent to add one; otherwise delivery
                            // opens with addressModelList filled.
                            Intent intent = new Intent(context, list_size == 0 ? UserProfile_manage_address.class : DeliveryActivity.class);
                            context.startActivity(intent);
                        } else {
                            String error = task.getException().getMessage();
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads the signed-in user's orders from "ORDERS": each order's row followed by the rows of
     * its products.
     */
    public static void loadOrders(final Context context, final MyOrderAdapter myOrderAdapter) {
        // Cleared before the query, so rows from an earlier load are gone even if this one fails.
        myOrderModelLists.clear();
        final String userID = FirebaseAuth.getInstance().getUid();
        // Every ORDERS document is read, and rows are kept only for items whose User ID matches
        // the signed-in user.
        firebaseFirestore.collection("ORDERS").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot order : task.getResult()) {
                        // Each order's items need their own query, so orders are added in the
                        // order those queries complete, not in the order of the first result.
                        firebaseFirestore.collection("ORDERS").document(order.getId()).collection("Ordered Items").get()
                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<QuerySnapshot> itemsTask) {
                                        if (itemsTask.isSuccessful()) {
                                            for (QueryDocumentSnapshot items : itemsTask.getResult()) {
                                                // equals returns false for a missing User ID, so
                                                // such items are skipped too.
                                                if (!userID.equals(items.get("User ID"))) {
                                                    continue;
                                                }
                                                // Type 0 row: status and totals come from the order
                                                // document, while names, address and dates come from
                                                // the item document; getDate gives null for a
                                                // missing date.
                                                myOrderModelLists.add(new MyOrderModelList(0,
                                                        order.get("Order status").toString(),
                                                        items.get("Shop_Name").toString(),
                                                        items.get("Fullname").toString(),
                                                        items.get("Payment Method").toString(),
                                                        items.get("Order ID").toString(),
                                                        items.get("Address").toString(),
                                                        order.get("Total Items").toString(),
                                                        order.get("Total Payable Amount").toString(),
                                                        items.getDate("Ordered date"),
                                                        items.getDate("Accepted date"),
                                                        items.getDate("Packed date"),
                                                        items.getDate("Shipped date"),
                                                        items.getDate("Delivered date"),
                                                        items.getDate("Cancelled date")));
                                                // Total Items is read through its text form, so a
                                                // stored number and a numeric string both work; a
                                                // value of 3 adds type 1 rows for Product Name_0 to
                                                // Product Name_2.
                                                long totalItems = Long.parseLong(order.get("Total Items").toString());
                                                for (long i = 0; i < totalItems; i++) {
                                                    myOrderModelLists.add(new MyOrderModelList(1,
                                                            items.get("Product Name_" + i).toString(),
                                                            items.get("Product price_" + i).toString(),
                                                            (Long) items.get("Product Quantity_" + i)));
                                                }
                                            }
                                            // The adapter is refreshed after each order's items
                                            // arrive, so the list grows in steps.
                                            myOrderAdapter.notifyDataSetChanged();
                                        } else {
                                            String error = itemsTask.getException().getMessage();
                                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                } else {
                    String error = task.getException().getMessage();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Confirms a placed order, paid online or cash on delivery: the order becomes "Ordered",
     * the user's order count grows, the cart is emptied and the cart and shop screens close.
     * DeliveryActivity then shows its confirmation. The calling screen finishes.
     */
    public static void confirmOrder(final Activity activity, String orderId, boolean paid) {
        // Only the fields put in this map change; update leaves the other fields of the order as
        // they are.
        Map<String, Object> orderStatus = new HashMap<>();
        orderStatus.put("Order status", "Ordered");
        // A cash order keeps its existing Payment status, and only a paid one is set to Paid.
        if (paid) {
            orderStatus.put("Payment status", "Paid");
        }
        firebaseFirestore.collection("ORDERS").document(orderId).update(orderStatus)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The counter and cart writes start only after the status update
                            // succeeds, and their own results are not awaited.
                            String userID = FirebaseAuth.getInstance().getUid();
                            Map<String, Object> noOfOrders = new HashMap<>();
                            // FieldValue.increment adds 1 on the server, so concurrent
                            // confirmations do not overwrite each other's count.
                            noOfOrders.put("No_of_orders", FieldValue.increment(1));
                            firebaseFirestore.collection("USERS").document(userID).update(noOfOrders);
                            Map<String, Object> emptyCart = new HashMap<>();
                            // set replaces the whole cart document with only list_size 0, which
                            // drops the item fields that loadCartList reads.
                            emptyCart.put("list_size", (long) 0);
                            firebaseFirestore.collection("USERS").document(userID).collection("USER_DATA")
                                    .document("My Cart").set(emptyCart);

                            // The local cart state is reset to match, including the "null" marker
                            // that loadCartList uses for an empty cart.
                            cartList.clear();
                            myCartModellists.clear();
                            InsideShops.cartItemShopNames.clear();
                            InsideShops.cartShopName = "null";
                            // The static activity references are finished and then nulled, so a
                            // later confirmation does not touch screens that are already closed.
                            if (MyCartActivity.mycartActivity != null) {
                                MyCartActivity.myCartAdaptor.notifyDataSetChanged();
                                MyCartActivity.mycartActivity.finish();
                                MyCartActivity.mycartActivity = null;
                            }
                            if (InsideShops.insideShopActivity != null) {
                                InsideShops.insideShopActivity.finish();
                                InsideShops.insideShopActivity = null;
                            }
                            // DeliveryActivity reads this flag to show its confirmation.
                            DeliveryActivity.codOrderConfirm = true;
                        } else {
                            String error = task.getException().getMessage();
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        }
                        // Runs on success and on failure, so the calling screen closes whenever
                        // the update completes.
                        activity.finish();
                    }
                });
    }
}
