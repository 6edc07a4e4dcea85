/*
 * Lets the signed-in user view and edit their profile. onCreateView fills the form from the "User"
 * preferences and wires the buttons. onActivityCreated refreshes the cart count and loads the
 * spinner with the city list from Singleton; each spinner selection writes the city and its state
 * code straight to preferences. The update button checks a non-empty email, then starts
 * DetailSaving, which sends the form as a GET query. On success, DetailSaving copies the returned
 * names and email, plus the entered phone and address, into preferences. Two tab labels switch
 * between the info form and the password form.
 */
package com.Application.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityDashBoard;
import com.Application.TenDeals.R;
import com.Application.Utils.JSONParser;
import com.Application.Utils.Singleton;
import com.Application.database.MySQLiteHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyProfile extends Fragment implements OnClickListener {

	
	EditText Fname, Lname, Email, Phone,AddressField, Old_password,
			New_Password, Confirm_password, Search_Item;
	LinearLayout Password_layout, Form_Layout, Linear_search_btn,
			Menu_Data_Item, Search_layout;
	RelativeLayout cart_Layout, Back_layout;
	Button Update;
	Button Update_Password;
	TextView know_deals,terms,ViewToast,Back,My_password,My_info;
	TextView About_Product, Address, Cart_No, ContentAll, Know_us, Login_btn,
			My_deals_btn, Over_aLL_rating, P_Here, Product_Detail,
			Product_Details_Large, Product_Details_more, Rating_Label,
			offer_details, votes;
	ImageView Home_Icon, Menu_Item, Product_image, upper_search;
	Animation animScale;
	static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	Pattern pattern;
	Matcher matcher;
	Typeface font;
	Spinner City_Spinner;
	ProgressDialog dialog;
	SharedPreferences prefUser;
	public static Activity Profile_A;
	JSONObject json;
	private MySQLiteHelper db;
	Editor Edit;
	/**
	 * city_value holds the spinner's current text and goes into the update request; state_code is
	 * derived from it and is only written to preferences.
	 */
	String city_value="",coupon_value="",coupon_id="",state_code="";
	TextView Label_Contacts;
	Toast toast;
	ImageView Facebook,Twitter;
	TextView LogoutApp,Fill_Label;


	TextView Contact_us_btn;

	JSONParser jsonParser = new JSONParser();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.myprofile_screen,
				container, false);
		
		font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir.ttc");
		prefUser = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// One editor is reused for every preference write in this fragment; each group of writes
		// ends with commit.
		Edit = prefUser.edit();
		db = new MySQLiteHelper(getActivity());
		((ActivityDashBoard) getActivity()).showArrow();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InitUi(rootView);
		InitCustomToast();

		return rootView;
	}

	private void InitCustomToast() {
		Context context = getActivity().getApplicationContext();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, null);
		ViewToast = (TextView) layout.findViewById(R.id.toast_text);
		
		toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		db = new MySQLiteHelper(getActivity());
		((ActivityDashBoard) getActivity()).updatecart(db.getItemCount());
		((ActivityDashBoard) getActivity()).getSupportActionBar().setTitle("My Profile");
		setCityData();
	}

	
	private void InitUi(View rootView) {
		

		Facebook = (ImageView) rootView.findViewById(R.id.facebook);
		Twitter = (ImageView) rootView.findViewById(R.id.twitter);
		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);
		

		LogoutApp = (TextView) rootView.findViewById(R.id.logoutapp);
		LogoutApp.setOnClickListener(this);
		
		Back = (TextView) rootView.findViewById(R.id.back_btn);
		Back.setOnClickListener(this);
		Back.setTypeface(font);
		
		
		Fname = (EditText) rootView.findViewById(R.id.fname);
		Lname = (EditText) rootView.findViewById(R.id.lname);
		Email = (EditText) rootView.findViewById(com.google.android.gms.R.id.email);
		Phone = (EditText) rootView.findViewById(R.id.phone);
		AddressField = (EditText) rootView.findViewById(R.id.address);
		
		
		Fname.setTypeface(font);
		Lname.setTypeface(font);
		Email.setTypeface(font);
		Phone.setTypeface(font);
		City_Spinner = (Spinner) rootView.findViewById(R.id.city_spinner);
		AddressField.setTypeface(font);
		
		
		Old_password = (EditText) rootView.findViewById(R.id.old_password);
		New_Password = (EditText) rootView.findViewById(R.id.new_password);
		Confirm_password = (EditText) rootView
				.findViewById(R.id.confirm_password);
		
		Old_password.setTypeface(font);
		New_Password.setTypeface(font);
		Confirm_password.setTypeface(font);

		// A stored value equal to the text "null", in any letter case, is left out, so that word
		// never appears in the field.
		if (!prefUser.getString("fname", "").equalsIgnoreCase("null"))
			Fname.setText(prefUser.getString("fname", ""));
		if (!prefUser.getString("lname", "").equalsIgnoreCase("null"))
			Lname.setText(prefUser.getString("lname", ""));
		if (!prefUser.getString("email", "").equalsIgnoreCase("null"))
			Email.setText(prefUser.getString("email", ""));
		if (!prefUser.getString("phone", "").equalsIgnoreCase("null"))
			Phone.setText(prefUser.getString("phone", ""));
		if (!prefUser.getString("address", "").equalsIgnoreCase("null"))
			AddressField.setText(prefUser.getString("address", ""));
		
		
		Password_layout = (LinearLayout) rootView.findViewById(R.id.password_layout);
		Form_Layout = (LinearLayout) rootView.findViewById(R.id.form_layout);
		
		Update = (Button) rootView.findViewById(R.id.UPDATE_PROFILE);
		Update.setTypeface(font);
		Update.setOnClickListener(this);
		
		Update_Password = (Button) rootView.findViewById(R.id.update_password);
		Update_Password.setTypeface(font);
		Update_Password.setOnClickListener(this);
		
		know_deals = (TextView) rootView.findViewById(R.id.upper_text);
		know_deals.setTypeface(font);
		
		
		Fill_Label = (TextView) rootView.findViewById(R.id.label_logo);
		Fill_Label.setTypeface(font);
		Label_Contacts = (TextView) rootView.findViewById(R.id.screen_name);
		Label_Contacts.setTypeface(font);
		
		Back_layout = (RelativeLayout) rootView.findViewById(R.id.for_back);

		My_info = (TextView) rootView.findViewById(R.id.myinfo_label);
		My_info.setTypeface(font);
		My_info.setOnClickListener(this);
		
		My_password = (TextView) rootView.findViewById(R.id.password_label);
		My_password.setOnClickListener(this);
		My_password.setTypeface(font);
		

		// Each selection is saved to preferences at once, not only when the update button is
		// pressed.
		City_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				city_value =arg0.getItemAtPosition(arg2).toString();
				
				// Chandigarh gives CH; every other city, listed or not, gives PB, so Mohali gives
				// PB.
				if(city_value.equalsIgnoreCase("Chandigarh"))
					state_code ="CH";
				else if(city_value.equalsIgnoreCase("Mohali"))
					state_code ="PB";
				else if(city_value.equalsIgnoreCase("Amritsar"))
					state_code ="PB";
				else if(city_value.equalsIgnoreCase("Patiala"))
					state_code ="PB";
				else
					state_code ="PB";
				
				// These writes also run for the selection the spinner makes on its own once its
				// adapter is set.
				Edit.putString("city", city_value);
				Edit.putString("state", state_code);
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
			.setData(Uri
					.parse("https://www.facebook.com/sampleshop"));
			startActivity(FacebookGo);
			break;
		case R.id.twitter:
			Intent TwitterGo = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://twitter.com/sampleshop"));
			startActivity(TwitterGo);
			break;
		
		
		// Shows the info form and hides the password form; the active tab gets a white background
		// and the other a grey one.
		case R.id.myinfo_label:
			Form_Layout.setVisibility(View.VISIBLE);
			Password_layout.setVisibility(View.GONE);
			My_password.setBackgroundColor(Color.parseColor("#999999"));
			My_info.setBackgroundColor(Color.parseColor("#FFFFFF"));
			break;
			
		case R.id.password_label:
			
			// Mirror of the info tab: the password form becomes visible and the tab colours swap.
			Form_Layout.setVisibility(View.GONE);
			Password_layout.setVisibility(View.VISIBLE);
			
			My_password.setBackgroundColor(Color.parseColor("#FFFFFF"));
			My_info.setBackgroundColor(Color.parseColor("#999999"));
			
			break;
			
		case R.id.UPDATE_PROFILE:
			
			
			// The pattern is compiled on each tap; the matcher reads the trimmed email.
			pattern = Pattern.compile(EMAIL_PATTERN);
			matcher = pattern.matcher(Email.getText().toString().trim());
			
			 // An empty email skips the check and is sent empty. A non-empty email that fails
			 // leaves the switch through break, so no request starts.
			 if(Email.getText().toString().trim().length()>0){
			 
			if (!matcher.matches()) {
				Email.requestFocus();
				Email.setError("Please enter valid Email Address.");
				
				  break;
				
				
			}
			 }
			
			// A new task is created for each tap, because an AsyncTask instance can be executed
			// only once.
			DetailSaving Update=new DetailSaving();
			Update.execute();
			
			break;
		
			
			
		}
	}

	
	/**
	 * Called from onActivityCreated, after InitUi has already found City_Spinner.
	 */
	private void setCityData() {

		Singleton.initInstance();
		Singleton SingleInstance = Singleton.getInstance();
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1,
				SingleInstance.getCity_name());
		City_Spinner.setAdapter(adapter1);
		// The list starts at the stored city, so its first selection does not overwrite it.
		int stored = adapter1.getPosition(prefUser.getString("city", ""));
		if (stored >= 0) {
			City_Spinner.setSelection(stored);
		}
	}

	// Encodes a value for use as a URL query parameter
	private static String encodeParam(String value) {
		// Java guarantees UTF-8 support, so the fallback that returns the raw value is not
		// expected to run.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	
	/**
	 * Sends the profile update and returns the response's success field as text; the result is
	 * empty when there is no response or no success key.
	 */
	class DetailSaving extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(getActivity(), "",
					"Updating Your Profile.", true);

		}

		@Override
		protected String doInBackground(String... args) {
			String successvalue = "";

			// getting JSON string from URL
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Each value is URL-encoded so that spaces, & or = in a name or address cannot split
			// the query; for example "a b" is sent as "a+b".
			json = jsonParser
					.makeHttpRequest(
							"https://www.shop.example/webservices/shop_user_webservice.php?action=update_profile&id="
									+ encodeParam(prefUser.getString("user_id", ""))
									+ "&f_name="
									+ encodeParam(Fname.getText().toString())
									+ "&l_name="
									+ encodeParam(Lname.getText().toString())
									+ "&email="
									+ encodeParam(Email.getText().toString())
									+ "&phone="
									+ encodeParam(Phone.getText().toString())
									+ "&address="
									+ encodeParam(AddressField.getText().toString())
									+ "&city=" + encodeParam(city_value), "GET", params);

			
			

			if (json != null) {
				Log.d("eroor", json.toString());
				try {
					// getString turns the value into text whatever its JSON type, so both 1 and
					// "1" give "1".
					successvalue = json.getString("success");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return successvalue;

		}

		@Override
		protected void onPostExecute(String file_url) {
			// A screen that was left meanwhile, with its dialog's window, is not touched.
			if (!isAdded()) {
				return;
			}
			dialog.dismiss();
			// "1" means the profile was saved; preferences are then updated from the response and
			// the form.
			if (file_url.trim().equalsIgnoreCase("1")) {
				try {
					
					
					// user_name joins the two names with no separator, so "A" and "B" give "AB".
					Edit.putString("user_name",
							json.getString("f_name")
							+json.getString("l_name"));
					
					Edit.putString("fname",
							json.getString("f_name"));
					
					Edit.putString("lname",
							json.getString("l_name"));
					
					Edit.putString("email",
							json.getString("email"));
					
					
					// Phone and address come from the form, not the response; an empty field
					// leaves the stored value unchanged.
					if(Phone.getText().toString().length()>0)
						Edit.putString("phone",
							Phone.getText().toString());
					
					
					if(AddressField.getText().toString().length()>0)
						Edit.putString("address",
							AddressField.getText().toString());
					
					
					Edit.commit();
					
					
					// Shows the server's msg. If any key read above is missing, the JSONException
					// skips the rest of this block, including commit and the toast.
					ViewToast.setText(json.getString("msg"));
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				
				
				// If From_Cart is set and the cart has items, the flag is cleared and the
				// dashboard is asked for view 300. With an empty cart the flag stays set.
				if(prefUser.getBoolean("From_Cart", false))
				{
					if(db.getItemCount()!=0)
					{
						Edit.putBoolean("From_Cart", false);
						Edit.commit();
						
						((ActivityDashBoard) getActivity())
						.displayView(300, "","");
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
				}else if (file_url.trim().equalsIgnoreCase("3")) {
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

	
	
}
