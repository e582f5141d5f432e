/*
 * Runs the checkout screen. It shows the cart rows and the currently selected delivery address,
 * lets the user pick cash on delivery or Razorpay in a dialog, and writes the order to Firestore
 * under a random order ID made once per activity instance. Writes go to ORDERS/<order_id> and to
 * its "Ordered Items" sub-document. Only after the summary write succeeds does the code dismiss
 * the dialog and open either the COD verification screen or the Razorpay screen, passing the order
 * ID, shop name and phone number. The cart list and adapter are static fields shared with other
 * screens, and a static flag tells onStart to show the confirmation panel.
 */
package com.garlerio.quickiii.User;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.HelperClasses.MyCart.MyCartAdaptor;
import com.garlerio.quickiii.HelperClasses.MyCart.MyCartModelList;
import com.garlerio.quickiii.PaymentsGateway.RazorPayActivity;
import com.garlerio.quickiii.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeliveryActivity extends AppCompatActivity
{
    private RecyclerView deliveryRecyclerview;
    private Button changeOrAddNewAddressButton;
    //Address fields
    private TextView fullname,fullAddress;
    /**
     * Filled in every onStart from the selected address; mobileNumber is later cut to its first
     * ten characters for both payment paths.
     */
    private String name,mobileNumber;
    public static final int SELECT_ADDRESS = 0;
    /**
     * Static and shared. myCartModelLists must already be assigned when onCreate runs, because it
     * is passed straight to the adapter and later iterated by placeOrderDeltails.
     */
    public static MyCartAdaptor myCartAdaptor;
    public static List<MyCartModelList> myCartModelLists;
    private Button toPayment;

    /**
     * Each dialog option overwrites this before placing the order. The Firestore callback reads it
     * again to choose the payment path.
     */
    private String paymentMethod = "COD";
    private Dialog paymentDialog;

    /**
     * Read on every onStart. showConfrimationLayout puts it back to false, so the panel is shown
     * once for each time the flag is set to true.
     */
    public static boolean codOrderConfirm = false;
    private TextView orderID;
    private String order_id;
    private LottieAnimationView continueShopping;
    private ConstraintLayout orderConfirmationLayout;
    private ConstraintLayout paytm,cod;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);

        deliveryRecyclerview = findViewById(R.id.delivery_recycler_view);
        changeOrAddNewAddressButton = findViewById(R.id.change_or_add_address_btn);
        fullname = findViewById(R.id.fullname_delivery);
        fullAddress = findViewById(R.id.shipping_address_delivery);

        toPayment = findViewById(R.id.to_payment);
        orderConfirmationLayout = findViewById(R.id.order_confrimation_layout);
        continueShopping = findViewById(R.id.continue_shpping_button);
        orderID = findViewById(R.id.order_id);

        // The dialog is built once and reused, so opening it several times keeps the same option
        // views and click listeners.
        paymentDialog = new Dialog(DeliveryActivity.this);
        paymentDialog.setContentView(R.layout.payment_method);
        paymentDialog.setCancelable(true);
        paymentDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.profile_page_cards));
        paymentDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        paytm = paymentDialog.findViewById(R.id.paytm_layout_button);
        cod = paymentDialog.findViewById(R.id.cash_on_delivery_button);
        ImageButton closePaymentDialog = paymentDialog.findViewById(R.id.close_dialog);

        // A UUID string has 36 characters in the form 8-4-4-4-12. Keeping the first 28 gives the
        // first four groups with their hyphens, a hyphen, and four characters of the last group.
        // The ID is made once here, so every write and every screen started from this activity
        // shares it.
        order_id = UUID.randomUUID().toString().substring(0,28);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deliveryRecyclerview.setLayoutManager(layoutManager);

        // The adapter wraps the shared list directly, so changes made to that list elsewhere show
        // up after notifyDataSetChanged, which onStart also calls.
        myCartAdaptor = new MyCartAdaptor(myCartModelLists);
        deliveryRecyclerview.setAdapter(myCartAdaptor);
        myCartAdaptor.notifyDataSetChanged();

        ///change address///
        changeOrAddNewAddressButton.setVisibility(View.VISIBLE);
        // Opens the address screen in SELECT_ADDRESS mode. No result is read back: the new choice
        // appears because onStart reads DBqueries.selectedAddress again when this screen returns.
        changeOrAddNewAddressButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intentAddress = new Intent(DeliveryActivity.this,UserProfile_manage_address.class);
                intentAddress.putExtra("MODE",SELECT_ADDRESS);
                startActivity(intentAddress);
            }
        });

        // This button only opens the dialog. Order writes start from the dialog's two options.
        toPayment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                paymentDialog.show();
            }
        });

        // Both options share the same write path in placeOrderDeltails. They differ only after the
        // summary write succeeds, where paymentMethod picks codmethod or paytmMethod.
        cod.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //cod work
                paymentMethod = "COD";
                placeOrderDeltails();
            }
        });
        paytm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //paytm work
                paymentMethod = "RAZORPAY";
                placeOrderDeltails();
            }
        });

        closePaymentDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                paymentDialog.dismiss();
            }
        });

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        myCartAdaptor.notifyDataSetChanged();
        // Needs DBqueries.selectedAddress to be a valid index into addressModelList. Because
        // onStart runs again after returning from the address screen, the name, phone and address
        // shown here are refreshed.
        name = DBqueries.addressModelList.get(DBqueries.selectedAddress).getFullName();
        mobileNumber = DBqueries.addressModelList.get(DBqueries.selectedAddress).getPhoneNumber();
        fullname.setText(name+" - "+mobileNumber);
        String doorNo = DBqueries.addressModelList.get(DBqueries.selectedAddress).getDoorNo();
        String street = DBqueries.addressModelList.get(DBqueries.selectedAddress).getStreet();
        String area = DBqueries.addressModelList.get(DBqueries.selectedAddress).getArea();
        String landmark = DBqueries.addressModelList.get(DBqueries.selectedAddress).getLandmark();
        // Parts are joined with single spaces. For example, door "12", street "Main Rd", area
        // "North" and landmark "Park" give "12 Main Rd North Park".
        fullAddress.setText(doorNo+" "+street+" "+area+" "+landmark);

        // Shows the confirmation panel when the shared flag is true on start.
        if (codOrderConfirm)
            showConfrimationLayout();

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Clears the shared flag, disables the payment and address buttons and shows the order ID. No
     * further order can start from this screen, and the ID stays the one made in onCreate.
     */
    private void showConfrimationLayout()
    {
        DeliveryActivity.codOrderConfirm = false;
        toPayment.setEnabled(false);
        changeOrAddNewAddressButton.setEnabled(false);
        orderID.setText("Order ID "+order_id);
        orderConfirmationLayout.setVisibility(View.VISIBLE);
        continueShopping.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    /**
     * Walks the shared cart list. Each CART_ITEM entry leads to a write of the per-shop item
     * document; any other entry type is treated as the checkout row and leads to a write of the
     * order summary, with navigation to payment only after that write succeeds. The writes run
     * asynchronously and independently, so payment can start before the item document is stored.
     */
    private void placeOrderDeltails()
    {
        String userID = FirebaseAuth.getInstance().getUid();
        // The user ID comes from the currently signed-in Firebase user and is stored in every item
        // map.
        for (MyCartModelList cartModelList : myCartModelLists)
        {
            if (cartModelList.getType() == MyCartModelList.CART_ITEM)
            {
                Map<String,Object> ordertDetails = new HashMap<>();
                // Builds one map from every entry except the last index, with keys numbered by
                // position. For example, with three products and one checkout row the size is 4,
                // so indices 0 to 2 give "Product Name_0" to "Product Name_2". The fields that do
                // not depend on i are simply put again on each pass.
                for (int i=0;i<myCartModelLists.size()-1;i++)
                {
                    ordertDetails.put("Product Name_"+i,myCartModelLists.get(i).getProduct_Title());
                    ordertDetails.put("User ID",userID);
                    ordertDetails.put("Shop_Name",MyCartActivity.shopName.getText().toString());
                    ordertDetails.put("Product Quantity_"+i,myCartModelLists.get(i).getProduct_Quantity());
                    ordertDetails.put("Product price_"+i,myCartModelLists.get(i).getProduct_rate());
                    // Each serverTimestamp is a placeholder that Firestore replaces with the
                    // server time when the write is applied, so all six date fields start out
                    // equal.
                    ordertDetails.put("Ordered date", FieldValue.serverTimestamp());
                    ordertDetails.put("Accepted date",FieldValue.serverTimestamp());
                    ordertDetails.put("Packed date",FieldValue.serverTimestamp());
                    ordertDetails.put("Shipped date",FieldValue.serverTimestamp());
                    ordertDetails.put("Delivered date",FieldValue.serverTimestamp());
                    ordertDetails.put("Cancelled date",FieldValue.serverTimestamp());
                    ordertDetails.put("Order status","Ordered");
                    ordertDetails.put("Payment Method",paymentMethod);
                    ordertDetails.put("Address",fullAddress.getText());
                    ordertDetails.put("Fullname",fullname.getText());
                    ordertDetails.put("Order ID",order_id);

                }
                // The item document is keyed by the shop name shown on the cart screen. Every
                // CART_ITEM pass writes the same path with the same map, so later passes replace
                // earlier ones with identical content. Failures only show a toast and do not stop
                // the checkout write.
                FirebaseFirestore.getInstance().collection("ORDERS").document(order_id)
                        .collection("Ordered Items").document(MyCartActivity.shopName.getText().toString())
                        .set(ordertDetails).addOnCompleteListener(new OnCompleteListener<Void>()
                        {
                            @Override
                            public void onComplete(@NonNull Task<Void> task)
                            {
                                if (!task.isSuccessful())
                                {
                                    String errorMsg = task.getException().getMessage();
                                    Toast.makeText(DeliveryActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
            else {
                //checkout is here
                Map<String,Object> ordertDetails = new HashMap<>();
                // Counts every list entry except one. For example, three products plus the
                // checkout row give size 4 and store the string "3".
                ordertDetails.put("Total Items",String.valueOf(myCartModelLists.size()-1));
                ordertDetails.put("Delivery Price",cartModelList.getDeliveryPrice());
                ordertDetails.put("Total Payable Amount",cartModelList.getTotalPayableAmount());
                ordertDetails.put("Total_ShopOwner_Amount",cartModelList.getTotalamountShopOwner());
                // The summary document is created with these status values; nothing in this class
                // changes them afterwards.
                ordertDetails.put("Payment status","Not Paid");
                ordertDetails.put("Order status","Cancelled");
                // set replaces the whole ORDERS/<order_id> document; the "Ordered Items"
                // subcollection is stored separately and is not touched by it.
                FirebaseFirestore.getInstance().collection("ORDERS").document(order_id)
                        .set(ordertDetails)
                        .addOnCompleteListener(new OnCompleteListener<Void>()
                        {
                            @Override
                            public void onComplete(@NonNull Task<Void> task)
                            {
                                // Payment navigation waits only for this summary write. On failure
                                // the user stays in the dialog and sees the Firestore error
                                // message.
                                if (task.isSuccessful())
                                {
                                    if (paymentMethod.equals("COD"))
                                        codmethod();
                                    else
                                    {
                                        // The total is passed on as a string, so the receiving
                                        // screen has to parse it.
                                        String totalAmount = String.valueOf(cartModelList.getTotalPayableAmount());
                                        paytmMethod(totalAmount);
                                    }
                                }
                                else
                                {
                                    String errorMsg = task.getException().getMessage();
                                    Toast.makeText(DeliveryActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Closes the dialog and opens the Razorpay screen with the order ID, phone, shop name and
     * total. This activity is not finished, so it is still there when the user comes back.
     */
    private void paytmMethod(String totalAmount)
    {
        paymentDialog.dismiss();
        Intent razor_intent = new Intent(DeliveryActivity.this, RazorPayActivity.class);
        razor_intent.putExtra("orderid",order_id);
        // substring(0,10) needs the stored phone number to have at least ten characters. Longer
        // values, such as ones with extra trailing characters, are cut to the first ten.
        razor_intent.putExtra("mobileNumber",mobileNumber.substring(0,10));
        razor_intent.putExtra("shopname",MyCartActivity.shopName.getText().toString());
        razor_intent.putExtra("totalAmount",totalAmount);
        startActivity(razor_intent);
    }

    /**
     * Same hand-off as paytmMethod but without an amount. It opens the COD verification screen and
     * leaves this activity on the back stack.
     */
    private void codmethod()
    {
        paymentDialog.dismiss();
        Intent intentcompletedOrder = new Intent(DeliveryActivity.this,CompletedorderVerify.class);
        intentcompletedOrder.putExtra("orderid",order_id);
        intentcompletedOrder.putExtra("shopname",MyCartActivity.shopName.getText().toString());
        intentcompletedOrder.putExtra("mobileNumber",mobileNumber.substring(0,10));
        startActivity(intentcompletedOrder);
    }

}
