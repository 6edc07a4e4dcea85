/*
 * Checks the email and password fields, then posts a JSON login request on an HttpRequestThread
 * while a progress dialog shows. The response and exception listeners write the outcome into
 * message and the "User" preferences, then signal handler with a code. Handler, built with the
 * activity on the main thread, closes the dialog and either opens HomeActivity or shows message in
 * the custom toast. Message must be set before the signal, since handler reads it only when it
 * runs.
 */
package com.Application.TenDeals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.Web_URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in and keeps the account in the "User" preferences under the keys the other
 * screens read; links to sign-up and to the forgotten password.
 */
public class ActivityLoginScreen extends AppCompatActivity implements View.OnClickListener {

    EditText Email, Password;
    SharedPreferences prefUser;
    SharedPreferences.Editor Edit;
    ProgressDialog dialog;
    /**
     * One Toast is built in onCreate around the inflated toast layout; each later message only
     * changes the text of ViewToast.
     */
    Toast toast;
    TextView ViewToast;
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        initToolBar();
        prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);
        Edit = prefUser.edit();
        Email = (EditText) findViewById(R.id.email);
        Password = (EditText) findViewById(R.id.password);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.signup_text).setOnClickListener(this);
        findViewById(R.id.forgot_text).setOnClickListener(this);
        View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
        ViewToast = (TextView) toastRoot.findViewById(R.id.toast_text);
        toast = new Toast(getApplicationContext());
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.title_text)).setText("Login");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Fields are checked in order, email first, and whitespace-only input counts as
                // empty, so with both empty only the email field gets an error and no request is
                // sent.
                if (Email.getText().toString().trim().length() == 0) {
                    Email.requestFocus();
                    Email.setError("Please enter Email.");
                } else if (Password.getText().toString().trim().length() == 0) {
                    Password.requestFocus();
                    Password.setError("Please enter Password.");
                } else {
                    // The dialog stays up until handler runs, which dismisses it before branching,
                    // for every outcome.
                    dialog = ProgressDialog.show(this, "", "wait...", true);
                    new HttpRequestThread(Web_URL.NEW_WEB_URL, getJSONRequest().toString(),
                            loginResponseListener, loginExceptionListener).start();
                }
                break;
            case R.id.signup_text:
                startActivity(new Intent(this, ActivitySignUp.class));
                break;
            case R.id.forgot_text:
                startActivity(new Intent(this, ActivityResetPassword.class));
                break;
        }
    }

    private JSONObject getJSONRequest() {
        JSONObject j = new JSONObject();
        try {
            j.put("action", "login");
            j.put("email", Email.getText().toString().trim());
            j.put("pass", Password.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    IHttpResponseListener loginResponseListener = new IHttpResponseListener() {
        @Override
        public void handleResponse(String response) {
            try {
                JSONObject jo = new JSONObject(response);
                message = jo.getString("message");
                // Success is compared as a string, so only the text "1" counts as a login;
                // anything else sends code 1 with the server's message.
                if (jo.getString("success").equals("1")) {
                    JSONObject Details = jo.getJSONObject("details");
                    Edit.putString("user_id", Details.getString("id"));
                    // The two names are joined with nothing between, so "Asha" and "Verma" store
                    // "AshaVerma".
                    Edit.putString("user_name", Details.getString("firstname") + Details.getString("lastname"));
                    Edit.putString("fname", Details.getString("firstname"));
                    Edit.putString("lname", Details.getString("lastname"));
                    Edit.putString("email", Details.getString("email"));
                    Edit.putString("phone", Details.getString("phone"));
                    // These three may be absent and optString then stores an empty string, while a
                    // missing id, name, email or phone throws and ends in the generic error text.
                    Edit.putString("address", Details.optString("default_billing_address"));
                    Edit.putString("E_wallet", Details.optString("ewallet"));
                    Edit.putString("Referral_Code", Details.optString("referal_id"));
                    // Commit writes synchronously, so the preferences are complete before the
                    // signal below starts HomeActivity.
                    Edit.commit();
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(-1);
            }
        }
    };

    IHttpExceptionListener loginExceptionListener = new IHttpExceptionListener() {
        @Override
        public void handleException(String data) {
            // The failure text reaches the toast through code 1, the same path as a refused login.
            message = data;
            handler.sendEmptyMessage(1);
        }
    };

    /** 0: logged in; 1: refused or failed, with the text in message; else an unreadable reply. */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (msg.what == 0) {
                Intent i = new Intent(ActivityLoginScreen.this, HomeActivity.class);
                // CLEAR_TOP drops any screens above an existing HomeActivity in the task, and
                // finish removes the login screen, so back does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }
            ViewToast.setText(msg.what == 1 ? message : "Error!  Try later.");
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    };
}
