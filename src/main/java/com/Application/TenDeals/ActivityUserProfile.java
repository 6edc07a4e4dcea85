/*
 * Lets a signed-in user view and edit profile details, change the password, pick a city and log
 * out, with the user's data kept in the "User" shared preferences. onCreate builds the toolbar,
 * binds the views, fills the fields from those preferences and then loads the city spinner from
 * the Singleton. Every tap goes through one onClick switch. A profile update is sent as a JSON
 * body on an HttpRequestThread; its listeners save the returned details and pass a code to the
 * Handler, which either goes home or shows a toast. A password change runs in the UpdatePassword
 * AsyncTask, which posts form parameters and shows the server's message.
 */
package com.Application.TenDeals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.JSONParser;
import com.Application.Utils.Singleton;
import com.Application.database.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by every method here: InitUi reads the saved profile from it, the spinner listener
     * and the update listener write to it through Edit, and logout clears it.
     */
    SharedPreferences prefUser;
	SharedPreferences.Editor Edit;
	Spinner City_Spinner;

	JSONParser jsonParser = new JSONParser();
	/**
	 * One dialog field serves both background tasks; each onPreExecute replaces it and the
	 * matching onPostExecute dismisses it.
	 */
	ProgressDialog dialog;
	/**
	 * Written by a task's doInBackground and read again in its onPostExecute, so a result is only
	 * read after the request that set it has finished.
	 */
	JSONObject json;
	EditText Phone,AddressField,Fname,Lname,Email,Search_Item;

	/**
	 * city_value and state_code are set by the spinner listener each time a city is selected and
	 * are saved to preferences at the same time.
	 */
	String city_value = "", coupon_value = "",
			coupon_id = "", state_code = "";
	
	Button Update, Update_Password;
	private MySQLiteHelper db;
	ImageView Menu_Item,Home_Icon,upper_search,Facebook,Twitter,Product_image; 
	RelativeLayout cart_Layout,Back_layout;
	/**
	 * Used only when the profile form is submitted; the trimmed email must match the whole
	 * pattern, so a value with no "@" fails.
	 */
	static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	LinearLayout Search_layout,Linear_search_btn,Menu_Data_Item;
	TextView Login_btn,Back,Cart_No,P_Here,Product_Detail,About_Product,
	Fill_Label,offer_details,Label_Contacts,
	Contact_us_btn,Product_Details_Large,Address,Product_Details_more,
	ContentAll,know_deals,terms,My_deals_btn,votes,Rating_Label,LogoutApp;
	
	LinearLayout Password_layout,Form_Layout;
	
	/**
	 * Filled from the form in the UPDATE_PROFILE case just before getJSONRequest reads them;
	 * message holds the text the Handler shows for code 1.
	 */
	String fname = "", lname = "", address = "", email = "",phone = "",message ="";
	
	EditText Old_password,New_Password,Confirm_password;
	Matcher matcher;
	Pattern pattern;
	 private TextView title_text;
     private Toolbar toolbar;

	Typeface font;

	public static Activity Profile_A;

	TextView Know_us,Over_aLL_rating;
	TextView My_info,My_password;
	Animation animScale;
	
	/**
	 * A single Toast with a custom layout is reused for every notice; callers change ViewToast's
	 * text and the duration before calling show.
	 */
	Toast toast;
	TextView ViewToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_screen);
		// The toolbar is looked up inside the layout, so this has to run after setContentView.
		initToolBar();
		font = Typeface.createFromAsset(getAssets(), "fonts/Avenir.ttc");
		prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);
		Edit = prefUser.edit();

		db = new MySQLiteHelper(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		InitUi();
		// The toast must exist before any click or network reply can try to show it.
		InitCustomToast();
		// setCityData runs after InitUi has attached the spinner listener, so the selection it
		// restores also goes through that listener and is written back to preferences.
		setCityData();

		// setStatusBarColor only exists from Lollipop on, so older devices keep the default bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			changeColorStatusBar();

	}

	public void changeColorStatusBar()
	{
		Window window = getWindow();
		// The status bar color only takes effect once the translucent flag is cleared and the
		// window is set to draw system bar backgrounds.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
	}

	
    private void InitCustomToast(){
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with no parent because it becomes the toast's own view and not
        // part of the activity's hierarchy.
        View layout =  inflater.inflate(R.layout.toast, null);
         ViewToast = (TextView) layout.findViewById(R.id.toast_text);
        // The actual toast generated here.
         toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER,0, 0);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
	}
	
	private void InitUi() {

		Facebook = (ImageView) findViewById(R.id.facebook);
		Twitter = (ImageView) findViewById(R.id.twitter);
		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);
		
		LogoutApp=(TextView)findViewById(R.id.logoutapp);
		LogoutApp.setOnClickListener(this);

		Back=(TextView)findViewById(R.id.back_btn);
		Back.setOnClickListener(this);
		Back.setTypeface(font);

		Fname = (EditText) findViewById(R.id.fname);
		Lname = (EditText) findViewById(R.id.lname);
		Email = (EditText) findViewById(R.id.email); 
		Phone = (EditText) findViewById(R.id.phone);
		AddressField = (EditText) findViewById(R.id.address);

		Fname.setTypeface(font);
		Lname.setTypeface(font);
		Email.setTypeface(font); 
		Phone.setTypeface(font);

		City_Spinner=(Spinner)findViewById(R.id.city_spinner);
		AddressField.setTypeface(font);

		Old_password=(EditText)findViewById(R.id.old_password);
		New_Password=(EditText)findViewById(R.id.new_password);
		Confirm_password=(EditText)findViewById(R.id.confirm_password);

		Old_password.setTypeface(font);
		New_Password.setTypeface(font);
		Confirm_password.setTypeface(font);

		// A stored value that equals "null" in any case is left out of the field, so the field
		// stays empty instead of showing that word.
		if(!prefUser.getString("fname", "").equalsIgnoreCase("null"))
		Fname.setText(prefUser.getString("fname", ""));
		if(!prefUser.getString("lname", "").equalsIgnoreCase("null"))
		Lname.setText(prefUser.getString("lname", ""));
		if(!prefUser.getString("email", "").equalsIgnoreCase("null"))
			Email.setText(prefUser.getString("email", ""));
		if(!prefUser.getString("phone", "").equalsIgnoreCase("null"))
			Phone.setText(prefUser.getString("phone", ""));
		if(!prefUser.getString("address", "").equalsIgnoreCase("null"))
			AddressField.setText(prefUser.getString("address", ""));

		Password_layout=(LinearLayout)findViewById(R.id.password_layout);
		Form_Layout=(LinearLayout)findViewById(R.id.form_layout);

		Update=(Button)findViewById(R.id.UPDATE_PROFILE);
		Update.setTypeface(font);
		Update.setOnClickListener(this);

		Update_Password=(Button)findViewById(R.id.update_password);
		Update_Password.setTypeface(font);
		Update_Password.setOnClickListener(this);

		know_deals=(TextView)findViewById(R.id.upper_text);
		know_deals.setTypeface(font);

		Fill_Label=(TextView)findViewById(R.id.label_logo);
		Fill_Label.setTypeface(font);
		
		Label_Contacts=(TextView)findViewById(R.id.screen_name);
		Label_Contacts.setTypeface(font);
		
		Back_layout = (RelativeLayout) findViewById(R.id.for_back);
		
		My_info=(TextView)findViewById(R.id.myinfo_label);
		My_info.setTypeface(font);
		My_info.setOnClickListener(this);
		
		My_password=(TextView)findViewById(R.id.password_label);
		My_password.setOnClickListener(this);
		My_password.setTypeface(font);
		// Android calls onItemSelected for the first selection as well as for user taps, so
		// preferences are refreshed each time the screen opens.
		City_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				city_value = arg0.getItemAtPosition(arg2).toString();

				Edit.putString("city_value", city_value);
				Singleton.getInstance().setmCurrentcity(city_value);
				
				
				// The state code depends only on the city: "Chandigarh" gives "CH" and every other
				// city, known or not, gives "PB".
				if (city_value.equalsIgnoreCase("Chandigarh")) {
					state_code = "CH";
				} else if (city_value.equalsIgnoreCase("Mohali")) {
					state_code = "PB";
				}
				else if (city_value.equalsIgnoreCase("Amritsar")) {
					state_code = "PB";
				}
				else if (city_value.equalsIgnoreCase("Patiala")) {
					state_code = "PB";
				}
				else
				{
					state_code = "PB";
				}
				Edit.putString("state", state_code);
				// commit writes city_value and state together and synchronously, so the next
				// preference read sees both.
				Edit.commit();
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.facebook:
			Intent FacebookGo = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://www.facebook.com/example.shop"));
			startActivity(FacebookGo);
			break;
		case R.id.twitter:
			Intent TwitterGo = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://twitter.com/exampleshop"));
			startActivity(TwitterGo);
			break;	
		// The two tab labels switch between the profile form and the password form; the white
		// background marks the active tab and grey the other.
		case R.id.myinfo_label:
			Form_Layout.setVisibility(View.VISIBLE);
			Password_layout.setVisibility(View.GONE);
			My_password.setBackgroundColor(Color.parseColor("#999999"));
			My_info.setBackgroundColor(Color.parseColor("#FFFFFF"));
			break;
		case R.id.password_label:
			Form_Layout.setVisibility(View.GONE);
			Password_layout.setVisibility(View.VISIBLE);
			My_password.setBackgroundColor(Color.parseColor("#FFFFFF"));
			My_info.setBackgroundColor(Color.parseColor("#999999"));
			break;
		case R.id.update_password:
			// The checks run in order and only the first failure is reported: an empty old
			// password hides any problem with the new one. For example, if the new and confirm
			// values are "abc" and "abd", the request is only blocked at the match check.
			if(Old_password.getText().toString().length()==0)
			{
                  ViewToast.setText("Please enter old password");
                  toast.setDuration(Toast.LENGTH_LONG);
                  toast.show();
			}	
			else if(New_Password.getText().toString().length()==0)
			{
				
                  ViewToast.setText("Please enter New password");
                  toast.setDuration(Toast.LENGTH_LONG);
                  toast.show();
			}	
			
			else if(Confirm_password.getText().toString().length()==0)
			{
                  ViewToast.setText("Please enter Confirm password");
                  toast.setDuration(Toast.LENGTH_LONG);
                  toast.show();
			}	
			else if(!Confirm_password.getText().toString().equals(New_Password.getText().toString()))
			{
				
                  ViewToast.setText("Password not matched");
                  toast.setDuration(Toast.LENGTH_LONG);
                  toast.show();
			}	
			else
				new UpdatePassword().execute();
			break;
		case R.id.logoutapp:
			// clear removes every key in "User", including user_id, so later screens see no
			// signed-in user.
			Edit.clear().commit();
			Intent home = new Intent(ActivityUserProfile.this, HomeActivity.class);
			// CLEAR_TOP drops any activities above an existing home screen instead of stacking a
			// new one on top.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			finish();
			break;
		case R.id.UPDATE_PROFILE:
			// The fields are read and trimmed first so that both the validation below and
			// getJSONRequest use the same values.
			pattern = Pattern.compile(EMAIL_PATTERN);
			matcher = pattern.matcher(Email.getText().toString().trim());
			fname = Fname.getText().toString().trim();
			lname = Lname.getText().toString().trim();
			email = Email.getText().toString().trim();
			phone= Phone.getText().toString().trim();
			address=AddressField.getText().toString().trim();
			

			// Only the first failing field gets focus and an error. The last name is not checked,
			// and the phone check counts characters, not digits: "12345" fails with length 5,
			// while any 10-character entry passes.
			if (fname.length() == 0) {

				Fname.requestFocus();
				Fname.setError("Please enter firstname.");

			} 
			else if (email.length() == 0) {

				Email.requestFocus();
				Email.setError("Please enter email address.");

			} else if (!matcher.matches()) {

				Email.requestFocus();
				Email.setError("Please enter valid email address.");

			} else if (phone.length() == 0) {

				Phone.requestFocus();
				Phone.setError("Please enter phone number");
				
			}
			else if (phone.length() !=10) {

				Phone.requestFocus();
				Phone.setError("Please enter valid phone number");
				
			}else if (address.length() == 0) {

				AddressField.requestFocus();
				AddressField.setError("Please enter address");
			}
			else{
				// The body comes from getJSONRequest, which reads the fields filled above. The
				// reply or error goes to the two listener fields, whose results reach the UI
				// through the handler.
				HttpRequestThread dealerRequest = new HttpRequestThread("https://www.shop.example/webservices/webiws.php", getJSONRequest().toString(), updateProfileResponseListener, updateProfileexceptionListener);
				dealerRequest.start();
			}
			
			break;
		}
	}

	private void initToolBar() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The built-in title is hidden because the toolbar's own title_text view shows the screen
		// name.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		title_text = (TextView) toolbar.findViewById(R.id.title_text);
		title_text.setText("My Profile");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The up arrow acts the same as the device back button.
				onBackPressed();

			}
		});

	}

	private void setCityData() {
		
		// initInstance runs before getInstance so the city list is ready before the adapter reads
		// it.
		Singleton.initInstance();
		Singleton SingleInstance = Singleton.getInstance();
		
		Log.e("", "LENGTH"+SingleInstance.getCity_name().length);
		ArrayAdapter<String> adapter1=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,SingleInstance.getCity_name());    
		City_Spinner.setAdapter(adapter1); 
		// The spinner starts on the saved city, or on "Chandigarh" if none is saved; the Singleton
		// turns that name into a list position.
		City_Spinner.setSelection(SingleInstance.getSelectedCityIndex(prefUser.getString("city_value", "Chandigarh")));

	}
	
	class UpdatePassword extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user; it stays until onPostExecute dismisses
            // it.
            dialog = ProgressDialog.show(ActivityUserProfile.this, "", "Updating Password.", true);
        }

        protected String doInBackground(String... args) {
        	
        	 // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
           
            // With no stored user_id the request is still sent, with an empty userid.
            params.add(new BasicNameValuePair("userid", prefUser.getString("user_id", "")));
            params.add(new BasicNameValuePair("newpassword", New_Password.getText().toString()));
            params.add(new BasicNameValuePair("oldpassword",Old_password.getText().toString()));
           
            //   getting JSON Object
            String Url = "https://www.shop.example/webservices/webservice_main.php?action=changepassword";
            Log.e("", "Url" + Url);
            // Sent as a POST with form parameters. The reply is kept in the json field so
            // onPostExecute can read it on the UI thread.
            json = jsonParser.makeHttpRequest(Url,"POST", params);
            if (json != null) {
            Log.d("eroor", json.toString());
			
            try {
					json.getString("success");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
            
			}

            // An empty string stands for no reply; onPostExecute reads the json field directly
            // instead of this value.
            return json == null ? "" : json.toString();
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog
            dialog.dismiss();
            try {

            	// Only a success value of "1" counts as success and empties the three password
            	// fields. Any other value leaves the fields as typed, and both branches show
            	// data.message from the reply.
            	if(json.getString("success").equalsIgnoreCase("1")){
            		ViewToast.setText(json.getJSONObject("data").getString("message"));
                      toast.setDuration(Toast.LENGTH_LONG);
                      toast.show();
                      Log.e("", "file_url"+file_url);
                      Confirm_password.setText("");
            		  Old_password.setText("");
                      New_Password.setText("");
            	}
				else{
						ViewToast.setText(json.getJSONObject("data").getString("message"));
	                      toast.setDuration(Toast.LENGTH_LONG);
	                      toast.show();
	                      Log.e("", "file_url"+file_url);
				}

			} catch (Exception e) {
				// No reply, or one without the expected fields, is reported as an error.
				e.printStackTrace();
				ViewToast.setText("Error!  Try later.");
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}


        }
	}
	
	/** * Async Task to save the profile details in background */

	class DetailSaving extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ActivityUserProfile.this, "",
					"Updating Your Profile.", true);
		}

		@Override
		protected String doInBackground(String... args) {
			String successvalue = "";
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Log.e("", "---http://www.shop.example/webservices/user_webservice.php?action=update_profile&id="
					+ prefUser.getString("user_id", "") + "&f_name="
					+ Fname.getText().toString() + "&email="
					+Email.getText().toString()+ "&city="+city_value);

			json = jsonParser.makeHttpRequest("https://www.shop.example/webservices/user_webservice.php?action=update_profile&id="
					+ prefUser.getString("user_id", "") + "&f_name="
					+ Fname.getText().toString() + "&email="
					+ Email.getText().toString() +"&city="+city_value, "GET",

					params);
			
			 if (json != null) {
		            Log.d("eroor", json.toString());
		            try {
						successvalue = json.getString("success");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
		        }
			return successvalue;

		}

		

		protected void onPostExecute(String file_url) {
			dialog.dismiss();
			if (file_url.trim().equalsIgnoreCase("1")) {
				try {

					
					Edit.putString("user_name", json.getString("f_name")+json.getString("l_name"));
					Edit.putString("fname", json.getString("f_name"));
					Edit.putString("lname", json.getString("l_name"));
					Edit.putString("email", json.getString("email"));
					if (Phone.getText().toString().length() > 0)
					{
						Edit.putString("phone", Phone.getText().toString());
					}
					if (AddressField.getText().toString().length() > 0)
					{
						Edit.putString("address", AddressField.getText().toString());
					}
					Edit.commit();
					ViewToast.setText(json.getString("msg"));
				      toast.setDuration(Toast.LENGTH_LONG);
				      toast.show();
					if (prefUser.getBoolean("From_Cart", false)) {
						if (db.getItemCount() != 0) {

							Edit.putBoolean("From_Cart", false);
							Edit.commit();

							finish();

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} 
			else if (file_url.trim().equalsIgnoreCase("0")) {

				try {
					ViewToast.setText(json.getString("msg"));
				      toast.setDuration(Toast.LENGTH_LONG);
				      toast.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (file_url.trim().equalsIgnoreCase("3")) {

				try {
					ViewToast.setText(json.getString("msg"));
				      toast.setDuration(Toast.LENGTH_LONG);
				      toast.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}
	
	private JSONObject getJSONRequest() {

		// Builds the body of the profile update. It needs fname, lname, email, phone and address
		// to be set by the UPDATE_PROFILE case first.
		JSONObject jsonRequest = new JSONObject();

		try {

			jsonRequest.put("action", "update_profile");
			jsonRequest.put("id", prefUser.getString("user_id", ""));
			jsonRequest.put("fname", fname);
			jsonRequest.put("lname", lname);
			jsonRequest.put("email", email);
			jsonRequest.put("phone", phone);
			// The one address field is sent twice, under address1 and address2.
			jsonRequest.put("address1", address);
			jsonRequest.put("address2", address);
			// The city comes from preferences, which the spinner listener updates, and not from
			// the form; with nothing saved it falls back to the lowercase "chandigarh".
			jsonRequest.put("city_name", prefUser.getString("city_value", "chandigarh"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequest;
	}

	/**
	 * Reads the reply as JSON. The message is read before success is checked, so a reply with no
	 * "message" key sends code -1. On success the returned details overwrite the saved profile,
	 * city included, before code 0 is sent.
	 */
	IHttpResponseListener updateProfileResponseListener = new IHttpResponseListener() {

		@Override
		public void handleResponse(String response) {

			
			Log.e("", "data"+response);
			try {

				JSONObject object = new JSONObject(response);
				message = object.getString("message");
			    if (object.getString("success").equalsIgnoreCase("1")) {
			    	JSONObject details = object.getJSONObject("details");

					Edit.putString("user_id", details.getString("id"));
					Edit.putString("user_name", details.getString("firstname")+details.getString("lastname"));
					Edit.putString("fname", details.getString("firstname"));
					Edit.putString("lname", details.getString("lastname"));
					Edit.putString("email", details.getString("email"));
					Edit.putString("phone", details.getString("phone"));
					Edit.putString("address", details.getString("address"));
					Edit.putString("referal_id", details.getString("referal_id"));
					Edit.putString("city", details.getString("city"));
					// The server's city is saved as both city and city_value, so the spinner will
					// restore it next time.
					Edit.putString("city_value", details.getString("city"));
					Edit.commit();
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}

			} catch (JSONException e) {
				
				// Text that is not JSON, or that lacks a required key, sends code -1, which shows
				// the generic error instead of a server message.
				handler.sendEmptyMessage(-1);
			}
			

		}
	};

	IHttpExceptionListener updateProfileexceptionListener = new IHttpExceptionListener() {

		public void handleException(String e) {
			// The exception text becomes the message, and code 1 shows it the same way as a
			// rejected update.
			message = e;
			handler.sendEmptyMessage(1);
		};
	};
	


	/**
	 * Created along with the activity and so tied to the main looper; the network listeners send
	 * it codes so that screen changes and toasts happen on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Code 0 goes to the home screen after a successful update, code 1 shows the stored
			// message, and any other code, such as -1, shows a fixed error text.
			switch (msg.what) {
			case 0:
				Intent i = new Intent(ActivityUserProfile.this, HomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				break;
			case 1:
				ViewToast.setText(message);
			      toast.setDuration(Toast.LENGTH_LONG);
			      toast.show();
				break;
			default:
				ViewToast.setText("Error!  Try later.");
			      toast.setDuration(Toast.LENGTH_LONG);
			      toast.show();
				break;
			}
		}
	};
}
