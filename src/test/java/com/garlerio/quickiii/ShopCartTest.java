/*
 * Robolectric tests for shop item lists, the cart and its bill. Static helpers seed a shop
 * (putShop), open it (openShop), add an item (addToCart) and read the bill row (bill). putCart
 * writes the cart document directly and empties the shared DBqueries.myCartModellists. Cart state
 * lives in the USERS/uid/USER_DATA/My Cart document, which field reads back, and in static fields
 * of DBqueries, InsideShops and MyCartActivity that carry over between screens. The bill tests
 * check delivery bands, a 5% discount and rounding against worked totals.
 */
package com.garlerio.quickiii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.User.InsideShops;
import com.garlerio.quickiii.User.MyCartActivity;
import com.garlerio.quickiii.User.UserDashboard;
import com.garlerio.quickiii.User.UserShops;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ShopCartTest extends AppTest {

    /** Items as name, price, in stock: item fields numbered from 0 in one document. */
    static void putShop(String category, String shop, Object... items) {
        // Each shop gets two documents: a listing entry under its category and a SHOP ITEMS/items
        // document holding the items.
        doc("QUICKIII/Category/" + category + "/" + shop).set(map("index", 1, "shop_image", "", "shop_desc", "Open"));
        Map<String, Object> document = map("index", 1, "shopName", shop);
        // Items come in triples, so items.length must be a multiple of 3 or items[i + 2] throws.
        // For Rice, 40, true, Milk, 59, true the loop writes the fields ending in _0 and _1.
        for (int i = 0; i < items.length; i += 3) {
            int p = i / 3;
            document.put("itemName_" + p, items[i]);
            document.put("itemPrice_" + p, items[i + 1]);
            document.put("in_stock_" + p, items[i + 2]);
            // Every item gets max_quantity 5 and an empty image.
            document.put("max_quantity_" + p, 5);
            document.put("itemImage_" + p, "");
        }
        doc("QUICKIII/Category/" + category + "/" + shop + "/SHOP ITEMS/items").set(document);
    }

    /** The dashboard, then the category's shops, then the shop, as the user gets there. */
    static Activity openShop(String category, String shop) {
        // Only UserShops and InsideShops are started here; the dashboard is started by putShops.
        // The category goes to UserShops as an extra and the shop to InsideShops.
        start(UserShops.class, new Intent().putExtra("CategoryName", category));
        return start(InsideShops.class, new Intent().putExtra("ShopsName", shop));
    }

    static void addToCart(Activity shop, int position) {
        // Clicks the add button in the given row of the second item list, then idles before
        // returning, so callers check the cart document and toast after that.
        row(shop, R.id.shops_seconditem_recycler, position).findViewById(R.id.add_to_cart_btn).performClick();
        idle();
    }

    /** A cart as InsideShops writes it: items as name and 1-based position in the shop. */
    void putCart(String category, String shop, Object... items) {
        // Items come in name and position pairs, and list_size is half the argument count, so a
        // trailing odd element is dropped. For example, Salt, 3L, Rice, 1L gives list_size 2 with
        // itemName_0 Salt and position_0 3.
        Map<String, Object> cart = map("list_size", items.length / 2, "shopName", shop, "category_title", category);
        for (int k = 0; k < items.length / 2; k++) {
            cart.put("itemName_" + k, items[2 * k]);
            cart.put("position_" + k, items[2 * k + 1]);
        }
        doc("USERS/" + uid + "/USER_DATA/My Cart").set(cart);
        // Emptying the shared static cart model list after the write means models from an earlier
        // cart in the same test are no longer in it.
        DBqueries.myCartModellists.clear();
    }

    static View bill(Activity cart) {
        layout(cart);
        idle();
        // Lays out and idles first, then takes the row at the last index of
        // DBqueries.myCartModellists, which the tests read as the bill. With two items plus the
        // bill the list has size 3, so row 2 is taken.
        return row(cart, R.id.cart_items_recycler, DBqueries.myCartModellists.size() - 1);
    }

    @Before
    public void putShops() {
        // Fresh Mart has Rice 40 and Milk 59 in stock and Salt 20 out of stock, at positions 1, 2
        // and 3; Corner Store has Bread 30.
        putShop("Groceries", "Fresh Mart", "Rice", "40", true, "Milk", "59", true, "Salt", "20", false);
        putShop("Groceries", "Corner Store", "Bread", "30", true);
        start(UserDashboard.class, new Intent());
    }

    @Test
    public void shopListsItsItemsAndAddToCartFillsMyCart() {
        signIn(0);
        Activity shop = openShop("Groceries", "Fresh Mart");
        assertEquals("Fresh Mart", InsideShops.shopname.getText().toString());
        // Row 1 of the second list is Milk. Salt, which is out of stock, is checked in the first
        // list at row 2.
        assertEquals("Milk", text(row(shop, R.id.shops_seconditem_recycler, 1), R.id.item_name));
        assertEquals("59", text(row(shop, R.id.shops_seconditem_recycler, 1), R.id.product_priceShop));
        assertEquals("Salt", text(row(shop, R.id.shops_firstitem_recycler, 2), R.id.productName_First));

        addToCart(shop, 0);
        assertEquals("Successfully added to cart", toast());
        String cart = "USERS/" + uid + "/USER_DATA/My Cart";
        assertEquals("Rice", field(cart, "itemName_0"));
        // position_0 is 1 for Rice, the first item: positions count from 1 while field suffixes
        // count from 0. The numbers read back as Long.
        assertEquals(1L, field(cart, "position_0"));
        assertEquals(1L, field(cart, "list_size"));
        assertEquals("Fresh Mart", field(cart, "shopName"));
        assertEquals("Groceries", field(cart, "category_title"));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.to_cart).getVisibility());

        // Adding the same item a second time only shows a toast, and list_size stays 1.
        addToCart(shop, 0);
        assertEquals("Already added to cart", toast());
        assertEquals(1L, field(cart, "list_size"));

        addToCart(shop, 1);
        assertEquals("Milk", field(cart, "itemName_1"));
        assertEquals(2L, field(cart, "position_1"));
        assertEquals(2L, field(cart, "list_size"));

        shop.findViewById(R.id.to_cart).performClick();
        Activity myCart = startNext();
        assertEquals("Rs.40/-", text(row(myCart, R.id.cart_items_recycler, 0), R.id.product_price));
        assertEquals("Milk", text(row(myCart, R.id.cart_items_recycler, 1), R.id.Rice_bath));
        // The item total is Rice 40 plus Milk 59, which is 99.
        assertEquals("Rs.99/-", text(bill(myCart), R.id.price_total));
        assertEquals("Fresh Mart:-", MyCartActivity.shopName.getText().toString());
    }

    @Test
    public void anItemOfAnotherShopAsksBeforeReplacingTheCart() {
        signIn(0);
        // Both shops keep their items in two documents.
        for (String shop : new String[]{"Fresh Mart", "Corner Store"}) {
            // A second items document with index 2 holds Jam. Rice and Bread stay the first rows,
            // and the toast count below shows that one add gives exactly one toast.
            doc("QUICKIII/Category/Groceries/" + shop + "/SHOP ITEMS/more").set(map("index", 2, "shopName", shop,
                    "itemName_0", "Jam", "itemPrice_0", "50", "in_stock_0", true, "max_quantity_0", 5));
        }
        Activity first = openShop("Groceries", "Fresh Mart");
        addToCart(first, 0);
        int toasts = ShadowToast.shownToastCount();
        addToCart(first, 0);
        assertEquals("Already added to cart", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        Activity other = start(InsideShops.class, new Intent().putExtra("ShopsName", "Corner Store"));
        String cart = "USERS/" + uid + "/USER_DATA/My Cart";

        int dialogs = ShadowDialog.getShownDialogs().size();
        // Adding Bread from Corner Store while the cart holds Fresh Mart items opens the static
        // shopAlreadyinCartDialog instead of writing.
        addToCart(other, 0);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(InsideShops.shopAlreadyinCartDialog.isShowing());
        // Declining closes the dialog and leaves Rice in the cart.
        InsideShops.shopAlreadyinCartDialog.findViewById(R.id.donot_replace).performClick();
        idle();
        assertFalse(InsideShops.shopAlreadyinCartDialog.isShowing());
        assertEquals("Rice", field(cart, "itemName_0"));

        addToCart(other, 0);
        // Accepting replaces the whole cart with the one new item: list_size becomes 1, and
        // shopName and DBqueries.cartList switch to Corner Store and Bread.
        InsideShops.shopAlreadyinCartDialog.findViewById(R.id.replace_btn).performClick();
        idle();
        assertEquals("Successfully replaced", toast());
        assertEquals(1L, field(cart, "list_size"));
        assertEquals("Bread", field(cart, "itemName_0"));
        assertEquals("Corner Store", field(cart, "shopName"));
        assertEquals(DBqueries.cartList.toString(), "[Bread]");
    }

    @Test
    public void billChargesDeliveryByTotalAndGivesFivePercentOffUpToThreeOrders() {
        signIn(3);
        putShop("Groceries", "Bulk Store", "A", "99", true, "B", "100", true, "C", "200", true, "D", "201", true);
        // Each row is item, position, delivery and total. Delivery is 25 below 100, 15 from 100 to
        // 200 and free above 200. The total is 95% of price plus delivery, rounded up: A is 99 +
        // 25 = 124 less 6.2, giving 118; B is 115 less 5.75, giving 110; C is 215 less 10.75,
        // giving 205; D is 201 less 10.05, giving 191.
        String[][] expected = {{"A", "1", "Rs.25/-", "Rs.118/-"}, {"B", "2", "Rs.15/-", "Rs.110/-"},
                {"C", "3", "Rs.15/-", "Rs.205/-"}, {"D", "4", "Free", "Rs.191/-"}};
        for (String[] item : expected) {
            putCart("Groceries", "Bulk Store", item[0], Long.parseLong(item[1]));
            View bill = bill(start(MyCartActivity.class, new Intent()));
            // The item name is the assertion message, so a failure names its row.
            assertEquals(item[0], item[2], text(bill, R.id.delivery_price));
            assertEquals(item[0], item[3], text(bill, R.id.total_amount));
        }

        // With No_of_orders raised to 4, the same A cart costs the full 124 and the discount row
        // is hidden.
        doc("USERS/" + uid).update(map("No_of_orders", 4));
        putCart("Groceries", "Bulk Store", "A", 1L);
        View bill = bill(start(MyCartActivity.class, new Intent()));
        assertEquals("Rs.124/-", text(bill, R.id.total_amount));
        assertEquals(View.GONE, bill.findViewById(R.id.discountLayout).getVisibility());
    }

    @Test
    public void quantityRepricesOutOfStockIsLeftOutAndRemovingEmptiesTheCart() {
        signIn(0);
        start(UserShops.class, new Intent().putExtra("CategoryName", "Groceries"));
        // Salt at position 3 is out of stock; Rice at position 1 is in stock.
        putCart("Groceries", "Fresh Mart", "Salt", 3L, "Rice", 1L);
        Activity cart = start(MyCartActivity.class, new Intent());
        assertEquals("Out of stock", text(row(cart, R.id.cart_items_recycler, 0), R.id.product_price));
        // Salt is left out of the bill, so the price is 40. Adding 25 delivery gives 65, and less
        // 5% (3.25) that is 61.75, shown as 62.
        assertEquals("Rs.40/-", text(bill(cart), R.id.price_total));
        assertEquals("Rs.62/-", text(bill(cart), R.id.total_amount));

        ViewGroup quantity = row(cart, R.id.cart_items_recycler, 1).findViewById(R.id.quantity);
        // The quantity group's third child raises Rice to 2, so the price is 80. Adding 25 gives
        // 105, and less 5.25 that is 99.75, shown as 100.
        quantity.getChildAt(2).performClick();
        assertEquals("Rs.80/-", text(bill(cart), R.id.price_total));
        assertEquals("Rs.100/-", text(bill(cart), R.id.total_amount));

        // Removing Salt rewrites the cart document, so Rice moves to itemName_0.
        row(cart, R.id.cart_items_recycler, 0).findViewById(R.id.delete_from_cart).performClick();
        idle();
        assertEquals("Rice", field("USERS/" + uid + "/USER_DATA/My Cart", "itemName_0"));
        // The row of the removed out-of-stock item now shows Rice, with its quantity.
        View rice = row(cart, R.id.cart_items_recycler, 0);
        assertEquals("Rice", text(rice, R.id.Rice_bath));
        assertEquals(View.VISIBLE, ((View) rice.findViewById(R.id.quantity).getParent()).getVisibility());
        // Removing the last item writes list_size 0, shows the empty_cart view and empties the
        // model list, bill row included.
        row(cart, R.id.cart_items_recycler, 0).findViewById(R.id.delete_from_cart).performClick();
        idle();
        assertEquals(0L, field("USERS/" + uid + "/USER_DATA/My Cart", "list_size"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart).getVisibility());
        assertEquals(0, DBqueries.myCartModellists.size());
    }

    @Test
    public void removingAnItemFromALongCartKeepsTheWayToDelivery() {
        signIn(0);
        start(UserShops.class, new Intent().putExtra("CategoryName", "Groceries"));
        // This builds 100 pairs of Milk at position 2, enough rows to push the bill row out of
        // view.
        Object[] items = new Object[200];
        for (int k = 0; k < 100; k++) {
            items[2 * k] = "Milk";
            items[2 * k + 1] = 2L;
        }
        putCart("Groceries", "Fresh Mart", items);
        Activity cart = start(MyCartActivity.class, new Intent());
        // The bill row is out of sight: removing one item leaves the way to delivery open.
        row(cart, R.id.cart_items_recycler, 0).findViewById(R.id.delete_from_cart).performClick();
        idle();
        layout(cart);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.continue_to_delivery).getVisibility());
    }
}
