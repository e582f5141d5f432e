/*
 * Walks from a two-item cart to a placed order. Before each test it signs in with zero orders,
 * stores a shop and a cart of Rice at 40 and Milk at 59, and opens the dashboard. The tests cover
 * a first address entered through a validated form, switching the selected address, cash on
 * delivery, and online payment that the gateway first declines and then pays. Checks read
 * Firestore directly through field and only, and follow each started screen with startNext or
 * delivery.
 */
package com.garlerio.quickiii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.User.DeliveryActivity;
import com.garlerio.quickiii.User.MyCartActivity;
import com.garlerio.quickiii.User.UserDashboard;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DeliveryPaymentTest extends AppTest {

    /**
     * Path of this test's My Addresses document; it can only be built once signIn has set the uid.
     */
    private String addresses;

    @Before
    public void putCart() {
        signIn(0);
        addresses = "USERS/" + uid + "/USER_DATA/My Addresses";
        ShopCartTest.putShop("Groceries", "Fresh Mart", "Rice", "40", true, "Milk", "59", true);
        // Overwrites the empty cart that signIn wrote with a filled cart of two entries.
        doc("USERS/" + uid + "/USER_DATA/My Cart").set(map("list_size", 2, "shopName", "Fresh Mart",
                "category_title", "Groceries", "itemName_0", "Rice", "position_0", 1, "itemName_1", "Milk", "position_1", 2));
        // The dashboard opens first because its onCreate sets DBqueries.currentUser, which the
        // later screens share.
        start(UserDashboard.class, new Intent());
    }

    private static void continueFromCart() {
        Activity cart = start(MyCartActivity.class, new Intent());
        layout(cart);
        // Where this click leads depends on the stored addresses. With none the next screen is the
        // address form; with some it is DeliveryActivity, as the tests below expect.
        cart.findViewById(R.id.continue_to_delivery).performClick();
        idle();
    }

    private static ActivityController<DeliveryActivity> delivery() {
        // Takes the queued start off the queue and fails unless it is DeliveryActivity. The
        // controller is returned so a test can drive the lifecycle later.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(".User.DeliveryActivity", intent.getComponent().getShortClassName());
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class, intent).setup();
        idle();
        layout(controller.get());
        return controller;
    }

    private void putTwoAddresses() {
        // Two addresses with only the second selected, so DeliveryActivity first shows the second
        // entry.
        doc(addresses).set(map("list_size", 2,
                "fullname_1", "Asha", "mobile_no_1", "9000000001", "door_no_1", "1", "street_1", "Lake Road",
                "area_1", "Adyar", "landmark_1", "Park", "selected_1", false,
                "fullname_2", "Ravi", "mobile_no_2", "9000000002", "door_no_2", "7", "street_2", "Hill Street",
                "area_2", "Guindy", "landmark_2", "Temple", "selected_2", true));
    }

    private static void pay(int method) {
        // The payment choice is a dialog, not an activity, so it is found as the latest dialog
        // shown.
        Dialog paymentDialog = ShadowDialog.getLatestDialog();
        assertTrue(paymentDialog.isShowing());
        paymentDialog.findViewById(method).performClick();
        idle();
    }

    private static QueryDocumentSnapshot only(String collection) {
        QueryDocumentSnapshot only = null;
        // Keeps the last document seen: with exactly one document that is the order, and with none
        // the result is null.
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection(collection).get().getResult()) {
            only = document;
        }
        return only;
    }

    @Test
    public void withNoAddressTheUserAddsOneFirstThenDelivers() {
        continueFromCart();
        Activity manage = startNext();
        manage.findViewById(R.id.add_address_btn).performClick();
        // A single click with an empty form shows the errors on the first and last fields alike,
        // because the checks do not short-circuit.
        assertEquals("Please enter your Full Name", ((TextInputLayout) manage.findViewById(R.id.address_fullname)).getError());
        assertEquals("Please enter your Landmark", ((TextInputLayout) manage.findViewById(R.id.address_landmark)).getError());

        int[] fields = {R.id.address_fullname, R.id.address_mobile, R.id.address_door, R.id.address_street,
                R.id.address_area, R.id.address_landmark};
        // The five-digit mobile number passes the empty check but fails the ten-digit rule, so
        // only the mobile error is expected next.
        String[] values = {"Asha", "98765", "12", "Beach Road", "Besant Nagar", "Church"};
        for (int i = 0; i < fields.length; i++) {
            ((TextInputLayout) manage.findViewById(fields[i])).getEditText().setText(values[i]);
        }
        manage.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Please enter a 10-digit Mobile Number", ((TextInputLayout) manage.findViewById(R.id.address_mobile)).getError());

        ((TextInputLayout) manage.findViewById(R.id.address_mobile)).getEditText().setText("9876543210");
        manage.findViewById(R.id.add_address_btn).performClick();
        idle();
        // The first address gets index 1: list_size is 1, its fields end in _1, and it is selected
        // straight away.
        assertEquals(1L, field(addresses, "list_size"));
        assertEquals("Beach Road", field(addresses, "street_1"));
        assertEquals(true, field(addresses, "selected_1"));
        // Opened without MODE, the form starts DeliveryActivity before it finishes, and delivery()
        // then picks that start up.
        assertTrue(manage.isFinishing());

        DeliveryActivity delivery = delivery().get();
        assertEquals("Asha - 9876543210", text(delivery.getWindow().getDecorView(), R.id.fullname_delivery));
        // Door, street, area and landmark are joined by single spaces.
        assertEquals("12 Beach Road Besant Nagar Church", text(delivery.getWindow().getDecorView(), R.id.shipping_address_delivery));
    }

    @Test
    public void theSelectedAddressShowsAndAnotherCanBeSelected() {
        putTwoAddresses();
        continueFromCart();
        DeliveryActivity delivery = delivery().get();
        assertEquals("Ravi - 9000000002", text(delivery.getWindow().getDecorView(), R.id.fullname_delivery));

        delivery.findViewById(R.id.change_or_add_address_btn).performClick();
        Activity manage = startNext();
        // Opened from DeliveryActivity, the form receives SELECT_ADDRESS, so a tap on a row
        // selects it instead of doing nothing.
        assertEquals(DeliveryActivity.SELECT_ADDRESS, manage.getIntent().getIntExtra("MODE", -1));
        // Row 0 is the first address, stored with the suffix _1.
        row(manage, R.id.addresses_recycler, 0).performClick();
        idle();
        // In select mode the form finishes without starting anything, which is why the next
        // DeliveryActivity is started by hand.
        assertTrue(manage.isFinishing());
        assertEquals(true, field(addresses, "selected_1"));
        assertEquals(false, field(addresses, "selected_2"));
        DeliveryActivity again = start(DeliveryActivity.class, new Intent());
        assertEquals("Asha - 9000000001", text(again.getWindow().getDecorView(), R.id.fullname_delivery));
    }

    @Test
    public void cashOnDeliveryWritesTheOrderAndConfirmsIt() {
        putTwoAddresses();
        continueFromCart();
        ActivityController<DeliveryActivity> delivery = delivery();
        delivery.get().findViewById(R.id.to_payment).performClick();
        pay(R.id.cash_on_delivery_button);

        // Cash on delivery leaves Payment status at Not Paid. Total Items is stored as a String,
        // while the payable amount is read back as a Long.
        QueryDocumentSnapshot order = only("ORDERS");
        assertEquals("Not Paid", order.get("Payment status"));
        assertEquals("2", order.get("Total Items"));
        assertEquals(118L, order.get("Total Payable Amount"));
        // The ordered items sit in a subcollection of the order, with numbered fields from _0 in
        // cart order.
        QueryDocumentSnapshot items = only("ORDERS/" + order.getId() + "/Ordered Items");
        assertEquals("Rice", items.get("Product Name_0"));
        assertEquals("Milk", items.get("Product Name_1"));
        assertEquals("COD", items.get("Payment Method"));
        assertEquals(uid, items.get("User ID"));

        // The confirmation screen has already finished by the time startNext returns, after
        // confirmOrder has run.
        Activity verify = startNext();
        assertTrue(verify.isFinishing());
        assertEquals("Ordered", field("ORDERS/" + order.getId(), "Order status"));
        // Confirmation raises No_of_orders from 0 to 1, empties the stored cart and the in-memory
        // cart, and clears the static cart activity.
        assertEquals(1L, field("USERS/" + uid, "No_of_orders"));
        assertEquals(0L, field("USERS/" + uid + "/USER_DATA/My Cart", "list_size"));
        assertTrue(DBqueries.cartList.isEmpty());
        assertNull(MyCartActivity.mycartActivity);

        // The lifecycle round trip brings the still-open DeliveryActivity back to the front, as it
        // would be once the confirmation screen closes.
        delivery.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, delivery.get().findViewById(R.id.order_confrimation_layout).getVisibility());
        assertEquals("Order ID " + order.getId(), text(delivery.get().getWindow().getDecorView(), R.id.order_id));
        delivery.get().findViewById(R.id.continue_shpping_button).performClick();
        assertTrue(delivery.get().isFinishing());

        Activity dashboard = start(UserDashboard.class, new Intent());
        dashboard.findViewById(R.id.my_orders_btn).performClick();
        idle();
        // Row 0 is the order row and its status text starts with the status; row 2 is the second
        // product, after Rice at row 1.
        assertTrue(text(row(dashboard, R.id.my_orders_recycler, 0), R.id.delivery_status_myorders).startsWith("Ordered"));
        assertEquals("Product Name:-  Milk", text(row(dashboard, R.id.my_orders_recycler, 2), R.id.products_name_myorders));
    }

    @Test
    public void onlinePaymentLeavesTheOrderUnpaidUnlessTheGatewayPays() {
        putTwoAddresses();
        continueFromCart();
        ActivityController<DeliveryActivity> delivery = delivery();
        delivery.get().findViewById(R.id.to_payment).performClick();
        pay(R.id.paytm_layout_button);
        Activity gateway = startNext();
        // The amount reaches the gateway as the string "118", which RazorPayActivity turns into
        // 11800 paise.
        assertEquals("118", gateway.getIntent().getStringExtra("totalAmount"));
        // resetState left Checkout declining, so the payment error callback toasts the response
        // and finishes the gateway screen.
        assertTrue(toast(), toast().startsWith("Payment not completed"));
        assertTrue(gateway.isFinishing());
        String order = only("ORDERS").getId();
        assertEquals("Not Paid", field("ORDERS/" + order, "Payment status"));
        // A declined payment still leaves the order stored, as Cancelled and Not Paid, with the
        // user's order count unchanged.
        assertEquals("Cancelled", field("ORDERS/" + order, "Order status"));
        assertEquals(0L, field("USERS/" + uid, "No_of_orders"));

        // The second attempt is checked against the order id found above, so paying updates that
        // same order document.
        Checkout.answerPaid(true);
        delivery.get().findViewById(R.id.to_payment).performClick();
        pay(R.id.paytm_layout_button);
        startNext();
        assertEquals("Paid", field("ORDERS/" + order, "Payment status"));
        assertEquals("Ordered", field("ORDERS/" + order, "Order status"));
        assertEquals(1L, field("USERS/" + uid, "No_of_orders"));
        // The paid path also sets codOrderConfirm.
        assertTrue(DeliveryActivity.codOrderConfirm);
    }
}
