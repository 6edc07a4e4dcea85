/*
 * Lets a user ask for a password reset code by entering an email or phone number. onCreate wires
 * the views, sends a screen view to the analytics tracker and builds a custom toast. Tapping reset
 * starts an HttpRequestThread that sends a JSON body with the action and the entered text. The
 * response and exception listeners store a message in msg and post a code to handler. handler runs
 * on the main thread because it is created while the activity is constructed there. It dismisses
 * the progress dialog and shows msg, and for codes 0 and 2 it opens OTPPasswordActivity with the
 * entered text under the "email" extra. ResetPassword is a separate GET-based path with its own
 * result handling.
 */
package com.Application.TenDeals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.AnalyticsPackage.Analytics;
import com.Application.OTPPasswordActivity;
import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.JSONParser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResetPassword extends Activity implements OnClickListener {

	ImageView Facebook,Twitter;
	Typeface font;
	TextView About_Product,Label_Contacts,Contact_us_btn,My_info,Address,ContentAll,Fill_Label,Rating_Label,desc_text;
	TextView Product_Detail,Product_Details_more,Product_Details_Large,Login_btn,P_Here,send_link_text;
	TextView offer_details,terms;
	TextView My_password,My_deals_btn,Cart_No,E_wallet_label,Know_us,Back,know_deals,reset_text,votes,Over_aLL_rating;
	RelativeLayout Cart_layout;
	RelativeLayout Back_layout;
	Typeface font1;
	LinearLayout Linear_search_btn;
	LinearLayout Menu_Data_Item;
	Animation animScale;
	LinearLayout Search_layout;
	EditText Reg_mail;
	ImageView Menu_Item;
	ImageView Product_image;
	EditText Search_Item;
	ImageView Home_Icon;
	ImageView upper_search;
	JSONParser jsonParser = new JSONParser();
	LinearLayout Reset_Pass_Button;
	SharedPreferences prefUser;
	TextView ViewToast;
	Toast toast;
	Editor Edit;
	ProgressDialog dialog;
	String msg;
	static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	Pattern pattern;
	Matcher matcher;
	JSONObject json;
	public static Activity Reset_Pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_password_new);
		
		initId();

		initToast();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			changeColorStatusBar();
		}
	}

	public void changeColorStatusBar(){
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
	}
	
	/**
	 * Same custom-toast setup as in the other screens. ViewToast is the text view inside the
	 * single reusable toast.
	 */
	private void initToast() {
		// Retrieves the context
		final Context toast_context = getApplicationContext();
		LayoutInflater inflater1 = getLayoutInflater();
		// Inflates the Custom Layout
		View layout = inflater1.inflate(R.layout.toast, null);
		ViewToast = (TextView) layout.findViewById(R.id.toast_text);
		toast = new Toast(toast_context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
	}

	private void initId() {
		// The Application is cast to Analytics to get the tracker. Any failure here, including a
		// ClassCastException, is shown as a toast and the rest of the setup still runs.
		try {

			Tracker t = ((Analytics) getApplication())
					.getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName("ResetPassword");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch(Exception e){
			Toast.makeText(
					getApplicationContext(),
					"Error"+e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		prefUser = getSharedPreferences("User", MODE_PRIVATE);
		// Both fonts must be loaded before they are applied to the views below.
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Regular.ttf");
		font1 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Semibold.ttf");
		Reset_Pass_Button = (LinearLayout)findViewById(R.id.reset_password);
		Reset_Pass_Button.setOnClickListener(this);
		Facebook = (ImageView)findViewById(R.id.facebook);
		Twitter = (ImageView)findViewById(R.id.twitter);
		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);
		Reg_mail = (EditText)findViewById(R.id.reg_mail);
		Reg_mail.setTypeface(font);
		reset_text = (TextView)findViewById(R.id.reset_text);
		desc_text= (TextView)findViewById(R.id.desc_text);
		send_link_text= (TextView)findViewById(R.id.send_link_text);
		reset_text.setTypeface(font1);
		desc_text.setTypeface(font);
		send_link_text.setTypeface(font);


	}
	@Override
	public void onClick(View v) {


		switch(v.getId()){

		
			case R.id.facebook:

				Intent FacebookGo = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("https://www.facebook.com/example-deals"));
				startActivity(FacebookGo);
				break;
			case R.id.twitter:

				Intent TwitterGo = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("https://twitter.com/example-deals"));
				startActivity(TwitterGo);
				break;
			case R.id.reset_password:

				pattern = Pattern.compile(EMAIL_PATTERN);
				matcher = pattern.matcher(Reg_mail.getText().toString().trim());
				// The request goes ahead whenever the trimmed text is non-empty, so both email and
				// phone input reach the server.
				if(Reg_mail.getText().toString().trim().length()==0){
					Reg_mail.requestFocus();
					Reg_mail.setError("Please enter Email Or Phone no.");
				}
				else{
					// Kept in the dialog field so that handler can dismiss it when a response or
					// exception arrives.
					dialog = ProgressDialog.show(this, "", "wait...",
							true);
		
					executeForgotRequest();
				}
				break;

		}

	}

	/**
	 * Sends the untrimmed field text under "email". On a JSONException the object is returned with
	 * whatever was put before the failure.
	 */
	private JSONObject getJSONRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "otpfforgotpass");
			jsonObject.put("email", Reg_mail.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Returns immediately; the outcome arrives through dealerresponseListener or
	 * dealerexceptionListener.
	 */
	private void executeForgotRequest() {
		HttpRequestThread dealerRequest = new HttpRequestThread(
				"https://www.dealsapp.example/webservices/webiws.php",
				getJSONRequest().toString(), dealerresponseListener,
				dealerexceptionListener);
		dealerRequest.start();

	}

	class ResetPassword extends AsyncTask<String, String, String> {

		/**
		 * Stays "2" unless a 200 response body is fully read, in which case it becomes "1".
		 * onPostExecute branches on this value, not only on the returned string.
		 */
		String successvalue = "2";
		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(ActivityResetPassword.this, "", "wait...",
					true);

		}

		protected String doInBackground(String... args) {
			HttpClient httpclient = new DefaultHttpClient();
			String responseString = null;

			try {
				// On a non-200 status the content stream is closed and an IOException is thrown.
				// Both catch blocks swallow the exception, so doInBackground returns null with
				// successvalue "2".
				HttpResponse response = httpclient.execute(new HttpGet("https://www.dealsapp.example/"+
						"webservices/webservice_10deals.php?action=otpforgpass&email="+ Reg_mail.getText().toString()));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					responseString = out.toString();

					successvalue="1";
					out.close();


				} else{
					//Closes the connection.
					response.getEntity().getContent().close();
					successvalue="2";
					throw new IOException(statusLine.getReasonPhrase()); 
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			return responseString;

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String result) {
			dialog.dismiss();

			try{

				// With "1", the body is parsed. A "Success" of "1" shows "Msg" and opens the OTP
				// screen. A body without "Success" shows "msg". A "Success" with any other value
				// shows nothing.
				if(successvalue.equalsIgnoreCase("1")) {

					JSONObject jsonObject = new JSONObject(result);

					if(jsonObject.has("Success")){


						if(jsonObject.getString("Success").equals("1")){

							ViewToast.setText(jsonObject.getString("Msg"));

							toast.setDuration(Toast.LENGTH_LONG);

							toast.show();

							Intent intent = new Intent(ActivityResetPassword.this,
									OTPPasswordActivity.class);
							intent.putExtra("email", Reg_mail.getText().toString());
							startActivity(intent);
						}
					}
					else{


						ViewToast.setText(jsonObject.getString("msg"));

						toast.setDuration(Toast.LENGTH_LONG);

						toast.show();
					}
				}
				else if(successvalue.equalsIgnoreCase("2")){

					ViewToast.setText("Server Error! Try Later.");

					toast.setDuration(Toast.LENGTH_LONG);

					toast.show();

				}

				else{

					ViewToast.setText("Server Error! Try Later.");

					toast.setDuration(Toast.LENGTH_LONG);

					toast.show();

				}
			}

			catch(Exception e)
			{
				Intent intent = new Intent(ActivityResetPassword.this,
						OTPPasswordActivity.class);
				intent.putExtra("email", Reg_mail.getText().toString());
				startActivity(intent);
			}

		}
	}

	/**
	 * Uses the lowercase keys "success" and "message". A null response gives code 1 with "Server
	 * Error!". A success of "1" gives code 0 and any other value gives code 1. A JSONException
	 * puts its own text in msg and gives code 2.
	 */
	IHttpResponseListener dealerresponseListener = new IHttpResponseListener() {

		@Override
		public void handleResponse(String response) {
			Log.e("", "data" + response);
			if (response == null) {

				msg = "Server Error!";
				handler.sendEmptyMessage(1);

			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					msg = jsonObject.getString("message");

					if (jsonObject.getString("success").equals("1")) {
						handler.sendEmptyMessage(0);

					} else {
						handler.sendEmptyMessage(1);

					}

				} catch (JSONException e1) {
					msg = e1.getMessage();
					handler.sendEmptyMessage(2);
				}

			}

		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog may be null or already closed, so it is checked before dismissing.
			if (dialog != null && dialog.isShowing()) {

				dialog.dismiss();

			}
			// Codes 0 and 2 show the message and move on to the OTP screen; code 1 only shows the
			// message. ActivityResetPassword.this.msg is needed because the parameter named msg
			// hides the field.
			switch (msg.what) {
			case 0:

				ViewToast.setText(ActivityResetPassword.this.msg);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();

				Intent intent = new Intent(ActivityResetPassword.this,
						OTPPasswordActivity.class);
				intent.putExtra("email", Reg_mail.getText().toString());
				startActivity(intent);
				break;
			case 1:

				ViewToast.setText(ActivityResetPassword.this.msg);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();

				break;

			case 2:
				ViewToast.setText(ActivityResetPassword.this.msg);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();

				Intent intent1 = new Intent(ActivityResetPassword.this,
						OTPPasswordActivity.class);
				intent1.putExtra("email", Reg_mail.getText().toString());
				startActivity(intent1);
				break;

			}
		}
	};

	/**
	 * Any transport error maps to code 1, with the listener's text shown as the message.
	 */
	IHttpExceptionListener dealerexceptionListener = new IHttpExceptionListener() {

		@Override
		public void handleException(String data) {
			msg = data;
			handler.sendEmptyMessage(1);

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so that analytics sees when this activity
		// starts and stops.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
