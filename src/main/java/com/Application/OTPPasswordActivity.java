/*
 * Resets a password with an emailed one-time code. The caller passes an "email" extra; the user
 * types the code, a new password and its confirmation, and the button checks them in order,
 * showing only the first error on its field. Valid input goes out as a JSON body through
 * HttpRequestThread, whose listeners store a text in message and post 0 for success or 1 for
 * failure to handler. Handler, created on the main thread with the activity, dismisses the
 * progress dialog, shows the centered custom toast, and on 0 returns to the login screen.
 * ResetPassword is a GET-based AsyncTask with similar outcome handling.
 */
package com.Application;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityLoginScreen;
import com.Application.TenDeals.R;
import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPPasswordActivity extends AppCompatActivity {

    LinearLayout reset_password;
    EditText  txtotp,txtpassword,txtverify_password;
    ProgressDialog dialog;
    Toast toast;
    TextView ViewToast;
    /**
     * Filled from the launching Intent; it stays empty only when there is no Intent.
     */
    String email = "";
    String otp = "";
    String password = "";
    String verify_password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otppassword);

        initToast();

        if(getIntent() != null)
        {
            email = getIntent().getStringExtra("email");
        }
       // Must run before the listener below, since reset_password is null until found here.
       setWidgets();

        reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otp = txtotp.getText().toString().trim();
                password = txtpassword.getText().toString().trim();
                verify_password = txtverify_password.getText().toString().trim();

                // Checks run top to bottom and stop at the first failure; for example an otp of
                // "12" fails the length check and the passwords are not examined. There is a
                // four-character minimum and no maximum.
                if(otp.length() == 0) {
                    txtotp.requestFocus();
                    txtotp.setError("Please enter otp.");
                }
                else if(otp.length() <  4) {
                    txtotp.requestFocus();
                    txtotp.setError("Please enter valid otp.");
                }
                else if(password.length() == 0) {
                    txtpassword.requestFocus();
                    txtpassword.setError("Please enter password.");
                }

                else  if(verify_password.length() == 0) {
                    txtverify_password.requestFocus();
                    txtverify_password.setError("Please enter varify password.");
                }
                else if(!verify_password.equals(password)) {
                    // On a mismatch only the confirmation field is cleared, so the user retypes
                    // just that one.
                    txtverify_password.setText("");
                    txtverify_password.requestFocus();
                    txtverify_password.setError("Password not matched");
                }
                else {
                    // Kept in a field so handler can dismiss it when the request ends.
                    dialog = ProgressDialog.show(OTPPasswordActivity.this, "", "wait...", true);

                    HttpRequestThread dealerRequest = new HttpRequestThread(
                            "https://www.deals-shop.example/webservices/webiws.php",
                            getJSONRequest().toString(),
                            responselistener,exceptionListener);
                    dealerRequest.start();
                }
            }
        });


    }

    /**
     * Builds the request body with keys action, email, otp and pass from the fields; if a put
     * fails, the error is printed and the partly filled object is still returned.
     */
    private JSONObject getJSONRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "updatepasswordotp");
            jsonObject.put("email", email);
            jsonObject.put("otp", otp);
            jsonObject.put("pass", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * One toast with a custom centered view is built once and reused; callers change ViewToast's
     * text and the duration before each show.
     */
    private void initToast(){
        Context context = getApplicationContext();
        View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
        ViewToast = (TextView)toastRoot.findViewById(R.id.toast_text);
        toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    private void setWidgets()
    {
        txtotp = (EditText)findViewById(R.id.otp);
        txtpassword = (EditText)findViewById(R.id.password);
        txtverify_password = (EditText)findViewById(R.id.verify_password);
        reset_password  = (LinearLayout)findViewById(R.id.reset_password);
    }


    /**
     * Reports its outcome through successvalue: "1" once an HTTP 200 body is read, "2" otherwise.
     */
    class ResetPassword extends AsyncTask<String, String, String> {

        String successvalue = "2";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(OTPPasswordActivity.this, "", "wait...", true);
        }

        @Override
        protected String doInBackground(String... args) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;
            String responseString = null;
            try {
                // The values are joined straight into the query string of a GET request to the
                // same endpoint.
                response = httpclient.execute(new HttpGet("https://www.deals-shop.example/webservices/webiws.php?action=updatepasswordotp&email="+ email+"&otp="+otp+"&pass="+password));
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    responseString = out.toString();
                    successvalue = "1";
                    out.close();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    successvalue = "2";
                    // The thrown IOException is caught just below, leaving responseString null and
                    // successvalue "2".
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String file_url) {

            dialog.dismiss();
            try {

                // With "1", the body is parsed: a success of "1" shows the message and opens
                // login, another success value shows nothing, and a missing success key shows
                // "msg". Any parse error lands in the catch and shows the generic server error.
                if (successvalue.equalsIgnoreCase("1")) {
                    JSONObject jsonObject = new JSONObject(file_url);

                    if (jsonObject.has("success")) {
                        if (jsonObject.getString("success").equals("1")) {
                            ViewToast.setText(jsonObject.getString("message"));
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();

                            Intent intent = new Intent(OTPPasswordActivity.this,ActivityLoginScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ViewToast.setText(jsonObject.getString("msg"));
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else if (successvalue.equalsIgnoreCase("2")) {
                    ViewToast.setText("Server Error! Try Later.");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    ViewToast.setText("Server Error! Try Later.");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (Exception e) {
                ViewToast.setText("Server Error! Try Later");
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Shared by the listeners and handler; it is written before each sendEmptyMessage so handler
     * shows the latest text.
     */
    String message = "";
    IHttpResponseListener responselistener = new IHttpResponseListener() {

        @Override
        public void handleResponse(String data) {
            Log.e("", "" + data);

            try {
                JSONObject jsonObject = new JSONObject(data);

                // getString throws if "success" or "message" is missing, which sends the generic
                // "Server Error." with code 1.
                String success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                if (success.equals("1")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message = "Server Error.";
                handler.sendEmptyMessage(1);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog is dismissed only while showing, so a second message does not dismiss it
            // again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            switch (msg.what) {
                case 0: {
                    ViewToast.setText(message);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();

                    // CLEAR_TOP removes any activities above an existing login screen in the task,
                    // and finish ends this screen either way.
                    Intent intent = new Intent(OTPPasswordActivity.this,ActivityLoginScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                    break;
                }


                case 1: {
                    ViewToast.setText(message);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    break;
                }


                // Reached only for codes other than 0 and 1; the listeners here send just those
                // two.
                default: {
                    ViewToast.setText("Error! try later.");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    };

    IHttpExceptionListener exceptionListener = new IHttpExceptionListener() {
        @Override
        public void handleException(String data) {
            // The exception text becomes the toast message and is handled like a failed reset.
            message = data;
            handler.sendEmptyMessage(1);
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_otppassword, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
