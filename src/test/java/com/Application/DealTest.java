package com.Application;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.Application.TenDeals.ActivityCart;
import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.MerchantDeals;
import com.Application.TenDeals.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DealTest extends AppTest {

    private static ActivityDetailsNew details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsNew.class).putExtra("id", id);
        ActivityDetailsNew details = start(ActivityDetailsNew.class, intent);
        waitFor(() -> text(details, R.id.txtPaytoMerchant).length() > 0);
        return details;
    }

    private static void rate(ActivityDetailsNew details, float stars) {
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

        rate(details, 4);
        assertEquals("Please Login in Order to Rate..", toast());

        logIn("1");
        rate(details, 4);
        waitFor(() -> text(details, R.id.votes).equals("votes\n1"));
        assertEquals("Thanks for rating.", toast());
        assertEquals("over all rating 4.0/5", text(details, R.id.over_all_rating));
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
    public void moreByTheMerchantListsItsDealsPageByPage() {
        ActivityDetailsNew details = details("1");
        details.findViewById(R.id.layoutMoreByMerchant).performClick();
        MerchantDeals merchant = start(MerchantDeals.class, started(details, MerchantDeals.class));
        assertEquals("Spice Route", text(merchant, R.id.title_text));
        ListView list = (ListView) merchant.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 1);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 12 + 1);
    }

    @Test
    public void discountAndPayToMerchantFollowTheCouponPriceWhenThereIsOne() {
        ActivityDetailsNew withCoupon = details("1");
        assertEquals("50%", text(withCoupon, R.id.txtDiscount));
        assertEquals("200", text(withCoupon, R.id.txtSave));
        assertEquals("400.0", text(withCoupon, R.id.txtValue));
        assertEquals("Pay To Merchant: Rs.200.00", text(withCoupon, R.id.txtPaytoMerchant));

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
        assertEquals("=49.0", text(row, R.id.total_price_item));
        assertEquals("1 Item(s)", text(cart, R.id.cart_items));
        assertEquals("Total: Rs. 49", text(cart, R.id.cart_total));

        row.findViewById(R.id.del_cart).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals("0 Item(s)", text(cart, R.id.cart_items));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
    }

    @Test
    public void anExpiredDealIsOutOfStock() {
        ActivityDetailsNew details = details("14");
        details.findViewById(R.id.buy_now_first).performClick();
        assertEquals("Item is Out of Stock.", toast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
