/*
 * Binds a list of Recorddata deals to home_list_item rows and lets each row open a detail screen
 * or put the deal in the SQLite cart. getView reuses a base holder kept in each row's tag, fills
 * in title, price, offer and address, and attaches a row click and a Buy Now click that read the
 * item at the bound position when tapped. Buy Now compares today with the expiry date and looks
 * the id up in the cart. It then either adds a quantity-1 entry and opens the cart, or shows the
 * shared toast.
 */
package com.Application.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityCart;
import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.R;
import com.Application.Utils.JSONParser;
import com.Application.Utils.Recorddata;
import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class FriendListADapter extends BaseAdapter {

	public ArrayList<Recorddata> _items;
	public Activity activity;
	/**
	 * Holder of the most recently bound row, reassigned by each getView; callbacks that run later
	 * must capture their own reference instead of reading this field.
	 */
	base _holder;
	Typeface font;
	JSONParser jsonParser = new JSONParser();
	JSONObject json = new JSONObject();
	TextView ViewToast;
	/**
	 * Built once in the constructor with a custom centered layout and reused; each message sets
	 * ViewToast's text and the duration just before show().
	 */
	Toast toast;

	public DisplayImageOptions options;
	ImageLoader imageloader;

	ArrayList<Cart_Data> Cart_items = new ArrayList<Cart_Data>();

	public FriendListADapter(Activity _activity, ArrayList<Recorddata> _items) // constructor
	{
		activity = _activity;
		this._items = _items;
		font = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir.ttc");

		imageloader = ImageLoader.getInstance();
		// Universal Image Loader options: corner radius 10, transparent drawable while loading and
		// on failure, RGB_565 bitmaps, memory and disc caching.
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)) // rounded
				.showImageOnLoading(android.R.color.transparent).showImageOnFail(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();

		Context context = activity.getApplicationContext();
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, null);

		ViewToast = (TextView) layout.findViewById(R.id.toast_text);
		toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);

	}

	@Override
	public int getCount() {
		return _items.size();

	}

	@Override
	public Object getItem(int arg0) {

		return _items.get(arg0);
	}

	@Override
	public int getViewTypeCount() {
		// Returning the item count here, with getItemViewType returning the position, gives every
		// position its own view type, so a recycled convertView only comes back for the position
		// that built it.
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {

		// A row is inflated and its holder stored in the tag only when no view is offered for
		// reuse; otherwise the holder comes from the tag.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/****** Inflate home_list_item.xml file for each row *******/
		if (vi == null) {

			vi = inflater.inflate(R.layout.home_list_item, null);

			_holder = new base();

			_holder.location_image = (ImageView) vi.findViewById(R.id.logo_address);

			_holder.Item_title = (TextView) vi.findViewById(R.id.title_item);
			_holder.Item_offer = (TextView) vi.findViewById(R.id.offer_item);
			_holder.Item_address = (TextView) vi.findViewById(R.id.address_item);

			_holder.Item_price = (TextView) vi.findViewById(R.id.price_item);

			_holder.Buy_Now = (Button) vi.findViewById(com.google.android.gms.R.id.buy_now);

			_holder.ItemImage = (ImageView) vi.findViewById(R.id.item_image);

			_holder.pbar = (ProgressBar) vi.findViewById(com.google.android.gms.R.id.progressBar);

			_holder.Item_title.setTypeface(font,Typeface.BOLD);
			_holder.Item_offer.setTypeface(font,Typeface.BOLD);
			_holder.Item_address.setTypeface(font,Typeface.BOLD);
			_holder.Item_price.setTypeface(font,Typeface.BOLD);
			_holder.Buy_Now.setTypeface(font,Typeface.BOLD);
			vi.setTag(_holder);

		} else {
			_holder = (base) vi.getTag();
		}

		_holder.Item_title.setText(_items.get(position).item_title);
		// The literal strings "null" and "0.00" both show 0.00 with a Get Now label; any other
		// value is shown as given with Buy Now, so "149.00" becomes "Coupon Price Rs. 149.00".
		if (_items.get(position).item_price.equals("null") || _items.get(position).item_price.equals("0.00")) {
			_holder.Item_price.setText("Coupon Price Rs. " + "0.00");
			_holder.Buy_Now.setText("Get Now");

		} else {
			_holder.Item_price.setText("Coupon Price Rs. " + _items.get(position).item_price);
			_holder.Buy_Now.setText("Buy Now");
		}
		Log.e("", "_items.get(position).coupon_sale_price" + _items.get(position).coupon_sale_price);

		_holder.Item_offer.setText(_items.get(position).item_offer);
		// An empty or "null" address hides both the address and its icon; otherwise the address is
		// made visible again, since a reused row may have hidden it, and the icon stays hidden.
		if (_items.get(position).item_address.length() <= 0
				|| _items.get(position).item_address.equalsIgnoreCase("null")) {

			_holder.location_image.setVisibility(View.GONE);
			_holder.Item_address.setVisibility(View.GONE);

		} else {
			_holder.Item_address.setVisibility(View.VISIBLE);
			_holder.location_image.setVisibility(View.GONE);
			// Addresses over 80 characters are cut to their first 80, given a red More... marker
			// and parsed as HTML; a 120-character address shows 80 characters plus the marker.
			if (_items.get(position).item_address.length() > 80) {
				String txt_str = _items.get(position).item_address;
				txt_str = _items.get(position).item_address.substring(0, 80);
				txt_str = txt_str + " <font color=#D50100> More... </font> ";
				_holder.Item_address.setText(Html.fromHtml(txt_str));
			} else {
				_holder.Item_address.setText(Html.fromHtml(_items.get(position).item_address));
			}
		}

		// Row tap opens ActivityDetailsNew with the item's id and raw price string as extras.
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(activity, ActivityDetailsNew.class);
				i.putExtra("id", _items.get(position).item_id);
				i.putExtra("price", _items.get(position).item_price);

				activity.startActivity(i);

			}
		});
		_holder.Buy_Now.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				// Today is formatted to yyyy-MM-dd and parsed back so d1 falls at midnight, making
				// the comparison with the parsed expiry date ignore the time of day.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				String datevalue = sdf.format(new Date());
				Log.e("Hello", datevalue + _items.get(position).expiry_date);

				Date d1 = null;
				Date d2 = null;

				try {
					d1 = sdf.parse(datevalue);
					d2 = sdf.parse(_items.get(position).expiry_date);
				} catch (ParseException e) {
					e.printStackTrace();
					Log.e("Exception", e.getMessage());
				}
				// An expiry date equal to today compares as 0 and still counts as in stock; only a
				// past expiry, or one that does not parse, shows the out of stock toast.
				if (d2 != null && d1.compareTo(d2) <= 0) {

					// Each click reads every cart row from the database into the shared Cart_items
					// field and searches it for an id equal to this item's, ignoring case,
					// stopping at the first match.
					MySQLiteHelper db = new MySQLiteHelper(activity);
					Cart_items = db.getAllItems();

					boolean found = false;
					for (int i = 0; i < Cart_items.size(); i++) {
						if (Cart_items.get(i).Item_id.equalsIgnoreCase(_items.get(position).item_id)) {
							found = true;
							break;
						} else {
							found = false;
						}
					}

					// An absent id produces a new cart row saved with addItem, then opens
					// ActivityCart with the item id; a match only shows the Already in Your Cart
					// toast.
					if (found == false) {
						Cart_Data Cart = new Cart_Data();
						Cart.Item_image = _items.get(position).item_image;
						Cart.Item_offer = _items.get(position).item_offer;
						Cart.Item_id = _items.get(position).item_id;
						Cart.Item_Quantity = 1;
						// A blank, whitespace-only or "null" price is stored as 0.0 instead of
						// being parsed.
						if (!_items.get(position).item_price.trim().equalsIgnoreCase("") && !_items.get(position).item_price.equals("null")) {
							Cart.item_price = Double.parseDouble(_items.get(position).item_price);
						} else {
							Cart.item_price = 0.0;
						}
						Cart.Item_Title = _items.get(position).item_title;
						db.addItem(Cart);
						Intent intent = new Intent(activity, ActivityCart.class);
						intent.putExtra("item_id", _items.get(position).item_id);
						activity.startActivity(intent);

					} else {

						ViewToast.setText("Already in Your Cart.");
						toast.setDuration(Toast.LENGTH_LONG);
						toast.show();
					}
				} else {
					ViewToast.setText("Item is Out of Stock.");
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}

			}
		});

		_holder.ItemImage.setTag(_items.get(position).item_image);
		// The spinner is shown again on every bind because a reused row may have had it hidden by
		// an earlier successful load.
		_holder.pbar.setVisibility(View.VISIBLE);

		// hide the spinner of this row once its image has loaded
		final base rowHolder = _holder;
		// Picasso loads the URL into this row's image view; only onSuccess hides the spinner, so a
		// failed load leaves it visible.
		Picasso.with(activity).load(_items.get(position).item_image).into(_holder.ItemImage, new  Callback() {
			@Override
			public void onSuccess() {
				rowHolder.pbar.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
			}
		});

		return vi;
	}

	/**
	 * Turns <strike> and <s> tags into strikethrough spans: an opening tag leaves a zero-length
	 * marker at the current end of the text, and the closing tag replaces the latest marker with a
	 * span over the text in between.
	 */
	public class MyHtmlTagHandler implements Html.TagHandler {

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
				processStrike(opening, output);
			}

		}

		private void processStrike(boolean opening, Editable output) {

			// For "a<s>bc</s>", the opening tag sees length 1 and marks position 1; the closing
			// tag sees length 3 and strikes "bc" from 1 to 3.
			int len = output.length();

			if (opening) {
				output.setSpan(new StrikethroughSpan(), len, len, Spannable.SPAN_MARK_MARK);

			} else {
				Object obj = getLast(output, StrikethroughSpan.class);
				int where = output.getSpanStart(obj);
				output.removeSpan(obj);
				if (where != len) {
					output.setSpan(new StrikethroughSpan(), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		}

		/**
		 * Scans from the end and returns the last span of the given kind whose flags are exactly
		 * SPAN_MARK_MARK, or null when none exists.
		 */
		private Object getLast(Editable text, Class kind) {

			Object[] objs = text.getSpans(0, text.length(), kind);
			if (objs.length == 0) {
				return null;
			} else {
				for (int i = objs.length; i > 0; i--) {
					if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
						return objs[i - 1];
					}

				}
				return null;
			}
		}
	}

	static class base {

		ImageView location_image;
		TextView Item_title;
		TextView Item_offer;
		TextView Item_address;
		TextView Item_price;
		Button Buy_Now;
		ImageView ItemImage;
		ProgressBar pbar;

	}

}
