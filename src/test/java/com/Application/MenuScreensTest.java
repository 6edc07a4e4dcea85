/*
 * Reaches the screens behind the home menu and checks what each one shows or launches. fromMenu
 * opens HomeActivity, clicks a menu item and returns the intent it started, and that intent is
 * then passed to start. The results depend on the "User" preferences: without a user_id, My Deals
 * has no history, and the invite screen shows the stored referral code. Contact taps are checked
 * through the intents they start, including a permission request before the calling permission is
 * granted.
 */
package com.Application;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.Application.TenDeals.ActivityContact;
import com.Application.TenDeals.ActivityDashBoard;
import com.Application.TenDeals.ActivityMyDeals;
import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuScreensTest extends AppTest {

    /**
     * Fails unless the menu item starts the expected screen. The returned intent can then launch
     * that screen more than once.
     */
    private static Intent fromMenu(int item, Class<?> screen) {
        HomeActivity home = start(HomeActivity.class);
        shadowOf(home).clickMenuItem(item);
        return started(home, screen);
    }

    @Test
    public void myDealsListsTheUsersCoupons() {
        Intent intent = fromMenu(R.id.menu_my_deals, ActivityMyDeals.class);
        start(ActivityMyDeals.class, intent);
        // When logged out, the screen reports no history with a toast.
        waitFor(() -> "No Order History.".equals(toast()));

        logIn("1");
        // After logging in, the same intent lists the user's two coupons, with the coupon number
        // shown on each row.
        ActivityMyDeals deals = start(ActivityMyDeals.class, intent);
        ListView list = (ListView) deals.findViewById(R.id.cart_item_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Full Body Massage", text(list.getChildAt(0), R.id.product_desc));
        assertEquals("COUPON NO TD-1002", text(list.getChildAt(0), R.id.product_order_no));
    }

    /**
     * Each call takes the next started intent, so every tap must be read before the next one.
     */
    private static Intent tap(ActivityDashBoard contact, int id) {
        contact.findViewById(id).performClick();
        return shadowOf(contact).getNextStartedActivity();
    }

    @Test
    public void contactTapsStartTheirIntents() {
        ActivityDashBoard contact = start(ActivityDashBoard.class, fromMenu(R.id.menu_contact, ActivityDashBoard.class));
        assertEquals("Contact Us", contact.getSupportActionBar().getTitle());
        // Without CALL_PHONE, the phone tap first asks for the permission. Once the permission is
        // granted, the tap places the call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(contact, R.id.phone_label).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = tap(contact, R.id.phone_label);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01200000000"), call.getData());
        Intent sms = tap(contact, R.id.message_mob);
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+910000000000", sms.getStringExtra("address"));
        // Mail goes through a chooser, and the wrapped intent's data carries the address.
        Intent mail = tap(contact, R.id.mail_label);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("info@shop.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        assertEquals("geo", tap(contact, R.id.location_label).getData().getScheme());

        // ActivityContact is a separate screen with its own title and a mail action that also
        // opens a chooser.
        ActivityContact other = start(ActivityContact.class);
        assertEquals("Contact Us", text(other, R.id.title_text));
        other.findViewById(R.id.mail_phone).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(other).getNextStartedActivity().getAction());
    }

    @Test
    public void inviteSharesTheReferralCode() {
        // The code is stored under Referral_Code in the "User" preferences before the screen
        // opens, because the screen reads it from there.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit()
                .putString("Referral_Code", "ASHA1234").commit();
        InviteFriends invite = start(InviteFriends.class, fromMenu(R.id.menu_invite, InviteFriends.class));
        assertEquals("ASHA1234", text(invite, R.id.code));
        invite.findViewById(R.id.btn_reffer).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the code, followed by more text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sign up with my code ASHA1234 "));
    }
}
