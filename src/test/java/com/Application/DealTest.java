/*
 * Drives the deal screens, the list adapters and the cart against the service process that AppTest
 * starts. Each screen is opened with start and is checked only after waitFor has seen the data
 * arrive. Two kinds of state carry across screens within a test: the user_id written by logIn into
 * the "User" preferences, which decides whether a rating is accepted, and the cart database behind
 * MySQLiteHelper, which the buy buttons fill and the cart screen reads. Prices, discounts and
 * out-of-stock cases are checked through the text the screens display.
 */
package com.Application;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Application.TenDeals.ActivityCart;
import com.Application.TenDeals.ActivityDetails;
import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.MerchantDeals;
import com.Application.TenDeals.R;
import com.Application.Utils.Recorddata;
import com.Application.adapter.DealersDealsPagingAdapter;
import com.Application.adapter.HomePagingAdapter;
import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DealTest extends AppTest {

    /**
     * Opens the new details screen for a deal id. A filled pay-to-merchant line is taken as the
     * sign that the deal has loaded, so callers can read the other fields right away.
     */
    private static ActivityDetailsNew details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsNew.class).putExtra("id", id);
        ActivityDetailsNew details = start(ActivityDetailsNew.class, intent);
        waitFor(() -> text(details, R.id.txtPaytoMerchant).length() > 0);
        return details;
    }

    /**
     * The listener is called directly with fromUser set to true, so the screen handles the change
     * as a user's own rating.
     */
    private static void rate(Activity details, float stars) {
        RatingBar bar = (RatingBar) details.findViewById(R.id.rb_rating);
        bar.setRating(stars);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    @Test
    public void detailsShowTheDealAndTakeARatingOnceLoggedIn() {
        ActivityDetailsNew details = details("1");
        assertEquals("THALI FOR TWO", text(details, R.id.about_item));
        assertEquals("votes\n0", text(details, R.id.votes));
        assertEquals(1, ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter().getCount());

        // With no user_id stored, the rating is refused and only a toast appears.
        rate(details, 4);
        assertEquals("Please Login in Order to Rate..", toast());

        logIn("1");
        rate(details, 4);
        // Waiting on the vote count covers the full round trip to the service before the toast and
        // the average are read.
        waitFor(() -> text(details, R.id.votes).equals("votes\n1"));
        assertEquals("Thanks for rating.", toast());
        assertEquals("over all rating 4.0/5", text(details, R.id.over_all_rating));
        // A second rating from the same user replaces the first one: the average moves to 2.0
        // while the vote count stays at 1.
        rate(details, 2);
        waitFor(() -> text(details, R.id.over_all_rating).equals("over all rating 2.0/5"));
        assertEquals("Your rating has been changed.", toast());
        assertEquals("votes\n1", text(details, R.id.votes));

        details.findViewById(R.id.menu_cards).performClick();
        Intent menu = started(details, MenuCardActivity.class);
        MenuCardActivity cards = start(MenuCardActivity.class, menu);
        assertEquals(1, ((ViewPager) cards.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void theOtherDetailsScreenSendsOnlyTheUsersOwnRating() {
        logIn("1");
        ActivityDetails details = start(ActivityDetails.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDetails.class)
                .putExtra("id", "1").putExtra("price", "49.00"));
        rate(details, 4);
        waitFor(() -> "Thanks for rating.".equals(toast()));
        // After the thanks toast, the test waits a further two seconds while the looper keeps
        // running. The toast must still read the same, so no second reply has replaced it.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("Thanks for rating.", toast());
    }

    @Test
    public void moreByTheMerchantListsItsDealsPageByPage() {
        ActivityDetailsNew details = details("1");
        details.findViewById(R.id.layoutMoreByMerchant).performClick();
        MerchantDeals merchant = start(MerchantDeals.class, started(details, MerchantDeals.class));
        assertEquals("Spice Route", text(merchant, R.id.title_text));
        ListView list = (ListView) merchant.findViewById(R.id.search_list);
        // The adapter holds one more row than there are deals. The first page brings 10 deals, so
        // the count is 10 + 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 1);
        // Selecting the last row scrolls to the end, which makes the list fetch the next page.
        // That page brings the total to 12 deals, plus the extra row.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 12 + 1);
    }

    @Test
    public void discountAndPayToMerchantFollowTheCouponPriceWhenThereIsOne() {
        ActivityDetailsNew withCoupon = details("1");
        // These figures agree with each other: 200 saved out of a value of 400 is 50%, which
        // leaves Rs.200.00 to pay the merchant.
        assertEquals("50%", text(withCoupon, R.id.txtDiscount));
        assertEquals("200", text(withCoupon, R.id.txtSave));
        assertEquals("400.0", text(withCoupon, R.id.txtValue));
        assertEquals("Pay To Merchant: Rs.200.00", text(withCoupon, R.id.txtPaytoMerchant));

        // Deal 13 saves its whole value of 2000. That gives 100% and nothing to pay, and the buy
        // button reads "Get Now".
        ActivityDetailsNew free = details("13");
        assertEquals("100%", text(free, R.id.txtDiscount));
        assertEquals("2000", text(free, R.id.txtSave));
        assertEquals("Pay To Merchant: Rs.0.00", text(free, R.id.txtPaytoMerchant));
        assertEquals("Get Now", text(free, R.id.buy_now_first));
    }

    @Test
    public void buyingPutsTheDealInTheCartWhereItCanBeDeleted() {
        ActivityDetailsNew details = details("1");
        details.findViewById(R.id.buy_now_first).performClick();
        ActivityCart cart = start(ActivityCart.class, started(details, ActivityCart.class));
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("THALI FOR TWO", text(row, R.id.title_item));
        assertEquals("1", text(row, R.id.Quantity_item));
        // The row total is the price times the quantity, 49 × 1 = 49.0. The cart total shows the
        // same sum with no decimals.
        assertEquals("=49.0", text(row, R.id.total_price_item));
        assertEquals("1 Item(s)", text(cart, R.id.cart_items));
        assertEquals("Total: Rs. 49", text(cart, R.id.cart_total));

        // Deleting the only row empties both the list and the item count, and the empty-cart view
        // appears.
        row.findViewById(R.id.del_cart).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals("0 Item(s)", text(cart, R.id.cart_items));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
    }

    /**
     * Builds a list record with the given price and expiry. A price may be the literal string
     * "null", and an expiry may be empty.
     */
    private static Recorddata row(String id, String price, String expiry) {
        Recorddata row = new Recorddata();
        row.item_id = id;
        row.item_price = price;
        row.expiry_date = expiry;
        row.item_image = "https://www.coupon-shop.example/uploads/banners/banner.png";
        return row;
    }

    @Test
    public void listRowsTakeAFreeDealAndCountAnUnreadableExpiryAsOutOfStock() {
        HomeActivity home = start(HomeActivity.class);
        ArrayList<Recorddata> rows = new ArrayList<>(Arrays.asList(row("13", "null", "2035-12-31"), row("1", "49.00", "")));
        ListView parent = new ListView(home);
        HomePagingAdapter adapter = new HomePagingAdapter(home, rows, home.getResources());
        // Row 0 has a price of "null" and an expiry far ahead. Buying it stores a price of 0.0, so
        // the deal is taken as free.
        adapter.getView(0, null, parent).findViewById(R.id.buy_now).performClick();
        assertEquals(0.0, new MySQLiteHelper(home).getAllItems().get(0).item_price, 0);
        // Row 1 has an empty expiry, which cannot be read as a date, so buying it only shows the
        // out-of-stock toast.
        adapter.getView(1, null, parent).findViewById(R.id.buy_now).performClick();
        assertEquals("Item is Out of Stock.", toast());

        DealersDealsPagingAdapter merchant = new DealersDealsPagingAdapter(home, rows, home.getResources());
        // Row 1 is drawn into the view first made for row 0. The reused view must carry row 1's
        // own label and click action, so the click adds nothing and the cart keeps only the free
        // deal.
        View reused = merchant.getView(1, merchant.getView(0, null, parent), parent);
        assertEquals("Buy Now", text(reused, R.id.buy_now));
        reused.findViewById(R.id.buy_now).performClick();
        assertEquals(1, new MySQLiteHelper(home).getItemCount());
    }

    @Test
    public void eachCartRowCountsItsOwnQuantity() {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"1", "2"}) {
            Cart_Data item = new Cart_Data();
            item.Item_id = id;
            item.item_price = 49;
            item.Item_Quantity = 5;
            item.Item_image = "https://www.coupon-shop.example/uploads/banners/banner.png";
            db.addItem(item);
        }
        ActivityCart cart = start(ActivityCart.class);
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        // Both items were stored with quantity 5, yet each row starts at 1. One tap on the first
        // row's plus makes it 2, while the second row stays at 1.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        first.findViewById(R.id.add_quantity).performClick();
        assertEquals("2", text(first, R.id.Quantity_item));
        assertEquals("1", text(list.getChildAt(1), R.id.Quantity_item));

        ((TextView) first.findViewById(R.id.Quantity_item)).setText("3");
        // Typing 3 updates the totals: the row becomes 3 × 49 = 147, and the cart becomes 147 + 49
        // = 196.
        assertEquals("=147.0", text(first, R.id.total_price_item));
        assertEquals("Total: Rs. 196", text(cart, R.id.cart_total));
        ((TextView) first.findViewById(R.id.Quantity_item)).setText("");
        first.findViewById(R.id.add_quantity).performClick();
        // An empty quantity counts as 0, so a tap on plus brings it to 1.
        assertEquals("1", text(first, R.id.Quantity_item));
    }

    @Test
    public void anExpiredDealOrOneWithoutDetailsIsOutOfStock() {
        // Deal 14 is expired. Buying it shows the out-of-stock toast and starts no screen.
        ActivityDetailsNew details = details("14");
        details.findViewById(R.id.buy_now_first).performClick();
        assertEquals("Item is Out of Stock.", toast());
        assertNull(shadowOf(details).getNextStartedActivity());

        ActivityDetailsNew missing = start(ActivityDetailsNew.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsNew.class).putExtra("id", "99"));
        // Deal 99 brings no details. The test waits for the loading dialog to close, and then
        // buying is refused in the same way.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        missing.findViewById(R.id.buy_now_first).performClick();
        assertEquals("Item is Out of Stock.", toast());
    }
}
