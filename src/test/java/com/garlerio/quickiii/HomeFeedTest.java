/*
 * Robolectric tests for the home feed. Before each test, putFeed signs in and seeds three HOME
 * documents: banners, a category grid and a popular-shops row. It also seeds shop documents for
 * two categories. Each test starts UserDashboard and reads views out of the home_recycler rows. It
 * then clicks through to the screens that open next (UserShops, InsideShops, FullCategoryList),
 * which it gets with startNext. The last test drives the activity lifecycle directly to check that
 * the banner slideshow stops.
 */
package com.garlerio.quickiii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.ViewPager;

import com.garlerio.quickiii.User.FullCategoryList;
import com.garlerio.quickiii.User.UserDashboard;
import com.garlerio.quickiii.User.UserShops;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class HomeFeedTest extends AppTest {

    private static final String[] CATEGORIES = {"Groceries", "Vegetables", "Medicines", "Meat", "Bakery"};

    @Before
    public void putFeed() {
        signIn(0);
        // The index values 1, 2 and 3 on the three HOME documents match the row order the tests
        // expect: banners at row 0, the grid at row 1 and popular shops at row 2.
        doc("HOME/banners").set(map("index", 1, "view_type", 0, "no_of_banners", 2, "banner_1", "", "banner_2", ""));
        // Category fields are numbered from 1, so the five categories become category_name_1 to
        // category_name_5, and no_of_categories holds 5.
        Map<String, Object> grid = map("index", 2, "view_type", 1, "layout_title", "Categories", "no_of_categories", CATEGORIES.length);
        for (int i = 1; i <= CATEGORIES.length; i++) {
            grid.put("category_name_" + i, CATEGORIES[i - 1]);
            grid.put("category_image_" + i, "");
        }
        doc("HOME/grid").set(grid);
        doc("HOME/popular").set(map("index", 3, "view_type", 2, "layout_title", "Popular shops", "no_of_shops", 2,
                "shop_id_1", "s1", "shop_name_1", "Fresh Mart", "shop_image_1", "",
                "shop_id_2", "s2", "shop_name_2", "Daily Needs", "shop_image_2", ""));
        // In Groceries, Corner Store has index 1 and Fresh Mart index 2. The second test expects
        // Corner Store in row 0 and Fresh Mart in row 1, which is index order, not write order.
        doc("QUICKIII/Category/Medicines/City Pharmacy").set(map("index", 1, "shop_image", "", "shop_desc", "Open all night"));
        doc("QUICKIII/Category/Groceries/Fresh Mart").set(map("index", 2, "shop_image", "", "shop_desc", "Daily fresh"));
        doc("QUICKIII/Category/Groceries/Corner Store").set(map("index", 1, "shop_image", "", "shop_desc", "Near you"));
    }

    /**
     * Looks the grid up again on each call, inside the dashboard's second home row.
     */
    private static GridLayout grid(Activity dashboard) {
        return row(dashboard, R.id.home_recycler, 1).findViewById(R.id.gridLayout_gridView);
    }

    @Test
    public void dashboardShowsBannerGridAndARowOfShops() {
        Activity dashboard = layout(start(UserDashboard.class, new Intent().putExtra("Username", "Asha")));

        ViewPager banner = row(dashboard, R.id.home_recycler, 0).findViewById(R.id.banner_slider_viewpager);
        // Two banners are stored, and the test expects the pager adapter to report four pages
        // beyond them, six in all.
        assertEquals(2 + 4, banner.getAdapter().getCount());

        View gridRow = row(dashboard, R.id.home_recycler, 1);
        assertEquals("Categories", text(gridRow, R.id.gridLayoutTitle));
        // Only the first four of the five categories are checked in the grid; all five are checked
        // in the full category list of the third test.
        for (int i = 0; i < 4; i++) {
            assertEquals(CATEGORIES[i], text(grid(dashboard).getChildAt(i), R.id.gridLayout_title));
        }

        View shopsRow = row(dashboard, R.id.home_recycler, 2);
        assertEquals("Popular shops", text(shopsRow, R.id.popular_item_title));
        ViewGroup shops = shopsRow.findViewById(R.id.horizontal_scroll_layout_recyclerView);
        assertEquals("Fresh Mart", text(shops.getChildAt(0), R.id.shop_name));
        // The popular-shops document holds no description, yet the row is expected to show Popular
        // near you.
        assertEquals("Popular near you", text(shops.getChildAt(0), R.id.shop_desc));
        assertEquals("Daily Needs", text(shops.getChildAt(1), R.id.shop_name));
    }

    @Test
    public void gridCellsOpenTheirCategoryAndOnlyTheThirdAsksForAPrescription() {
        Activity dashboard = layout(start(UserDashboard.class, new Intent()));

        // Cell 2 is the third category, Medicines. Its title is read through the static
        // UserShops.title field of the screen that startNext returns.
        grid(dashboard).getChildAt(2).performClick();
        Activity medicines = startNext();
        assertEquals("Medicines", UserShops.title.getText().toString());
        View pharmacy = row(medicines, R.id.userShops_recycler, 0);
        assertEquals("City Pharmacy", text(pharmacy, R.id.shop_name));
        // The prescription marker is expected to be visible for the Medicines shop here and gone
        // for the Groceries shop below.
        assertEquals(View.VISIBLE, pharmacy.findViewById(R.id.medicinePres).getVisibility());

        grid(dashboard).getChildAt(0).performClick();
        Activity groceries = startNext();
        assertEquals("Groceries", UserShops.title.getText().toString());
        View first = row(groceries, R.id.userShops_recycler, 0);
        assertEquals("Corner Store", text(first, R.id.shop_name));
        assertEquals("Near you", text(first, R.id.shop_desc));
        assertEquals(View.GONE, first.findViewById(R.id.medicinePres).getVisibility());

        // Row 1 of Groceries is Fresh Mart (index 2). Its click is read only as the next started
        // intent, so only the target class and the ShopsName extra are checked.
        row(groceries, R.id.userShops_recycler, 1).performClick();
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getShortClassName drops the package prefix, leaving .User.InsideShops.
        assertEquals(".User.InsideShops", shop.getComponent().getShortClassName());
        assertEquals("Fresh Mart", shop.getStringExtra("ShopsName"));
    }

    @Test
    public void viewAllListsEveryCategoryOrTheRowsShops() {
        Activity dashboard = layout(start(UserDashboard.class, new Intent()));

        row(dashboard, R.id.home_recycler, 1).findViewById(R.id.gridLayoutViewAllBtn).performClick();
        FullCategoryList categories = (FullCategoryList) startNext();
        assertEquals("Categories", text(categories.getWindow().getDecorView(), R.id.fullCategory_title));
        for (int i = 0; i < CATEGORIES.length; i++) {
            assertEquals(CATEGORIES[i], text(row(categories, R.id.categoryRecycler, i), R.id.category_name));
        }
        row(categories, R.id.categoryRecycler, 4).performClick();
        startNext();
        assertEquals("Bakery", UserShops.title.getText().toString());

        // Written after the dashboard is up. The popular row's view-all is expected to list these
        // shops, numbered from 1 with no_of_items 2, not the shops stored in HOME/popular.
        doc("Category/Groceries_Essentials/Milk_Sample/shops").set(map("index", 1, "no_of_items", 2,
                "shop_id_1", "m1", "shop_image_1", "", "shop_name_1", "Milk Point", "shop_desc_1", "Fresh milk",
                "shop_id_2", "m2", "shop_image_2", "", "shop_name_2", "Dairy Day", "shop_desc_2", "Curd and milk"));
        row(dashboard, R.id.home_recycler, 2).findViewById(R.id.popular_viewAll).performClick();
        Activity shops = startNext();
        // The list opened by view-all is expected to carry layout_type 1; -1 only shows up if the
        // extra is missing.
        assertEquals(1, shops.getIntent().getIntExtra("layout_type", -1));
        assertEquals("Milk Point", text(row(shops, R.id.categoryRecycler, 0), R.id.shop_name));
        assertTrue(text(row(shops, R.id.categoryRecycler, 1), R.id.shop_desc).contains("Curd"));
    }

    @Test
    public void bannerSlideshowStopsWhenItsScreenCloses() throws InterruptedException {
        // Built through an ActivityController so the test can later pause, stop and destroy this
        // same instance.
        ActivityController<UserDashboard> controller = Robolectric.buildActivity(UserDashboard.class, new Intent()).setup();
        idle();
        ViewPager banner = row(controller.get(), R.id.home_recycler, 0).findViewById(R.id.banner_slider_viewpager);
        // After setup and idling, the pager is expected to be on item 2.
        assertEquals(2, banner.getCurrentItem());

        controller.pause().stop().destroy();
        // The 4.5 s real-time wait and the idle after it give a slideshow that kept running the
        // chance to move the pager; item 2 staying put shows it stopped.
        Thread.sleep(4500);
        idle();
        assertEquals(2, banner.getCurrentItem());
    }
}
