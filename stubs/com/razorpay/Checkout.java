// Stand-in for Razorpay's Checkout (a payment gateway, not served here). No payment is taken:
// open() answers the activity's PaymentResultListener with an error, so an order stays unpaid.
// Only a test's own call to answerPaid(true) makes it answer with a payment id instead.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Opens no checkout screen, unlike Razorpay's, and ignores the options; the answer is just posted
 * to the main looper.
 */
public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    private static boolean paid = false;

    /** For tests only: whether the next payments succeed. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPaymentSuccess("pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
            } else {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed: the payment gateway is not available");
            }
        });
    }
}
