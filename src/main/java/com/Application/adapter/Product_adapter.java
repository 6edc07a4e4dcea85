/*
 * Shows order records (Order_Data) as row_item_mydeals rows. Each row has an expiry line, a
 * description, a coupon number, a status, an excerpt and an image that Picasso fetches from the
 * record's image_url. The item list lives in a static field, so constructing another adapter
 * replaces the list that every instance reads. Each position is given its own view type, so a row
 * view is only recycled back into the same position. The constructor also loads the font, opens
 * the "User" shared preferences with an editor and builds image options.
 */
package com.Application.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Application.TenDeals.R;
import com.Application.Utils.JSONParser;
import com.Application.Utils.Order_Data;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class Product_adapter extends BaseAdapter {

	/**
	 * Static, so it is shared by all instances and set by each constructor. getCount and getView
	 * read whichever list was assigned last.
	 */
	public static ArrayList<Order_Data> _items;
	public Activity activity;
	JSONParser jsonParser = new JSONParser();
	JSONObject json = new JSONObject();
	ViewHolder _holder;
	Typeface font;
	String imagUrl = "http://www.coupon-store.example/uploads/images/thumbnails/";

	// Share Preference initialization
	SharedPreferences.Editor EDIT;
	SharedPreferences prefUser;

	// Image Loader
	ImageLoader imageloader;
	DisplayImageOptions options;

	/**
	 * Holds a single listener; calling the setter again replaces it.
	 */
	OnDataChangeListener mOnDataChangeListener;

	public interface OnDataChangeListener {
		public void onDataChanged(int size, int what);
	}

	public void setOnDataChangeListener(
			OnDataChangeListener onDataChangeListener) {
		mOnDataChangeListener = onDataChangeListener;
	}

	public Product_adapter(Activity context, ArrayList<Order_Data> _ordProds) {
		this.activity = context;
		Product_adapter._items = _ordProds;

		font = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Avenir.ttc");

		// Sharepreference User Instance
		prefUser = activity.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		EDIT = prefUser.edit();

		// Image Loader
		imageloader = ImageLoader.getInstance();

		// Options value
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnLoading(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	/**
	 * Reporting one type per item, and using the position as that type, means a convertView is
	 * only offered back for the same position. Rows therefore never carry one position's holder
	 * into another.
	 */
	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View hView = convertView;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			// Inflated with no parent, so this call does not apply the layout params declared on
			// the XML root.
			hView = inflater.inflate(R.layout.row_item_mydeals, null);

			// _holder is an instance field reassigned on every call, pointing at the row being
			// bound.
			_holder = new ViewHolder();

			_holder.Order_Status = (TextView) hView
					.findViewById(R.id.order_status);
			_holder.Header_Date = (TextView) hView
					.findViewById(R.id.header_date);
			_holder.Lower_date = (TextView) hView
					.findViewById(R.id.purchase_date);
			_holder.Order_Desc = (TextView) hView
					.findViewById(R.id.product_desc);
			_holder.excerpt = (TextView) hView
					.findViewById(R.id.excerpt);
			_holder.Order_Number = (TextView) hView
					.findViewById(R.id.product_order_no);
			_holder.img = (ImageView) hView.findViewById(R.id.img);
			hView.setTag(_holder);
		} else
			_holder = (ViewHolder) hView.getTag();

		hView.setId(position);

		_holder.Header_Date.setText("EXPIRE ON - "
				+ _items.get(position).expiry_date);
		_holder.Order_Desc.setText(_items.get(position).order_desc);
		_holder.Order_Number.setText("COUPON NO " + _items.get(position).order_no);
		_holder.Order_Status.setText("Status: "
				+ _items.get(position).order_status);
		_holder.excerpt.setText(_items.get(position).excerpt);

		// Image Loader
		Picasso.with(activity).load(_items.get(position).image_url)
				.into(_holder.img, new Callback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError() {

					}
				});
		return hView;
	}

	static class ViewHolder {

		TextView Lower_date, Order_Desc, Order_Number, Order_Status,
				Header_Date,excerpt;
		ImageView img;
	}

	/**
	 * Expects dash-separated year-month-day text with at least three parts; fewer parts make the
	 * indexing throw. Month parts "01" to "12" become names, with JUNE and JULY written in full,
	 * and any other month text is kept as it is. For example, a month part "07" and a day part
	 * "15" give "JULY 15," followed directly by the year part, with no space after the comma.
	 */
	private String getDate(String values) {
		String[] Date = values.split("-");
		String month = Date[1];

		if (month.equalsIgnoreCase("01"))
			month = "JAN";
		else if (month.equalsIgnoreCase("02"))
			month = "FEB";
		else if (month.equalsIgnoreCase("03"))
			month = "MAR";
		else if (month.equalsIgnoreCase("04"))
			month = "APR";
		else if (month.equalsIgnoreCase("05"))
			month = "MAY";
		else if (month.equalsIgnoreCase("06"))
			month = "JUNE";
		else if (month.equalsIgnoreCase("07"))
			month = "JULY";
		else if (month.equalsIgnoreCase("08"))
			month = "AUG";
		else if (month.equalsIgnoreCase("09"))
			month = "SEP";
		else if (month.equalsIgnoreCase("10"))
			month = "OCT";
		else if (month.equalsIgnoreCase("11"))
			month = "NOV";
		else if (month.equalsIgnoreCase("12"))
			month = "DEC";

		return month + " " + Date[2] + "," + Date[0];
	}
}
