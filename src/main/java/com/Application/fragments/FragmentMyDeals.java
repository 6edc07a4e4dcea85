/*
 * Shows the signed-in user's order history. When the host activity is created, the fragment passes
 * the local cart count to the dashboard, sets the title and starts GetOrder. GetOrder requests the
 * orders for the user_id in the "User" preferences and turns each one into an Order_Data added to
 * order_Data. Back on the UI thread it either binds that list to a Product_adapter or shows the
 * custom toast. onCreateView must run first, because it sets up the font, preferences, views and
 * toast that the later steps use.
 */
package com.Application.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityDashBoard;
import com.Application.TenDeals.R;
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

public class FragmentMyDeals extends Fragment implements OnClickListener {

	TextView Back;
	SharedPreferences prefUser;
	TextView Wallet_value;
	TextView know_deals;
	ListView Cart_List;
	public static Activity My_Deals;
	ImageView Facebook, Twitter;
	private MySQLiteHelper db;
	// Progress Dialog
	public ProgressDialog dialog;
	JSONParser jsonParser = new JSONParser();
	Typeface font;
	Toast toast;
	TextView ViewToast;
	/**
	 * Holds the last response parsed by GetOrder; when the request yields null, no orders are
	 * added.
	 */
	JSONObject json;
	/**
	 * Filled by doInBackground on the worker thread and read by onPostExecute only after that
	 * finishes; nothing here clears it before a fetch.
	 */
	ArrayList<Order_Data> order_Data = new ArrayList<Order_Data>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.my_deals_layout, container,
				false);
		// Loaded before InitUi, which applies it to the header and the wallet text.
		font = Typeface
				.createFromAsset(getActivity().getAssets(), "fonts/Avenir.ttc");
		// These preferences supply the user_id that GetOrder puts in its request.
		prefUser = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		((ActivityDashBoard) getActivity()).showArrow();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// InitUi depends on font being set already; InitCustomToast prepares the toast that
		// onPostExecute shows when there are no orders.
		InitUi(rootView);
		InitCustomToast();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one reusable toast with a custom layout, centred on screen; each caller sets
	 * ViewToast's text and the duration before calling show.
	 */
	private void InitCustomToast() {
		Context context = getActivity().getApplicationContext();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, null);
		ViewToast = (TextView) layout.findViewById(R.id.toast_text);

		toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);

	}

	private void InitUi(View rootView) {

		Wallet_value = (TextView) rootView.findViewById(R.id.wallet_value);
		Facebook = (ImageView) rootView.findViewById(R.id.facebook);
		Twitter = (ImageView) rootView.findViewById(R.id.twitter);
		Cart_List = (ListView) rootView.findViewById(R.id.cart_item_list);
		Back = (TextView) rootView.findViewById(R.id.back_btn);

		know_deals = (TextView) rootView.findViewById(R.id.upper_text);
		know_deals.setTypeface(font, Typeface.BOLD);

		Back.setOnClickListener(this);
		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);

		Wallet_value.setTypeface(font);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The item count from the local cart database goes to the dashboard's updatecart as soon
		// as the activity exists.
		db = new MySQLiteHelper(getActivity());
		((ActivityDashBoard) getActivity()).updatecart(db.getItemCount());
		((ActivityDashBoard) getActivity()).getSupportActionBar().setTitle(
				"My Deals");
		// Starts the fetch once each time the host activity is created; the result arrives in
		// onPostExecute.
		new GetOrder().execute();


	}

	@Override
	public void onClick(View v) {
		// The two social icons open their pages through whatever app handles ACTION_VIEW; any
		// other id, including Back, falls to default and does nothing.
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
		default:
			break;

		}
	}

	
	/**
	 * Fetches and parses orders off the UI thread; the String it returns is always empty, so
	 * onPostExecute reads order_Data instead.
	 */
	class GetOrder extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate dialog stored in the fragment's field so that onPostExecute can
			// dismiss it.
			dialog = ProgressDialog.show(getActivity(), "", "wait...", true);
			
		}

		@Override
		protected String doInBackground(String... args) {
			String successvalue = "";

			// getting JSON string from URL
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// params stays empty, so the user id in the query string is the only argument sent
			// with the GET.
			json = jsonParser
					.makeHttpRequest(
							"https://www.shop.example/webservices/user_orders.php?user="
									+ prefUser.getString("user_id", ""), "GET",
							params);

			if (json != null) {
				Log.d("eroor", json.toString());
				try {
					// Getting Array of orders
					JSONArray Array_Data = json.getJSONArray("orders");

				
					// looping through all orders
					for (int i = 0; i < Array_Data.length(); i++) {
						// Gets one Order_Data per array element; a missing order_number or status
						// becomes an empty string.
						Order_Data Data = new Order_Data();

						JSONObject jobj = Array_Data.getJSONObject(i);
						if (jobj.has("order_number"))
							Data.order_no = jobj.getString("order_number");
						else
							Data.order_no = "";

						// Without a contents object, order_desc is not assigned here at all.
						if (jobj.has("contents")) {
							JSONObject obj = jobj.getJSONObject("contents");
							if (obj.has("name"))
								Data.order_desc = obj.getString("name");
							else
								Data.order_desc = "";
						}

						if (jobj.has("status"))
							Data.order_status = jobj.getString("status");
						else
							Data.order_status = "";

						if (jobj.has("ordered_on")) {
							// Takes the first ten characters as year, month and day, with
							// separators at index 4 and 7: year from 0 to 3, month from 5 to 6,
							// day from 8 to 9. The day goes straight to order_date_lower.
							String date =jobj.getString("ordered_on").substring(0, 10);
							String year=date.substring(0, 4);
							String month=date.substring(5, 7);
							String lower_date=date.substring(8, 10);
							Data.order_date_lower=lower_date;
							// Maps the two-digit month to a label, for example "03" to "MAR"; a
							// value outside 01 to 12 stays as its two digits.
							if (month.equalsIgnoreCase("01"))
								 month="JAN";
							    	else if (month.equalsIgnoreCase("02"))
							    		month="FEB";
							    	else if (month.equalsIgnoreCase("03"))
							    		month="MAR";
							    	else if (month.equalsIgnoreCase("04"))
							    		month="APR";
							    	else if (month.equalsIgnoreCase("05"))
							    		month="MAY";
							     	else if (month.equalsIgnoreCase("06"))
							     		month="JUNE";
							     	else if(month.equalsIgnoreCase("07"))
							     		month="JULY";
							     	else if(month.equalsIgnoreCase("08"))
							     		month="AUG";
							     	else if(month.equalsIgnoreCase("09"))
							     		month="SEP";
							     	else if(month.equalsIgnoreCase("10"))
							     		month="OCT";
							     	else if(month.equalsIgnoreCase("11"))
							     		month="NOV";
							     	else if(month.equalsIgnoreCase("12"))
							     		month="DEC";
							     	
							     	// Builds a header such as "MAR , " followed by the four-digit
							     	// year, with a space on each side of the comma.
							     	Data.order_date_header = month+" , "+year;

						}

						
					// An order is added even when some of its keys are missing.
					order_Data.add(Data);
				}

				} catch (JSONException e) {
					// A missing orders array or a malformed entry ends the loop here; orders
					// parsed before that point stay in order_Data.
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
			// The dialog closes before the list or the toast is shown.
			dialog.dismiss();
			{
				// A non-empty list is bound to a new adapter; an empty one, including after a
				// failed request, produces the toast instead.
				if (order_Data.size() > 0) {
					Product_adapter adapter=new Product_adapter(getActivity(), order_Data);
					Cart_List.setAdapter(adapter);

				} else {
					ViewToast.setText("No Order History.");
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}

	}



}
