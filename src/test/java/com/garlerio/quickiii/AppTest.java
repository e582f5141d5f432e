/*
 * Every Robolectric test extends this base class. Before each test it clears the store, signs out,
 * and resets each static list and flag the app keeps in DBqueries, InsideShops, MyCartActivity and
 * DeliveryActivity. It also sets Checkout to decline payment. The helpers then build state and
 * drive screens: they create a signed-in account, reach documents by slash-separated paths, launch
 * activities and drain the main looper, and force a layout so that RecyclerView rows exist.
 */
package com.garlerio.quickiii;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.User.DeliveryActivity;
import com.garlerio.quickiii.User.InsideShops;
import com.garlerio.quickiii.User.MyCartActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * What the tests share: a fresh store and app state for each test, a signed-in user as
 * GetStarted leaves one, and the moves of a user between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and never reset, so each signIn in a run gets a new email even though sign-in is
     * cleared between tests.
     */
    private static int users = 0;
    protected String uid;

    @Before
    public void resetState() {
        // The store and the sign-in are reset first, then the app's static state, which would
        // otherwise carry from one test into the next in the same process. A new static in the app
        // needs a line here too.
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        DBqueries.homePageModelList.clear();
        DBqueries.shoplists.clear();
        DBqueries.loadedShopNames.clear();
        DBqueries.cartList.clear();
        DBqueries.myCartModellists.clear();
        DBqueries.addressModelList.clear();
        // -1 means no address is selected, the value saveAddresses checks before clearing an old
        // flag.
        DBqueries.selectedAddress = -1;
        DBqueries.myOrderModelLists.clear();
        // Reset to the string "null", not to a null reference.
        InsideShops.cartShopName = "null";
        InsideShops.cartItemShopNames.clear();
        InsideShops.running_mycart_query = false;
        InsideShops.insideShopActivity = null;
        MyCartActivity.mycartActivity = null;
        DeliveryActivity.codOrderConfirm = false;
        DeliveryActivity.myCartAdaptor = null;
        // Every test starts with payment declined; a test that needs a paid result switches it on
        // itself.
        Checkout.answerPaid(false);
    }

    /** A new account, signed in, with the documents GetStarted writes. */
    protected String signIn(long orders) {
        // Pre-increment, so the first account is user1.
        String email = "user" + (++users) + "@mail.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        // The uid is read straight after the create call, without waiting on its task.
        uid = FirebaseAuth.getInstance().getUid();
        // orders seeds No_of_orders; the delivery tests start it at 0 and expect 1 after a
        // confirmed order.
        doc("USERS/" + uid).set(map("fullname", "Asha", "Email", email, "No_of_orders", orders));
        doc("USERS/" + uid + "/USER_DATA/My Cart").set(map("list_size", 0));
        doc("USERS/" + uid + "/USER_DATA/My Addresses").set(map("list_size", 0));
        return uid;
    }

    protected static DocumentReference doc(String path) {
        // Segments alternate between collection and document: "USERS/u/USER_DATA/My Cart" gives
        // collection USERS, document u, then collection USER_DATA, document My Cart. The path
        // needs an even number of segments, since each collection reads parts[i + 1].
        String[] parts = path.split("/");
        CollectionReference collection = FirebaseFirestore.getInstance().collection(parts[0]);
        DocumentReference document = collection.document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) {
            document = document.collection(parts[i]).document(parts[i + 1]);
        }
        return document;
    }

    protected static Object field(String path, String field) {
        // getResult on a Task that has not finished throws, so this works only where the read
        // completes before get returns.
        return doc(path).get().getResult().get(field);
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments pair up as key and value; an odd count runs past the end at keysAndValues[i +
        // 1], and a key that is not a String fails the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static void idle() {
        // Runs every task queued on the main looper, which is where the completion listeners in
        // the app code run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible, and the
        // looper is then drained so listeners queued during startup have run.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return layout(started);
    }

    /** Starts the activity that the app asked for last, as the system would. */
    protected static Activity startNext() {
        // getNextStartedActivity removes the intent from the queue, unlike peekNextStartedActivity
        // in nextStarted, so each call uses up one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            // The class is taken from the intent's component and started with that same intent, so
            // the extras the app put in reach the new activity.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The short class name is relative to the package, such as ".User.DeliveryActivity".
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Measures and lays the screen out, so that its lists create their rows. */
    protected static <T extends Activity> T layout(T activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 by 4000 pixel screen, so the first rows of a list fit and are bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return activity;
    }

    protected static View row(Activity activity, int recycler, int position) {
        // The screen is laid out again first, because rows added since the last layout have no
        // holder until the list measures.
        layout(activity);
        RecyclerView list = activity.findViewById(recycler);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means that position was never laid out, for example a row past those that
        // fit.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
