/*
 * Runs the account sign-up screen. It collects name, email, phone, password, referral code and a
 * city, and checks them in a fixed order when the create-account control is tapped. It then posts
 * a JSON registration request on an HttpRequestThread. The response and exception listeners store
 * the result in the shared `message` field and in the "User" preferences, then post a code to
 * `handler`, which works on the main thread: it dismisses the progress dialog, shows the custom
 * toast and, on success, opens OTPVerification as a new task. The spinner's city list is rebuilt
 * from the Singleton on each resume, and each selection is written to both the preferences and the
 * Singleton.
 */
package com.Application.TenDeals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.AnalyticsPackage.Analytics;
import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.JSONParser;
import com.Application.Utils.Singleton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignUp extends Activity implements View.OnClickListener {
	EditText Email, Password, First_Name, Last_Name, Phone, referral_codr, Search_Item;
	Button Toggle_Terms;
	ProgressDialog dialog;
	TextView already_account, Terms, CreateAccout, Upper_lbael, login_text,
			signup_text, Contact_us_btn, know_deals;

	LinearLayout Create_Account;

	RelativeLayout Cart_Layout, Back_layout, Search_layout;

	ImageView Facebook, Twitter, Home_Icon, Menu_Item, upper_search;

	TextView My_deals_btn, Login_btn, ViewToast, Cart_No;

	LinearLayout Menu_Data_Item, Linear_search_btn;

	Typeface font, font1;

	Animation animScale;

	SharedPreferences prefUser;

	SharedPreferences.Editor Edit;

	JSONParser jsonParser = new JSONParser();

	JSONObject json;

	static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	Pattern pattern;

	Matcher matcher;

	Toast toast;

	private Spinner city_spinner;

	String city_value;

	/**
	 * Starts true, so the terms count as agreed until the user taps the toggle; sign-up is refused
	 * only while this is false.
	 */
	boolean toggle_on = true;

	EditText Cpassword;

	/**
	 * Filled by the response and exception listeners before they post to the handler, which then
	 * shows it in the toast.
	 */
	String message = "";

	ProgressDialog pdia = null;

	public static Activity Sign_A;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_new);
		Singleton.initInstance();

		// Must come before the spinner listener is attached and before any selection, because it
		// assigns city_spinner and the Edit editor that the listener writes through.
		initID();
		initToast();
		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The choice is kept in three places: the field used by setCityData, the
				// "city_value" preference read by getJSONRequest, and the Singleton.
				city_value = parent.getItemAtPosition(position).toString();
				Edit.putString("city_value", city_value);
				Edit.commit();
				Singleton.getInstance().setmCurrentcity(city_value);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			changeColorStatusBar();
		}
	}

	public void changeColorStatusBar() {
		Window window = this.getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		// finally change the color
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
	}

	/**
	 * Builds one reusable centered Toast with a custom layout. Callers set the text through
	 * ViewToast, set a duration and call show, so messages reuse the same toast object.
	 */
	private void initToast() {
		Context context = getApplicationContext();

		View cust_toast_dialog = getLayoutInflater().inflate(R.layout.toast,
				null);

		ViewToast = (TextView) cust_toast_dialog.findViewById(R.id.toast_text);

		toast = new Toast(context);
		toast.setView(cust_toast_dialog);
		toast.setGravity(Gravity.CENTER, 0, 0);

	}

	private void initID() {
		// If analytics setup fails, the error is caught and shown so the view binding below still
		// runs; otherwise the fields would stay null and later taps would crash.
		try {
			Tracker t = ((Analytics) getApplication())
					.getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName("SignUp");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Error" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		// Keeps the keyboard closed when the screen opens, even though the first field could take
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Regular.ttf");
		font1 = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans_Semibold.ttf");

		First_Name = (EditText) findViewById(R.id.fname);
		Last_Name = (EditText) findViewById(R.id.lname);
		Email = (EditText) findViewById(R.id.email);
		Phone = (EditText) findViewById(R.id.phone);
		referral_codr = (EditText) findViewById(R.id.referral_codr);
		city_spinner = (Spinner) findViewById(R.id.city_spinner);

		Password = (EditText) findViewById(R.id.password);
		Cpassword = (EditText) findViewById(R.id.confirm_password);
		Upper_lbael = (TextView) findViewById(R.id.label_logo);
		already_account = (TextView) findViewById(R.id.already_account);
		login_text = (TextView) findViewById(R.id.login_text);
		signup_text = (TextView) findViewById(R.id.signup_text);
		CreateAccout = (TextView) findViewById(R.id.CreateAccout);
		Terms = (TextView) findViewById(R.id.label_terms);

		Create_Account = (LinearLayout) findViewById(R.id.create_account);
		Toggle_Terms = (Button) findViewById(R.id.agree_to_terms);

		Create_Account.setOnClickListener(this);
		Toggle_Terms.setOnClickListener(this);
		Facebook = (ImageView) findViewById(R.id.facebook);
		Twitter = (ImageView) findViewById(R.id.twitter);

		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);

		// The login and verification screens share the "User" file through these keys.
		prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);

		Edit = prefUser.edit();

		First_Name.setTypeface(font);
		Last_Name.setTypeface(font);
		Email.setTypeface(font);

		CreateAccout.setTypeface(font1);

		login_text.setTypeface(font);
		signup_text.setTypeface(font1);
		already_account.setTypeface(font1);

		know_deals = (TextView) findViewById(R.id.upper_text);
		know_deals.setTypeface(font, Typeface.BOLD);

		Password.setTypeface(font);
		Cpassword.setTypeface(font);

		login_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing this screen returns to whichever screen started it, which is how the
				// "login" link leads back.
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The city list is rebuilt from the Singleton on every resume, so changes to its list show
		// up after returning to this screen; setCityData keeps the chosen city.
		setCityData();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.twitter:

			break;

		case R.id.facebook:

			break;

		// Flips the agreement flag and swaps the button's background to match, so the flag and the
		// drawable always change together.
		case R.id.agree_to_terms:

			if (toggle_on) {
				Toggle_Terms.setBackgroundResource(R.drawable.turn_off);
				toggle_on = false;
			} else {
				Toggle_Terms.setBackgroundResource(R.drawable.turn_on);
				toggle_on = true;
			}

			break;

		// The checks run top to bottom and stop at the first failure, so only one field is flagged
		// per tap. For example, an empty first name plus a bad email marks only the first name.
		case R.id.create_account:
			pattern = Pattern.compile(EMAIL_PATTERN);

			matcher = pattern.matcher(Email.getText().toString().trim());

			if (First_Name.getText().toString().trim().length() == 0) {
				First_Name.requestFocus();
				First_Name.setError("Please Fill out this Filed.");
			} else if (Last_Name.getText().toString().trim().length() == 0) {

				Last_Name.requestFocus();
				Last_Name.setError("Please Fill out this Filed.");
			} else if (Email.getText().toString().trim().length() == 0
					|| !matcher.matches()) {

				Email.requestFocus();
				Email.setError("Please enter valid Email Address.");
			} else if (Password.getText().toString().trim().length() == 0) {

				Password.requestFocus();
				Password.setError("Please enter Password.");
			}

			else if (Cpassword.getText().toString().trim().length() == 0) {

				Cpassword.requestFocus();
				Cpassword.setError("Please Confirm Password.");
			}

			else if (Phone.getText().toString().trim().length() == 0) {

				Phone.requestFocus();
				Phone.setError("Please enter Phone Number.");
			} else if (Phone.getText().toString().trim().length() < 10) {

				Phone.requestFocus();
				Phone.setError("Please enter valid Phone Number.");
			}

			else if (Password.getText().toString().trim().length() > 0
					&& Cpassword.getText().toString().trim().length() > 0
					&& !Password.getText().toString().trim()
							.equals(Cpassword.getText().toString().trim())) {

				Cpassword.requestFocus();
				Cpassword.setError("Password does not match.");
			}

			else if (!toggle_on) {

				ViewToast.setText("Agree to terms");
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();

			}

			else {
				// The dialog is shown before the request starts and stays up until the handler
				// dismisses it on any outcome.
				dialog = ProgressDialog.show(ActivitySignUp.this, "",
						"Registering you to ShopHub.", true);
				HttpRequestThread dealerRequest = new HttpRequestThread("https://www.shophub.example/webservices/webiws.php", getJSONRequest().toString(),
						signupResponseListener, signupexceptionListener);
				dealerRequest.start();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Rebinds the spinner to the Singleton's current city names. Setting a new adapter resets the
	 * selection, so a previously chosen city is looked up by value and selected again.
	 */
	private void setCityData() {

		Singleton SingleInstance = Singleton.getInstance();

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
				ActivitySignUp.this, android.R.layout.simple_list_item_1,
				SingleInstance.getCity_name());
		city_spinner.setAdapter(adapter1);
		// A city already chosen stays chosen in the new list.
		if (city_value != null) {
			city_spinner.setSelection(adapter1.getPosition(city_value));
		}

	}

	/**
	 * Posts to the register action through JSONParser off the main thread and returns the
	 * response's "success" value as a string. It returns an empty string when there is no response
	 * or no such key; then onPostExecute only dismisses the dialog.
	 */
	class DetailSaving extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ActivitySignUp.this, "",
					"Registering you to deals.", true);

		}

		/**
		 * Sends the registration request
		 */
		@Override
		protected String doInBackground(String... args) {
			int success = 0;
			String successvalue = "";

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Log.e("", "City" + prefUser.getString("city_value", "chandigarh"));

			json = jsonParser.makeHttpRequest(
					"https://www.shophub.example/webservices/webservice_shophub.php?action=register", "POST", params);

			Log.e("Helloooooooooooooooo", json.toString());

			if (json != null) {

				Log.d("eroor", json.toString());

				try {
					success = json.getInt("success");
					successvalue = success + "";
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return successvalue;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 */
		@Override
		protected void onPostExecute(String file_url) {
			dialog.dismiss();

			// On "1", stores the returned profile: "new_regid" as user_id, and first and last name
			// joined with no space ("Ann" + "Lee" gives "AnnLee"). It then commits, shows the
			// server message and moves to OTP verification.
			if (file_url.trim().equalsIgnoreCase("1")) {
				try {
					JSONObject Details = json.getJSONObject("details");

					Edit.putString("user_id", json.getString("new_regid"));
					Edit.putString("user_name", Details.getString("firstname")
							+ Details.getString("lastname"));
					Edit.putString("fname", Details.getString("firstname"));
					Edit.putString("lname", Details.getString("lastname"));
					Edit.putString("email", Details.getString("email"));
					Edit.putString("phone", Details.getString("phone"));
					Edit.putString("address",
							Details.getString("default_billing_address"));
					Edit.putString("E_wallet", json.getString("ewallet"));
					Edit.commit();

					ViewToast.setText(json.getString("message"));
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();

					Intent i = new Intent(ActivitySignUp.this,
							OTPVerification.class);
					// CLEAR_TASK only takes effect together with NEW_TASK; combined, they remove
					// this screen and those below it, so Back from verification cannot return
					// here.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					overridePendingTransition(R.anim.back_slide_in,
							R.anim.back_slide_out);
					finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (file_url.trim().equalsIgnoreCase("0")) {
				try {
					ViewToast.setText(json.getString("message"));
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (file_url.trim().equalsIgnoreCase("3")) {
				try {
					ViewToast.setText(json.getString("message"));
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Parses the reply and reads "message" before checking "success", so the server's text is
	 * available for both outcomes. A missing key or malformed JSON raises JSONException and leads
	 * to code -1, the generic error.
	 */
	IHttpResponseListener signupResponseListener = new IHttpResponseListener() {

		@Override
		public void handleResponse(String responseString) {
			Log.e("", "data"+responseString);
			try {
				JSONObject jo = new JSONObject(responseString);
				message = jo.getString("message");
				if (jo.getString("success").equalsIgnoreCase("1")) {
					JSONObject Details = jo.getJSONObject("details");
					// Unlike DetailSaving, the user id here comes from details.id rather than a
					// top-level key.
					Edit.putString("user_id", Details.getString("id"));
					Edit.putString("user_name", Details.getString("firstname")
							+ Details.getString("lastname"));
					Edit.putString("fname", Details.getString("firstname"));
					Edit.putString("lname", Details.getString("lastname"));
					Edit.putString("email", Details.getString("email"));
					Edit.putString("phone", Details.getString("phone"));
					// These optional keys are written only when present, so values stored under
					// them earlier stay unchanged when the server omits them.
					if (Details
							.has("default_billing_address")) {
						Edit.putString(
								"address",
								Details.getString("default_billing_address"));
					}
					if (Details.has("ewallet")) {
						Edit.putString("E_wallet", Details.getString("ewallet"));
					}
					if (Details.has("referal_id")) {
						Edit.putString("Referral_Code", Details.getString("referal_id"));
					}
					// Commit runs synchronously before the handler is signaled, so the preferences
					// are on disk before the screen changes.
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

	/**
	 * A transport failure reuses code 1, so the exception text is shown like a server refusal and
	 * the form stays open.
	 */
	IHttpExceptionListener signupexceptionListener = new IHttpExceptionListener() {

		@Override
		public void handleException(final String exceptionString) {
			message = exceptionString;
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages are
	 * processed there. It maps 0 to success and navigation, 1 to showing `message`, and any other
	 * value to a fixed error.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// The dialog is null until the first create-account tap, hence the null check
				// before dismissing.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				ViewToast.setText(message);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();

				Intent i = new Intent(ActivitySignUp.this, OTPVerification.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				overridePendingTransition(R.anim.back_slide_in,
						R.anim.back_slide_out);
				finish();
				break;
			case 1:
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				ViewToast.setText(message);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
				break;
			default:
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				ViewToast.setText("Error!  Try later.");
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
				break;
			}
		};
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics can measure the time this screen
		// is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Builds the registration body. Names and referral code are sent as typed, while email, phone
	 * and password are trimmed. The city falls back to "chandigarh" when none was ever selected,
	 * and the notification id falls back to an empty value when no "token" is stored.
	 */
	private JSONObject getJSONRequest() {
		JSONObject j = new JSONObject();

		try {
			j.put("action", "register");
			j.put("fname", First_Name.getText().toString());
			j.put("lname", Last_Name.getText().toString());
			j.put("email", Email.getText().toString().trim());
			j.put("phone", Phone.getText().toString().trim());
			j.put("city_name", prefUser.getString("city_value", "chandigarh"));
			j.put("pass", Password.getText().toString().trim());
			j.put("notification_id", prefUser.getString("token", ""));
			j.put("referalcode", referral_codr.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}
}
