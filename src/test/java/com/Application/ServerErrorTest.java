package com.Application;

import android.content.Intent;

import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.ActivityLoginScreen;
import com.Application.TenDeals.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class ServerErrorTest extends AppTest {

    @Test
    public void aServerThatIsDownReachesTheUserAsAMessage() throws Exception {
        stopServer();
        ActivityLoginScreen login = start(ActivityLoginScreen.class);
        type(login, R.id.email, "asha@example.com");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> toast() != null && toast().contains("refused"));

        start(ActivityDetailsNew.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsNew.class).putExtra("id", "1"));
        waitFor(() -> "Error Getting Details.".equals(toast()));
    }
}
