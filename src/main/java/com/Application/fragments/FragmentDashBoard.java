/*
 * Builds the home screen: a grid of deal categories for the user's city, an underlined total of
 * their deal counts, social links and a rotating banner. onCreateView finds the views and sets up
 * the toast, image loader and slideshow timer through InitID. It pushes the cart row count to the
 * activity, then either starts FetchGridData or reuses the list already loaded. FetchGridData
 * fills mGridList off the main thread; onPostExecute then calls setListAdapter, which sorts, sums
 * and binds the grid, or shows a retry toast when nothing came back. A Timer posts through a
 * main-thread Handler to AnimateandSlideShow, and onDestroyView cancels it.
 */
package com.Application.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.R;
import com.Application.Utils.JSONParser;
import com.Application.Utils.Singleton;
import com.Application.adapter.CustomGridAdapter;
import com.Application.database.MySQLiteHelper;
import com.Application.model.GridData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDashBoard extends Fragment implements View.OnClickListener {

	/**
	 * Supplies the banner image URLs; AnimateandSlideShow reads its array again on every tick.
	 */
	Singleton SingleInstance;

	SharedPreferences prefUser;
	Typeface font;

	Bundle data;

	/**
	 * Grows by one per slideshow tick and is taken modulo the array length, so it wraps; with 3
	 * banners, tick index 4 shows slot 1.
	 */
	public int currentimageindex = 0;

	ImageView Facebook, Twitter;

	/**
	 * Sixteen null slots until replaced by the singleton's array in InitID.
	 */
	String[] Images = new String[16];

	/**
	 * Set to this instance in initCustomToast.
	 */
	public FragmentDashBoard Home;

	/** The slideshow's timer; its view's end stops it. */
	Timer timer;

	TextView ViewToast;

	Toast toast;

	TextView Total_Deals;
	
	ImageView Menu_Item;
	ImageView parent;
	RelativeLayout Cart_layout;
	private MySQLiteHelper db;

	/**
	 * Lives on the fragment instance, so a view recreated from the back stack reuses it instead of
	 * fetching again.
	 */
	public ArrayList<GridData> mGridList = new ArrayList<>();

	JSONParser jsonParser = new JSONParser();

	private GridView mGridView;

	JSONObject json;

  private ProgressDialog dialog;

//use universal- image loader value
	public DisplayImageOptions options;
	ImageLoader imageloader;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.homescreen, container, false);

		InitID(rootView);

		mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	
		db = new MySQLiteHelper(getActivity());
		
		 ((HomeActivity) getActivity()).updatecart(db.getItemCount());
		
		// A list still empty, such as after a fetch that returned nothing, triggers a new fetch on
		// the next view creation.
		if (mGridList.size() == 0)
			new FetchGridData().execute();
		else
			setListAdapter();

		return rootView;
	}

	private void InitID(View rootView) {

		Facebook = (ImageView) rootView.findViewById(R.id.facebook);
		Twitter = (ImageView) rootView.findViewById(R.id.twitter);

		Facebook.setOnClickListener(FragmentDashBoard.this);
		Twitter.setOnClickListener(FragmentDashBoard.this);
		
		Menu_Item = (ImageView)rootView.findViewById(R.id.menu_icon);

		prefUser = getActivity().getSharedPreferences("User",
				getActivity().MODE_PRIVATE);

		mGridView = (GridView) rootView.findViewById(R.id.containergrid);

		Total_Deals = (TextView) rootView.findViewById(R.id.total_deals);

		parent = (ImageView) rootView.findViewById(R.id.parent_layout);

		String htmlString = "<u> +100 DEALS FOR YOU</u>";


		SingleInstance = Singleton.getInstance();

		// With a singleton the banner array is taken from it and the total text waits for
		// setListAdapter; without one the fixed text is shown.
		if (SingleInstance != null) {
			Images = SingleInstance.getmImageArray();
		} else {

			Total_Deals.setText(Html.fromHtml(htmlString));
		}

		initCustomToast();
		
		InitImageLoader();
		
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Exo_Medium.otf");
		// Made on the main thread, so runnables posted to it run there; the Timer's own thread
		// must not touch views.
		final Handler mHandler = new Handler();

		// Create runnable for posting
		final Runnable mUpdateResults = new Runnable() {
			public void run() {

				AnimateandSlideShow();

			}
		};

		// First banner after 4000 ms, then every 15000 ms at a fixed rate.
		int delay = 4000; // delay for 4 sec.

		int period = 15000; // repeat every 15 sec.

		// Kept in a field so onDestroyView can cancel it; without that, ticks would keep running
		// after the view is gone.
		timer = new Timer();

		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {

				mHandler.post(mUpdateResults);

			}

		}, delay, period);
		
		}
	
	private void InitImageLoader(){
		
		// ======================================================================
		// Initialize DisplayImageOptions
		// ======================================================================
		
		imageloader = ImageLoader.getInstance();
		
		// Rounded corners of radius 10, transparent images while loading and on failure, RGB_565
		// bitmaps that use two bytes per pixel instead of four, and caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(10))
		.showImageOnLoading(android.R.color.transparent)
		.showImageOnFail(android.R.color.transparent)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisc(true).build();

		Total_Deals.setTypeface(font);

	}
	
	private void initCustomToast() {
		Context context = getActivity().getApplicationContext();
		LayoutInflater inflater = getActivity().getLayoutInflater();

		/* Notify Text and position */

		/* Item Get Main ID */
		Home = this;

		View toastRoot = inflater.inflate(R.layout.toast, null);
		ViewToast = (TextView) toastRoot.findViewById(R.id.toast_text);

		// Built once with the custom layout and reused; callers change ViewToast's text before
		// show().
		toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.facebook:
			Intent FacebookGo = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://www.facebook.com/exampleshop"));
			startActivity(FacebookGo);

			break;

		case R.id.twitter:

			Intent TwitterGo = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://twitter.com/exampleshop"));
			startActivity(TwitterGo);

			break;

		default:
			break;
		}

	}
	
	private void AnimateandSlideShow() {
		try {
			// Banners that come after the screen is made are shown too.
			Images = SingleInstance.getmImageArray();
			
			String images = Images[currentimageindex % Images.length];
			if (Images.length > 0 && images != null) {
				
				imageloader.displayImage(images, parent,options, new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}
					});

					// Advances as soon as the load starts, not when it completes.
					currentimageindex++;

				} else {
					// An empty slot is passed over.
					currentimageindex++;
				}

			

		} catch (Exception e) {
		}
	}
	
	class FetchGridData extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Indeterminate and not cancelable; kept in the field so onPostExecute can dismiss it.
			dialog = ProgressDialog.show(getActivity(), "",
					"Please wait...", true);
		}

		@Override
		protected String doInBackground(String... strings) {

			String successvalue = "";

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// An empty or missing "city_value" preference falls back to a fixed default city name.
			String city = prefUser.getString("city_value", "");
			Log.e("", "city" + city);
			if (city.equals("")) {

				params.add(new BasicNameValuePair("city_name", "Chandigarh"));

			} else {

				params.add(new BasicNameValuePair("city_name", prefUser
						.getString("city_value", "")));
			}
			// A null result leaves mGridList untouched, so onPostExecute shows the retry toast.
			JSONArray jArray = jsonParser.getJSONFromUrl(
					"https://www.deals.example/webservices/city_information.php", params);

			if (jArray != null) {

				// Cleared before refilling so entries from an earlier fetch are not doubled.
				mGridList.clear();
				for (int i = 0; i < jArray.length(); i++) {

					// Each entry is parsed on its own; a malformed one is skipped and the rest
					// still load.
					try {
						GridData data = new GridData(jArray.getJSONObject(i).getString("count_prod"), jArray.getJSONObject(i).getString("slug"), jArray.getJSONObject(i).getString("name"), 
								jArray.getJSONObject(i).getString("category_id"));
								mGridList.add(data);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				}

			// Always the empty string; onPostExecute decides by mGridList, not by this value.
			return successvalue;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (dialog != null)
				dialog.dismiss();

			if (mGridList.size() > 0)
				setListAdapter();
			else {

				ViewToast.setText("Please try Later");
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		}

	}

	/**
	 * Sorts the list, sums every count_prod as an int and shows the sum; for counts "12" and "30"
	 * the text reads " +42 DEALS FOR YOU", underlined. A non-numeric count throws
	 * NumberFormatException here.
	 */
	private void setListAdapter() {

		Collections.sort(mGridList, new CustomComparator());

		int total = 0;
		
		for(int i =0; i< mGridList.size(); i++){
			
			total += Integer.parseInt(mGridList.get(i).getGrid_total());
		}
		
		String htmlString = "<u> +" + total +" DEALS FOR YOU</u>";
		Total_Deals.setText(Html.fromHtml(htmlString));

		// The adapter receives the same total that the header shows.
		CustomGridAdapter adapter = new CustomGridAdapter(getActivity(),
				mGridList, total);
		mGridView.setAdapter(adapter);

	}

	/**
	 * Orders categories by name ignoring case, so "apparel" sorts before "Books".
	 */
	public class CustomComparator implements Comparator<GridData> {

		@Override
		public int compare(GridData o1, GridData o2) {
			return o1.getCat_name().compareToIgnoreCase(o2.getCat_name());
		}
	}



}
