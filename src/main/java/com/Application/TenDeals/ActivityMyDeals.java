/*
 * Shows the signed-in user's order history as a list. onCreate sets up the toolbar, font,
 * preferences, views and one reusable custom toast, then starts GetOrder. GetOrder fetches the
 * orders for the stored user_id on a background thread and turns each JSON order into an
 * Order_Data with a formatted date header. It appends them to the shared order_Data list, which
 * onPostExecute binds to a Product_adapter, or it shows a "No Order History." toast when the list
 * is empty. The font is loaded before InitUi so that InitUi can apply it to the views.
 */
package com.Application.TenDeals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.Utils.JSONParser;
import com.Application.Utils.Order_Data;
import com.Application.adapter.Product_adapter;
import com.Application.database.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyDeals extends AppCompatActivity implements OnClickListener{
	
	SharedPreferences prefUser;
	private MySQLiteHelper db;
	Typeface font;
	TextView Wallet_value;
	ImageView Facebook,Twitter;
	TextView Back;
	TextView know_deals;
	JSONParser jsonParser = new JSONParser();
	JSONObject json;
	public ProgressDialog dialog;
	private Toolbar toolbar;
	private TextView title_text;
	public static Activity My_Deals;
	ListView Cart_List;
	TextView ViewToast;
	Toast toast;

	/**
	 * Filled by GetOrder.doInBackground on the worker thread and read in onPostExecute on the main
	 * thread. Entries are only appended; nothing in this class clears the list.
	 */
	ArrayList<Order_Data> order_Data = new ArrayList<Order_Data>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_deals_layout);
		initToolBar();
		font = Typeface.createFromAsset(getAssets(),"fonts/Avenir.ttc");
		// The "User" preferences supply the user_id that GetOrder puts in the request URL.
		prefUser = getSharedPreferences("User",MODE_PRIVATE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InitUi();
		InitCustomToast();
		new GetOrder().execute();
		// Window.setStatusBarColor exists only from API 21 (Lollipop) on, hence the version guard.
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
	private void initToolBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		title_text = (TextView) toolbar.findViewById(R.id.title_text);
		title_text.setText("My Deals");
		// The toolbar's up arrow behaves the same as the system back button.
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * Builds a single Toast with a custom layout. Callers set text on ViewToast, the toast's inner
	 * text view, and then show this same toast instance.
	 */
	private void InitCustomToast() 
	{

		// Retrieves the context 
	    final Context toast_context = getApplicationContext();
		LayoutInflater inflater1 = getLayoutInflater();
		//Inflates the Custom Layout
		View layout = inflater1.inflate(R.layout.toast,null);
		ViewToast = (TextView) layout.findViewById(R.id.toast_text);
	    toast = new Toast(toast_context);
	    toast.setView(layout);
	    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
	}
	private void InitUi(){
		Wallet_value = (TextView)findViewById(R.id.wallet_value);
		Facebook = (ImageView)findViewById(R.id.facebook);
		Twitter = (ImageView)findViewById(R.id.twitter);
		Cart_List = (ListView)findViewById(R.id.cart_item_list);
		Back = (TextView)findViewById(R.id.back_btn);
		know_deals = (TextView)findViewById(R.id.upper_text);
		know_deals.setTypeface(font,Typeface.BOLD);
		Back.setOnClickListener(this);
		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);
		Wallet_value.setTypeface(font);
	}

	@Override
	public void onClick(View v) {
		// The Facebook and Twitter icons open their pages in whichever app handles ACTION_VIEW for
		// the URL.
		switch(v.getId()){
		case R.id.facebook:

			Intent FacebookGo = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.facebook.com/example-deals"));
			startActivity(FacebookGo); 
			break;
		case R.id.twitter:

			Intent TwitterGo = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://twitter.com/example-deals"));
			startActivity(TwitterGo); 
			break;
		default:
			break;

		}		
	}
		
	class GetOrder extends AsyncTask<String, String, String> {

		/**
		 * Returned unchanged; onPostExecute decides what to show by the size of order_Data, not by
		 * this value.
		 */
		String successvalue = "";
		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Indeterminate and non-cancelable through the last flag. It is stored in the activity
			// field so that onPostExecute can dismiss it.
			dialog = ProgressDialog.show(ActivityMyDeals.this, "", "wait...",
					true);

		}

		protected String doInBackground(String... args) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// A GET request with an empty parameter list. If no user_id is stored, an empty string
			// is appended to the query. A null result skips parsing and leaves the list empty.
			json = jsonParser.makeHttpRequest(
					"https://www.dealsapp.example/webservices/user_orders.php?user="
							+ prefUser.getString("user_id", ""), "GET",
					params);
			

			if (json != null) {
				Log.d("eroor", json.toString());
				try {

					// getJSONArray throws if "orders" is missing. The catch below then ends the
					// loop, and any orders added before the failure are kept.
					JSONArray Array_Data = json.getJSONArray("orders");
					
					for(int i=0; i<Array_Data.length(); i++){
						
						Order_Data Data = new Order_Data();
						JSONObject jobj = Array_Data.getJSONObject(i);
						
						// A missing coupon_no, name or status becomes "". A missing excerpt,
						// expiry_date or image leaves that field unset.
						if (jobj.has("coupon_no")) {
							
							Data.order_no = jobj.getString("coupon_no");
						}
						else{
							Data.order_no="";
						}
						
						if (jobj.has("contents")) {
							
							JSONObject obj = jobj.getJSONObject("contents");
							
							if (obj.has("name")) {

								Data.order_desc = obj.getString("name");

							}
							else{
								Data.order_desc = "";
							}
							if (obj.has("excerpt")) {

								Data.excerpt = obj.getString("excerpt");

							}
							if (obj.has("expiry_date")) {

								Data.expiry_date = obj.getString("expiry_date");

							}
						}
						
						if (jobj.has("status")) {

							Data.order_status = jobj.getString("status");

						}
						else{
							Data.order_status = "";
						}
						
						if (jobj.has("ordered_on")) {

							// Expects the value to start with yyyy-MM-dd. Characters 0-3 give the
							// year, 5-6 the month and 8-9 the day. A value shorter than ten
							// characters throws StringIndexOutOfBoundsException, which the
							// JSONException handler does not catch.
							String date = jobj.getString("ordered_on");
							date = date.substring(0,10);
							String year = date.substring(0,4);
							String month = date.substring(5,7);
							String lower_date = date.substring(8,10);
							
							Data.order_date_lower = lower_date;
									
							// Maps the two-digit month to a label. For example "03" becomes "MAR"
							// and "06" becomes "JUNE". A value outside 01-12 stays as its digits.
							if(month.equalsIgnoreCase("01"))
							{
								month="JAN";
							}
							else if(month.equalsIgnoreCase("02"))
							{
								month="FEB";
							}
							else if(month.equalsIgnoreCase("03"))
							{
								month="MAR";
							}
							else if(month.equalsIgnoreCase("04"))
							{
								month="APR";
							}
							else if(month.equalsIgnoreCase("05"))
							{
								month="MAY";
							}
							else if(month.equalsIgnoreCase("06"))
							{
								month="JUNE";
							}
							else if(month.equalsIgnoreCase("07"))
							{
								month="JULY";
							}
							else if(month.equalsIgnoreCase("08"))
							{
								month="AUG";
							}
							else if(month.equalsIgnoreCase("09"))
							{
								month="SEP";
							}
							else if(month.equalsIgnoreCase("10"))
							{
								month="OCT";
							}
							else if(month.equalsIgnoreCase("11"))
							{
								month="NOV";
							}
							else if(month.equalsIgnoreCase("12"))
							{
								month="DEC";
							}
					
							// With month "03" and year "yyyy", the header is "MAR , yyyy". The day
							// is kept separately in order_date_lower.
							Data.order_date_header = month +" , "+year;
						}
						
						// Reads "contents" a second time, only to pick up the image URL.
						if (jobj.has("contents")) {
							
							JSONObject contents = jobj.getJSONObject("contents");
							
							if (contents.has("image")) {

								String imageString = contents.getString("image");
								Data.image_url = imageString;

							}
							
						}
						
						// Every order is appended, even when some fields were absent.
						order_Data.add(Data);
						
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			return successvalue;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String result) {
			// Dismissed first, so the dialog closes both when orders were found and when none
			// were.
			dialog.dismiss();
			// An empty list covers both a failed request and a user with no orders.
			if(order_Data.size()>0){
				Product_adapter adapter = new Product_adapter(ActivityMyDeals.this,order_Data);
				Cart_List.setAdapter(adapter);
			}
			else{
				ViewToast.setText("No Order History.");
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}

			
		}
	}
}
