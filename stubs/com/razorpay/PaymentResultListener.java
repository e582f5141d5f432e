// Stand-in for Razorpay's payment result callback (the payment gateway is not served here).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
