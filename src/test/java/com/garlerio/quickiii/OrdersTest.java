/*
 * Robolectric tests for the My orders list and the order details screen. Before every test,
 * putOrders signs in and stores five orders through putOrder: four for the signed-in uid and one
 * for another user. It then starts UserDashboard and opens its orders list. Each order is two
 * documents: a top-level one with status and amounts, and an Ordered Items entry keyed by shop
 * that holds the user id, address, one product and the timeline dates. The details helper clicks a
 * list row and returns the OrderDetailsActivity it starts, whose views the tests read back.
 */
package com.garlerio.quickiii;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.User.OrderDetailsActivity;
import com.garlerio.quickiii.User.UserDashboard;

import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.Map;

public class OrdersTest extends AppTest {

    private static final long HOUR = 3600_000L;
    /**
     * The timeline dates lie one HOUR apart from a fixed instant, so each stage has its own value,
     * which the tests match through String.valueOf.
     */
    private static final Date ORDERED = new Date(1_700_000_000_000L), ACCEPTED = new Date(ORDERED.getTime() + HOUR),
            PACKED = new Date(ORDERED.getTime() + 2 * HOUR), SHIPPED = new Date(ORDERED.getTime() + 3 * HOUR),
            DELIVERED = new Date(ORDERED.getTime() + 4 * HOUR), CANCELLED = new Date(ORDERED.getTime() + 5 * HOUR);
    private Activity dashboard;

    private void putOrder(String id, String user, String status, String shop, Date shipped) {
        // The two documents differ in status: the top-level one takes the given status, while the
        // Ordered Items entry below always says Ordered.
        doc("ORDERS/" + id).set(map("Order status", status, "Total Items", "1", "Total Payable Amount", 118,
                "Payment status", "Not Paid", "Delivery Price", "25"));
        Map<String, Object> items = map("User ID", user, "Shop_Name", shop, "Order ID", id, "Fullname", "Asha - 9000000001",
                "Address", "1 Lake Road Adyar Park", "Payment Method", "COD", "Order status", "Ordered",
                "Product Name_0", "Rice", "Product price_0", "40", "Product Quantity_0", 2,
                "Ordered date", ORDERED, "Accepted date", ACCEPTED, "Packed date", PACKED, "Shipped date", shipped,
                "Delivered date", DELIVERED, "Cancelled date", CANCELLED);
        doc("ORDERS/" + id + "/Ordered Items/" + shop).set(items);
    }

    @Before
    public void putOrders() {
        signIn(4);
        putOrder("o1", uid, "Ordered", "Fresh Mart", SHIPPED);
        putOrder("o2", uid, "Packed", "Corner Store", SHIPPED);
        putOrder("o3", uid, "Delivered", "Fresh Mart", SHIPPED);
        // The cancelled order is given PACKED as its Shipped date, yet the details test expects
        // the shipped slot to show CANCELLED, so that slot is filled from the Cancelled date.
        putOrder("o4", uid, "Cancelled", "Bakery", PACKED);
        // This order belongs to someone-else, and the list is expected to leave it out.
        putOrder("o5", "someone-else", "Ordered", "Other Shop", SHIPPED);
        dashboard = start(UserDashboard.class, new Intent());
        // The orders list sits inside the dashboard, so later lookups of my_orders_recycler go
        // through the dashboard activity.
        dashboard.findViewById(R.id.my_orders_btn).performClick();
        idle();
    }

    /**
     * Reads the default colour of an indicator's image tint, which the tests compare with
     * R.color.green or R.color.red.
     */
    private int tint(Activity activity, int indicator) {
        return ((ImageView) activity.findViewById(indicator)).getImageTintList().getDefaultColor();
    }

    private int color(int id) {
        return dashboard.getResources().getColor(id);
    }

