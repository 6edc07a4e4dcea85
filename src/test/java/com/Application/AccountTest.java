/*
 * Drives the account screens end to end under Robolectric: login, sign-up with its code, password
 * reset and profile edits, each by typing into fields, clicking buttons and waiting for a toast or
 * the next started screen. Checks land on the "User" preferences the screens write and on the
 * replies the server sends, such as "Wrong email or password.". Next chains screens by starting
 * each one the previous screen asked for, so a single test can walk a whole flow.
 */
package com.Application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.Application.TenDeals.ActivityLoginScreen;
import com.Application.TenDeals.ActivityResetPassword;
import com.Application.TenDeals.ActivitySignUp;
import com.Application.TenDeals.ActivityUserProfile;
import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.OTPVerification;
import com.Application.TenDeals.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * The same preferences file ActivityLoginScreen writes the account into.
     */
    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    /** Waits for activity to start screen, then starts it. */
    private static <T extends Activity> T next(Activity activity, Class<T> screen) {
        // The reply that triggers a start arrives later than the click, so the test waits until a
        // start is pending before using it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return start(screen, started(activity, screen));
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Null when the field shows no error, so that case can be asserted as null.
        return error == null ? null : error.toString();
    }

    private static ActivityLoginScreen logInAs(String email, String password) {
        ActivityLoginScreen login = start(ActivityLoginScreen.class);
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static ActivitySignUp signUpForm() {
        ActivitySignUp signUp = start(ActivitySignUp.class);
        type(signUp, R.id.fname, "Ravi");
        type(signUp, R.id.lname, "Kumar");
        type(signUp, R.id.email, "ravi@example.com");
        type(signUp, R.id.phone, "9999999999");
        type(signUp, R.id.password, "pw123");
        type(signUp, R.id.confirm_password, "pw123");
        return signUp;
    }

    @Test
    public void loginStoresTheUserAndOpensHome() {
        // Both fields empty: only the email error appears, since email is checked first.
        ActivityLoginScreen empty = logInAs("", "");
        assertEquals("Please enter Email.", error(empty, R.id.email));

        logInAs("asha@example.com", "wrong");
        // The server's refusal text reaches the toast through the login screen's code 1 path.
        waitFor(() -> "Wrong email or password.".equals(toast()));

        next(logInAs("asha@example.com", "secret1"), HomeActivity.class);
        assertEquals("1", user().getString("user_id", ""));
        assertEquals("Asha", user().getString("fname", ""));
        // Referral_Code comes from the reply's "referal_id".
        assertEquals("ASHA1234", user().getString("Referral_Code", ""));
    }

    @Test
    public void signUpThenTheCodeSentOpensHome() {
        ActivityLoginScreen login = start(ActivityLoginScreen.class);
        login.findViewById(R.id.signup_text).performClick();
        started(login, ActivitySignUp.class);
        ActivitySignUp signUp = signUpForm();
        Spinner cities = (Spinner) signUp.findViewById(R.id.city_spinner);
        // Four city entries; selecting position 1 stores "Mohali" as city_value.
        assertEquals(4, cities.getAdapter().getCount());
        cities.setSelection(1);
        waitFor(() -> "Mohali".equals(user().getString("city_value", "")));
        // Runs onResume again and lets a second pass, then checks that the chosen city survives
        // the resume.
        ReflectionHelpers.callInstanceMethod(signUp, "onResume");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Mohali", user().getString("city_value", ""));
        signUp.findViewById(R.id.create_account).performClick();

        OTPVerification otp = next(signUp, OTPVerification.class);
        // The names are stored already when the code screen opens, before any code is verified.
        assertEquals("Ravi", user().getString("fname", ""));
        String code = codeSentTo("ravi@example.com");
        // Picks a code sure to differ from the one sent, so the mismatch holds whatever code was
        // sent.
        type(otp, R.id.txtOtp, code.equals("1234") ? "4321" : "1234");
        otp.findViewById(R.id.btnOtp).performClick();
        waitFor(() -> "The code does not match.".equals(toast()));

        // The resend issues a new code, which is read afresh for the second try.
        otp.findViewById(R.id.btnResendOtp).performClick();
        waitFor(() -> "A new code has been sent.".equals(toast()));
        type(otp, R.id.txtOtp, codeSentTo("ravi@example.com"));
        otp.findViewById(R.id.btnOtp).performClick();
        next(otp, HomeActivity.class);
    }

    @Test
    public void signUpChecksOneFieldAtATime() {
        // Each case starts from the full valid form and breaks one field, so the error must belong
        // to that field.
        ActivitySignUp signUp = signUpForm();
        // A single space counts as empty.
        type(signUp, R.id.fname, " ");
        signUp.findViewById(R.id.create_account).performClick();
        assertEquals("Please Fill out this Filed.", error(signUp, R.id.fname));

        signUp = signUpForm();
        type(signUp, R.id.email, "ravi@example");
        signUp.findViewById(R.id.create_account).performClick();
        assertEquals("Please enter valid Email Address.", error(signUp, R.id.email));

        signUp = signUpForm();
        type(signUp, R.id.phone, "99999");
        signUp.findViewById(R.id.create_account).performClick();
        assertEquals("Please enter valid Phone Number.", error(signUp, R.id.phone));

        signUp = signUpForm();
        type(signUp, R.id.confirm_password, "pw124");
        signUp.findViewById(R.id.create_account).performClick();
        assertEquals("Password does not match.", error(signUp, R.id.confirm_password));

        signUp = signUpForm();
        // The form starts with the terms accepted, so one click withdraws them; the form then
        // refuses with a toast and starts no screen.
        signUp.findViewById(R.id.agree_to_terms).performClick();
        signUp.findViewById(R.id.create_account).performClick();
        assertEquals("Agree to terms", toast());
        assertNull(shadowOf(signUp).peekNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSent() {
        ActivityLoginScreen login = start(ActivityLoginScreen.class);
        login.findViewById(R.id.forgot_text).performClick();
        ActivityResetPassword reset = start(ActivityResetPassword.class, started(login, ActivityResetPassword.class));
        type(reset, R.id.reg_mail, "nobody@example.com");
        reset.findViewById(R.id.reset_password).performClick();
        waitFor(() -> "No account has this email.".equals(toast()));

        type(reset, R.id.reg_mail, "asha@example.com");
        reset.findViewById(R.id.reset_password).performClick();
        OTPPasswordActivity otp = next(reset, OTPPasswordActivity.class);
        type(otp, R.id.otp, codeSentTo("asha@example.com"));
        type(otp, R.id.password, "newpass1");
        type(otp, R.id.verify_password, "newpass1");
        otp.findViewById(R.id.reset_password).performClick();
        next(otp, ActivityLoginScreen.class);

        // Logging in with the new password shows the reset took effect on the server.
        next(logInAs("asha@example.com", "newpass1"), HomeActivity.class);
    }

    @Test
    public void profileUpdatesDetailsChangesThePasswordAndLogsOut() {
        // Seeds a logged-in user, since the profile screen fills its fields from these keys.
        user().edit().putString("user_id", "1").putString("fname", "Asha").putString("lname", "Verma")
                .putString("email", "asha@example.com").putString("phone", "9876543210")
                .putString("address", "House 12, Sector 22").commit();
        ActivityUserProfile profile = start(ActivityUserProfile.class);
        assertEquals("Asha", text(profile, R.id.fname));
        type(profile, R.id.phone, "98765");
        profile.findViewById(R.id.UPDATE_PROFILE).performClick();
        assertEquals("Please enter valid phone number", error(profile, R.id.phone));
        type(profile, R.id.phone, "9876500000");
        profile.findViewById(R.id.UPDATE_PROFILE).performClick();
        // A valid phone saves the profile and returns to Home, with the new phone in the
        // preferences.
        next(profile, HomeActivity.class);
        assertEquals("9876500000", user().getString("phone", ""));

        profile = start(ActivityUserProfile.class);
        profile.findViewById(R.id.password_label).performClick();
        type(profile, R.id.old_password, "wrong");
        type(profile, R.id.new_password, "secret2");
        type(profile, R.id.confirm_password, "secret2");
        profile.findViewById(R.id.update_password).performClick();
        waitFor(() -> "The old password does not match.".equals(toast()));
        // "secret1" is the password the login test signs in with.
        type(profile, R.id.old_password, "secret1");
        profile.findViewById(R.id.update_password).performClick();
        waitFor(() -> "Your password has been changed.".equals(toast()));

        profile.findViewById(R.id.logoutapp).performClick();
        next(profile, HomeActivity.class);
        // Logging out clears user_id; the empty default here shows it is gone.
        assertEquals("", user().getString("user_id", ""));
    }
}
