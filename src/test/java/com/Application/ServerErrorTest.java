/*
 * Drives the login, profile and details screens while the web service misbehaves, and checks that
 * each failure reaches the user as a toast. The server is first given a bad address, then stopped,
 * so later steps run with no server at all.
 */
package com.Application;

import android.content.Intent;

import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.ActivityLoginScreen;
import com.Application.TenDeals.ActivityUserProfile;
import com.Application.TenDeals.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class ServerErrorTest extends AppTest {

    @Test
    public void aServerThatIsDownReachesTheUserAsAMessage() throws Exception {
        // A wrong path under the still-running server makes the login fail with the generic retry
        // toast rather than a connection error.
        System.setProperty("web.server", System.getProperty("web.server") + "/gone");
        ActivityLoginScreen login = start(ActivityLoginScreen.class);
        type(login, R.id.email, "asha@example.com");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "Error!\nPlease Retry.".equals(toast()));

        // Once the server is stopped the connection itself fails, so the toast carries the refusal
        // text.
        stopServer();
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> toast() != null && toast().contains("refused"));

        // The server stays stopped, so the password change and the details load below can only
        // fail.
        logIn("1");
        ActivityUserProfile profile = start(ActivityUserProfile.class);
        profile.findViewById(R.id.password_label).performClick();
        type(profile, R.id.old_password, "secret1");
        type(profile, R.id.new_password, "secret2");
        type(profile, R.id.confirm_password, "secret2");
        profile.findViewById(R.id.update_password).performClick();
        waitFor(() -> "Error!  Try later.".equals(toast()));

        start(ActivityDetailsNew.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsNew.class).putExtra("id", "1"));
        waitFor(() -> "Error Getting Details.".equals(toast()));
    }
}
