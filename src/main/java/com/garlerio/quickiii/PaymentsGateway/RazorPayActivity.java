/*
 * The Razorpay checkout opens at once in onCreate. It is given the shop name, the INR currency,
 * the amount and a prefilled contact number, all taken from the intent. The library then reports
 * back through PaymentResultListener. Success passes the saved order id to DBqueries.confirmOrder
 * with the paid flag true, and an error toasts the library's response and closes the screen.
 */
package com.garlerio.quickiii.PaymentsGateway;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the online payment of an order ("orderid", "totalAmount" in rupees) through Razorpay
 * Checkout. A payment confirms the order as paid; a failure leaves it unpaid.
 */
public class RazorPayActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * Saved from the intent because the success callback receives only the payment id and still
     * has to confirm the right order.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        orderId = getIntent().getStringExtra("orderid");

        try {
            JSONObject options = new JSONObject();
            options.put("name", getIntent().getStringExtra("shopname"));
            options.put("currency", "INR");
            // Checkout takes the amount in paise, so a totalAmount of "118" becomes 11800.
            // parseInt needs a whole number of rupees here.
            options.put("amount", Integer.parseInt(getIntent().getStringExtra("totalAmount")) * 100);
            JSONObject prefill = new JSONObject();
            prefill.put("contact", getIntent().getStringExtra("mobileNumber"));
            options.put("prefill", prefill);
            new Checkout().open(this, options);
        } catch (JSONException e) {
            // Reached only if building the options fails; the screen then closes without opening
            // checkout.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        DBqueries.confirmOrder(this, orderId, true);
    }

    @Override
    public void onPaymentError(int code, String response) {
        Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        finish();
    }
}
