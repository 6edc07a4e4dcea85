/*
 * Checks the three tabs of HomeActivity against the service process that AppTest starts. Home
 * shows a banner pager and a list of deals; Explore shows a category grid leading to a paged deal
 * list; Nearby shows deals by position or by a chosen region. Buying from Home writes to the cart
 * database, so the item counts rise within a test. Each check first waits for the screen's adapter
 * to be set, since the data arrives from the service.
 */
package com.Application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.Application.TenDeals.ActivityCart;
import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.R;
import com.Application.TenDeals.SelectSubcityActivity;
import com.Application.model.GridData;
import com.Application.Utils.Recorddata;
import com.Application.database.MySQLiteHelper;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTest {

    @Test
    public void launcherShowsThreeTabs() {
        HomeActivity home = start(HomeActivity.class);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        // The tabs are expected in a fixed order: Home, Explore, then Nearby.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Explore", tabs.getTabAt(1).getText());
        assertEquals("Nearby", tabs.getTabAt(2).getText());
    }

    @Test
    public void homeShowsTheCitysBannersAndPremiumDealsToBuy() {
        HomeActivity home = start(HomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.lstHome);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // The list holds one leading row followed by the three deals, so the deals start at index
        // 1.
        assertEquals(1 + 3, rows.getCount());
        assertEquals("Thali for Two", ((Recorddata) rows.getItem(1)).item_title);
        assertEquals("Full Body Massage", ((Recorddata) rows.getItem(3)).item_title);
        waitFor(() -> list.getChildCount() > 1);
        // The first deal's buy button stores the deal and opens the cart with its item_id.
        list.getChildAt(1).findViewById(R.id.buy_now).performClick();
        assertEquals("1", started(home, ActivityCart.class).getStringExtra("item_id"));
        assertEquals(1, new MySQLiteHelper(home).getItemCount());
        // Row 2 is built through the adapter directly, so it works whether or not that row is laid
        // out yet.
        rows.getView(2, null, list).findViewById(R.id.buy_now).performClick();
        assertEquals("2", started(home, ActivityCart.class).getStringExtra("item_id"));
        // Buying deal 1 a second time only shows a toast, and the cart keeps 2 items.
        list.getChildAt(1).findViewById(R.id.buy_now).performClick();
        assertEquals("Already in Your Cart.", toast());
        assertEquals(2, new MySQLiteHelper(home).getItemCount());

        ViewPager banners = (ViewPager) home.findViewById(R.id.view_pager);
        assertEquals(2, banners.getAdapter().getCount());
        // Tapping the first banner opens the details of deal 1.
        banners.getChildAt(0).findViewById(R.id.item_image).performClick();
        Intent details = started(home, ActivityDetailsNew.class);
        assertEquals("1", details.getStringExtra("id"));
    }

    @Test
    public void exploreListsSortedCategoriesAndACategoryPagesItsDeals() {
        HomeActivity home = start(HomeActivity.class);
        GridView grid = (GridView) home.findViewById(R.id.containergrid);
        waitFor(() -> grid.getAdapter() != null);
        // The total is trimmed because the text may carry spaces around it.
        assertEquals("+14 DEALS FOR YOU", text(home, R.id.total_deals).trim());
        assertEquals("Cart: 0", text(home, R.id.cart_count));
        // The categories are expected in alphabetical order, so Beauty & Spa comes before Food &
        // Drinks.
        assertEquals("Beauty & Spa", ((GridData) grid.getAdapter().getItem(0)).getCat_name());
        assertEquals("Food & Drinks", ((GridData) grid.getAdapter().getItem(1)).getCat_name());
        ImageView header = (ImageView) ((View) grid.getParent()).findViewById(R.id.parent_layout);
        // A rounded drawable shows that the image loader has finished the header image.
        waitFor(() -> header.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // Tapping a category opens ActivityDeals with the category's name in the "Category" extra.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.parent_layout).performClick();
        Intent category = started(home, ActivityDeals.class);
        assertEquals("Food & Drinks", category.getStringExtra("Category"));
        ActivityDeals deals = start(ActivityDeals.class, category);
        // The summary line counts the shown results: 1-10 of 12 after the first page.
        waitFor(() -> text(deals, R.id.result_search).equals("1-10 of 12"));
        assertEquals("Food & Drinks", text(deals, R.id.search_type));

        ListView list = (ListView) deals.findViewById(R.id.search_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(((Recorddata) list.getAdapter().getItem(0)).item_address, text(list.getChildAt(0), R.id.address_item));
        // Scrolling to the end loads the remaining two deals, so the summary becomes 1-12 of 12.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> text(deals, R.id.result_search).equals("1-12 of 12"));
    }

    @Test
    public void nearbyListsDealsNearestTheCurrentPositionThenThoseOfAChosenRegion() {
        HomeActivity home = start(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        ListView list = (ListView) home.findViewById(R.id.lstNearBy);
        waitFor(() -> list.getAdapter() != null);

        // With the permission granted and GPS enabled, the same position is fed to every enabled
        // provider. This way the screen gets that position whichever provider it listens to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (String provider : locations.getProviders(true)) {
            Location here = new Location(provider);
            here.setLatitude(30.76);
            here.setLongitude(76.79);
            shadowOf(locations).simulateLocation(here);
        }
        // The location icon reloads the list around the current position, and Sizzler Night is
        // expected to be the nearest deal.
        home.findViewById(R.id.imgLocation).performClick();
        waitFor(() -> list.getAdapter().getCount() > 1 && "Sizzler Night".equals(((Recorddata) list.getAdapter().getItem(0)).item_title));

        // The edit icon opens the region picker, which offers two regions.
        home.findViewById(R.id.imgEdit).performClick();
        Intent choose = started(home, SelectSubcityActivity.class);
        SelectSubcityActivity regions = start(SelectSubcityActivity.class, choose);
        ListView regionList = (ListView) regions.findViewById(R.id.subcity_list);
        waitFor(() -> regionList.getAdapter() != null);
        assertEquals(2, regionList.getAdapter().getCount());
        // Picking the second region returns regionID "2".
        shadowOf(regionList).performItemClick(1);
        assertEquals("2", shadowOf(regions).getResultIntent().getStringExtra("regionID"));
        // The picker's result is handed back to HomeActivity by hand, which triggers the region's
        // list: one leading row plus 7 deals, led by Pizza Combo.
        shadowOf(home).receiveResult(choose, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        waitFor(() -> list.getAdapter().getCount() == 1 + 7
                && "Pizza Combo".equals(((Recorddata) list.getAdapter().getItem(0)).item_title));

        // A further tap on the location icon switches the list back to the position-based one.
        home.findViewById(R.id.imgLocation).performClick();
        waitFor(() -> list.getAdapter().getCount() > 1 && "Sizzler Night".equals(((Recorddata) list.getAdapter().getItem(0)).item_title));
    }
}