    /**
     * Each call clicks a row of the same dashboard list and takes the next started activity, so
     * one test can open several orders in turn.
     */
    private OrderDetailsActivity details(int position) {
        row(dashboard, R.id.my_orders_recycler, position).performClick();
        return (OrderDetailsActivity) startNext();
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void myOrdersListsOnlyTheUsersOrdersRedWhenCancelled() {
        RecyclerView orders = dashboard.findViewById(R.id.my_orders_recycler);
        assertEquals(View.VISIBLE, orders.getVisibility());
        // Four orders belong to the user and the test expects eight rows; those orders open from
        // rows 0, 2, 4 and 6, in the order they were stored.
        assertEquals(8, orders.getAdapter().getItemCount());
        View first = row(dashboard, R.id.my_orders_recycler, 0);
        assertEquals("Fresh Mart", text(first, R.id.myorders_shopnames));
        // Two spaces separate the status word from the Date's toString form.
        assertEquals("Ordered  " + ORDERED, text(first, R.id.delivery_status_myorders));
        assertEquals(color(R.color.green), ((ImageView) first.findViewById(R.id.order_indicator)).getImageTintList().getDefaultColor());
        assertEquals("Product Name:-  Rice", text(row(dashboard, R.id.my_orders_recycler, 1), R.id.products_name_myorders));
        View cancelled = row(dashboard, R.id.my_orders_recycler, 6);
        assertEquals("Bakery", text(cancelled, R.id.myorders_shopnames));
        assertEquals(color(R.color.red), ((ImageView) cancelled.findViewById(R.id.order_indicator)).getImageTintList().getDefaultColor());
    }

    @Test
    public void detailsShowTheOrderAndItsTimeline() {
        OrderDetailsActivity ordered = details(0);
        assertEquals("Fresh Mart", shown(ordered, R.id.shopname_orderdetails));
        assertEquals("Rs.118/-", shown(ordered, R.id.totalAmount_orderdetails));
        assertEquals("Asha - 9000000001", shown(ordered, R.id.fullname_delivery));
        assertEquals("1 Lake Road Adyar Park", shown(ordered, R.id.shipping_address_delivery));
        assertEquals(String.valueOf(ORDERED), shown(ordered, R.id.ordered_date));
        // An order still at Ordered hides the accepted indicator. A Packed order below shows
        // packed in green and hides shipped, and a Delivered one also shows its accepted date.
        assertEquals(View.GONE, ordered.findViewById(R.id.accepted_indicator_orderDetails).getVisibility());

        OrderDetailsActivity packed = details(2);
        assertEquals(String.valueOf(ACCEPTED), shown(packed, R.id.accepted_date));
        assertEquals(String.valueOf(PACKED), shown(packed, R.id.packed_date));
        assertEquals(color(R.color.green), tint(packed, R.id.packed_indicator_orderDetails));
        assertEquals(View.GONE, packed.findViewById(R.id.shipped_indicator_orderDetails).getVisibility());

        OrderDetailsActivity delivered = details(4);
        assertEquals(String.valueOf(ACCEPTED), shown(delivered, R.id.accepted_date));
        assertEquals(String.valueOf(DELIVERED), shown(delivered, R.id.delivered_date));
        assertEquals(color(R.color.green), tint(delivered, R.id.delivered_indicator_orderDetails));

        OrderDetailsActivity cancelled = details(6);
        // For the cancelled order, the shipped slot is retitled Cancelled and tinted red. The
        // packed stage before it stays green and delivered is hidden.
        assertEquals("Cancelled", shown(cancelled, R.id.shipped_title));
        assertEquals(String.valueOf(CANCELLED), shown(cancelled, R.id.shipped_date));
        assertEquals(color(R.color.red), tint(cancelled, R.id.shipped_indicator_orderDetails));
        assertEquals(color(R.color.green), tint(cancelled, R.id.packed_indicator_orderDetails));
        assertEquals(View.GONE, cancelled.findViewById(R.id.delivered_indicator_orderDetails).getVisibility());
    }
}
