/*
 * Asks for a one-time code for the user whose id is stored as "user_id" in the "User" preferences
 * and checks it with the server. The verify button checks the input locally, then VarifyOtp posts
 * the id and code in the background; a result of "1" opens HomeActivity as a fresh task, and
 * anything else shows the server's msg in the custom toast. The resend button runs ResendOtp,
 * which posts only the id and shows msg. Both tasks share the dialog and json fields.
 */
package com.Application.TenDeals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.Utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPVerification extends AppCompatActivity {
    JSONParser jsonParser = new JSONParser();
    Button btnOtp, btnResendOtp;
    ProgressDialog dialog;
    /**
     * Set by the click handler before VarifyOtp starts, and read on that task's background thread.
     */
    String Otp;
    EditText txtOtp;
    Toast toast;
    TextView ViewToast;
    JSONObject json;
    SharedPreferences prefUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);
        setWidgets();
        initToast();
        setListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeColorStatusBar();
        }
    }

    /*** Method To Changed Color of StatusBar ***/
    public void changeColorStatusBar() {
        Window window = OTPVerification.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(OTPVerification.this.getResources().getColor(R.color.colorPrimary));
    }

    private void setWidgets() {
        btnOtp = (Button) findViewById(R.id.btnOtp);
        txtOtp = (EditText) findViewById(R.id.txtOtp);
        btnResendOtp = (Button) findViewById(R.id.btnResendOtp);
    }

    private void setListener() {
        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ResendOtp().execute();

            }
        });
        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Otp = txtOtp.getText().toString().trim();
                // Checked after trimming, with only a lower bound: "  12 " becomes "12", length 2,
                // and gets the invalid message, while "1234" goes to the server.
                if (Otp.length() == 0) {
                    ViewToast.setText("Please enter otp.");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                } else if (Otp.length() < 4) {
                    ViewToast.setText("Please enter valid otp.");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    new VarifyOtp().execute();
                }

            }
        });
    }


    private void initToast() {

        Context context = getApplicationContext();

        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.toast, null);
        ViewToast = (TextView) v.findViewById(R.id.toast_text);
        toast = new Toast(context);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    class ResendOtp extends AsyncTask<String, String, String> {
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate dialog is kept in the shared field so that onPostExecute can
            // dismiss it.
            dialog = ProgressDialog.show(OTPVerification.this, "", "Sending Otp.", true);
        }

        protected String doInBackground(String... args) {

            String successvalue = "";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Log.e("", "prefUser.getString(\"user_id\",null)" + prefUser.getString("user_id", null));
            // If no id is stored, getString returns null and that null is sent as the value.
            params.add(new BasicNameValuePair("userId", prefUser.getString("user_id", null)));

            json = jsonParser.makeHttpRequest("https://www.shopoffers.example/webservicecustomer/resend_otp", "POST", params);
            Log.e("Helloooooooooooooooo", String.valueOf(json));
            // A null reply, or a JSON error before "result" is read, leaves successvalue empty,
            // which callers treat as failure; msg keeps whatever was read before the error,
            // possibly the empty string.
            if (json != null) {
                Log.d("eroor", json.toString());
                try {
                    successvalue = json.getString("result");
                    msg = json.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return successvalue;
            }

            return successvalue;
        }

        @Override
        protected void onPostExecute(String file_url) {
            dialog.dismiss();
            Log.e("", "file_url" + file_url);
            // The toast shows msg whether or not the result is "1".
            if (file_url.equals("1")) {

                ViewToast.setText(msg);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();

            } else {

                ViewToast.setText(msg);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }


        }

    }

    class VarifyOtp extends AsyncTask<String, String, String> {
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(OTPVerification.this, "", "Varifying Otp.", true);
        }

        protected String doInBackground(String... args) {

            String successvalue = "";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // Posts the stored user id with the code that the click handler saved in Otp.
            params.add(new BasicNameValuePair("userId", prefUser.getString("user_id", null)));
            params.add(new BasicNameValuePair("otp", Otp));

            json = jsonParser.makeHttpRequest("https://www.shopoffers.example/webservicecustomer/check_user_verification", "POST", params);
            Log.e("Helloooooooooooooooo", String.valueOf(json));
            if (json != null) {
                Log.d("eroor", json.toString());
                try {
                    successvalue = json.getString("result");
                    msg = json.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return successvalue;
            }

            return successvalue;
        }

        @Override
        protected void onPostExecute(String file_url) {
            dialog.dismiss();
            // Only an exact "1" counts as verified; an empty result from a failed request or parse
            // shows msg, which may then be empty.
            if (file_url.equals("1")) {
                Intent intent = new Intent(OTPVerification.this, HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the task's existing activities, so
                // Back from HomeActivity does not return here; finish() also closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            } else {
                ViewToast.setText(msg);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();

            }
            Log.e("", "file_url" + file_url);

        }

    }
}
