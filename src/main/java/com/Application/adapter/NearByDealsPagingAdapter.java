/*
 * Turns a list of Recorddata deals into home_list_item rows, each showing a title, a coupon price,
 * an address or excerpt line and a thumbnail loaded by Picasso. getView binds one row and attaches
 * two listeners. Tapping the row opens ActivityDetailsNew with the deal's id and price. The buy
 * button checks the expiry day, then either adds the deal to the SQLite cart through
 * MySQLiteHelper and opens ActivityCart, or shows a message in the one custom toast built by the
 * constructor. Listeners read list at their captured position when clicked, not when bound.
 */
package com.Application.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityCart;
import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.R;
import com.Application.Utils.Recorddata;
import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;
import com.Application.view.PagingBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NearByDealsPagingAdapter extends PagingBaseAdapter<Recorddata> {

	public Activity activity;
	public Resources res;
	Recorddata tempValues = null;
	/**
	 * Replaced with the whole cart from the database on each buy tap, and used only for the
	 * duplicate check.
	 */
	ArrayList<Cart_Data> Cart_items = new ArrayList<Cart_Data>();
	TextView ViewToast;
	Toast toast;
	/**
	 * Shared across calls and reassigned to whichever row getView is binding. Callbacks that run
	 * later must not read it, which is why the progress bar is copied to a local before the image
	 * load.
	 */
	ViewHolder holder;
	Typeface font;

	// ImageLoader class instance
	ImageLoader imageloader;
	public DisplayImageOptions options;

	private LayoutInflater inflater = null;

	ArrayList<Recorddata> list;

	/**
	 * Keeps the given list itself rather than a copy, and creates the inflater and font once. The
	 * toast view is inflated without a parent and its TextView is kept in ViewToast, so later
	 * messages only change its text.
	 */
	public NearByDealsPagingAdapter(Activity a, ArrayList<Recorddata> list,
			Resources r) {
		this.list = list;
		activity = a;
		res = r;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		font = Typeface.createFromAsset(a.getAssets(), "fonts/Avenir.ttc");

		// ImageLoader class instance
		imageloader = ImageLoader.getInstance();

		// Option for ImageLoader (transparent placeholder, rounded corners)
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnLoading(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Initialization toast
		Context context = a.getApplicationContext();
		View layout = inflater.inflate(R.layout.toast, null);
		ViewToast = (TextView) layout.findViewById(R.id.toast_text);

		// Built with the application context and centred. Both buy-button messages reuse this
		// single instance, so each one overwrites the text of the other.
		toast = new Toast(context);

		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);

	}

	@Override
	public int getCount() {

		if (list.size() <= 0)
			return list.size();
		return list.size();
	}

	@Override
	public Recorddata getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or removed before a
		// row.
		return position ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi;

		vi = convertView;

		// Views are looked up and the bold Avenir font applied only on a freshly inflated row. A
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {

			vi = inflater
					.inflate(R.layout.home_list_item, parent,
							false);

			holder = new ViewHolder();

			holder.location_image = (ImageView) vi.findViewById(R.id.logo_address);
			holder.Item_title = (TextView) vi.findViewById(R.id.title_item);
			holder.Item_offer = (TextView) vi.findViewById(R.id.offer_item);
			holder.Item_address = (TextView) vi.findViewById(R.id.address_item);
			holder.Item_price = (TextView) vi.findViewById(R.id.price_item);
			holder.Buy_Now = (Button) vi.findViewById(R.id.buy_now);
			holder.ItemImage = (ImageView) vi.findViewById(R.id.item_image);
			holder.pbar = (ProgressBar) vi.findViewById(R.id.progressBar);

			holder.Item_title.setTypeface(font, Typeface.BOLD);
			holder.Item_offer.setTypeface(font, Typeface.BOLD);
			holder.Item_address.setTypeface(font, Typeface.BOLD);
			holder.Item_price.setTypeface(font, Typeface.BOLD);
			holder.Buy_Now.setTypeface(font, Typeface.BOLD);

			vi.setTag(holder);

		} else
			holder = (ViewHolder) vi.getTag();

		if (list.size() > 0) {

			tempValues = null;
			tempValues = (Recorddata) list.get(position);

			holder.Item_title.setText(list.get(position).item_title);

			// If price is "null" or zero
			if (list.get(position).item_price.equals("null")
					|| list.get(position).item_price.equals("0.00")) {
				holder.Item_price.setText("Coupon Price "
						+ "Rs. " + "0.00");
				holder.Buy_Now.setText("Get Now");
			} else {
				holder.Item_price
						.setText("Coupon Price " + "Rs. "
								+ list.get(position).item_price);
				holder.Buy_Now.setText("Buy Now");
			}
		}


		// The address line shows only when the address is non-empty and is not "null" in any
		// letter case. Otherwise the text is hidden. The location icon is hidden in both branches.
		if (list.get(position).item_address.length() >0 && !list.get(position).item_address.equalsIgnoreCase("null")) {
			holder.Item_address.setVisibility(View.VISIBLE);
			holder.location_image.setVisibility(View.GONE);

			if (list.get(position).item_address.length() > 80) {
                String s = list.get(position).item_address.substring(0, 80);
                s = s + " <font color=" + "#D50100" + "> More... </font> ";
                holder.Item_address.setText(list.get(position).excerpt);
            }
            else {
                holder.Item_address.setText(Html.fromHtml(list.get(position).item_address));

            }

			// This is set after the length branch, so the excerpt is the text the row ends up
			// displaying, whichever branch ran.
			holder.Item_address.setText(list.get(position).excerpt);
		}
		else{
			holder.location_image.setVisibility(View.GONE);
			holder.Item_address.setVisibility(View.GONE);
		}

		// Row click opens the deal details
		vi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// The details screen receives the id and the raw price text, which can be the
				// string "null".
				Intent Itemdetails_Intent = new Intent(activity,
						ActivityDetailsNew.class);
				Itemdetails_Intent.putExtra("id", list.get(position).item_id);
				Itemdetails_Intent.putExtra("price",
						list.get(position).item_price);
				activity.startActivity(Itemdetails_Intent);
			}
		});

		holder.Buy_Now.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			public void onClick(View arg0) {

				// Today is formatted and parsed back to drop the time of day. Comparing whole days
				// with <= 0 keeps a deal available through its expiry day itself; an expiry that does
				// not parse counts as out of stock.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				Date date1 = new Date();
				Date date2 = null;
				String datevalue = sdf.format(date1);
				Log.e("Hello", datevalue+ list.get(position).expiry_date);
				
				try {
					date1 = sdf.parse(datevalue);
					date2 = sdf.parse(list.get(position).expiry_date);
				} catch (ParseException e1) {
					e1.printStackTrace();
					Log.e("Exception", e1.getMessage());
				}

				// Date.compareTo gives -1 when today is before expiry, 0 on the expiry day and 1
				// after it. For example, a deal expiring tomorrow gives -1 and goes on to the
				// cart.
				int val = date2 == null ? 1 : date1.compareTo(date2);
				if (val <= 0) {
					// A new helper is created on each tap, and the full cart is loaded just to
					// look for this id.
					MySQLiteHelper db = new MySQLiteHelper(activity);
					Cart_items = db.getAllItems();
					boolean already = false;
					// Ids are matched case-insensitively and the loop stops at the first hit. An
					// empty cart leaves already false.
					for (int i = 0; i < Cart_items.size(); i++) {
						if (Cart_items.get(i).Item_id
								.equalsIgnoreCase(list.get(position).item_id)) {

							already = true;
							break;
						} else
							already = false;
					}

					if (!already) {
						// A new entry always starts at quantity 1. The cart screen is opened with
						// this item's id only after addItem has stored it.
						Cart_Data Cart = new Cart_Data();

						Cart.Item_image = list.get(position).item_image;
						Cart.Item_offer = list.get(position).item_offer;
						Cart.Item_id = list.get(position).item_id;
						Cart.Item_Quantity = 1;

						// A blank, whitespace-only or "null" price is stored as 0. Any other text
						// is parsed as a double.
						if (!list.get(position).item_price.trim()
								.equalsIgnoreCase("") && !list.get(position).item_price.equals("null"))
							Cart.item_price = Double
									.parseDouble(list.get(position).item_price);
						else
							Cart.item_price = 0;

						Cart.Item_Title = list.get(position).item_title;
						db.addItem(Cart);

						Intent Cart_Intent = new Intent(activity,
								ActivityCart.class);
						Cart_Intent.putExtra("item_id",
								list.get(position).item_id);
						activity.startActivity(Cart_Intent);
					} else {
						// A duplicate is neither added again nor does it open the cart screen.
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

		holder.ItemImage.setTag(list.get(position).item_image);

		// The bar is shown before each load and hidden only in onSuccess, so after a failed load
		// it stays visible. It is copied to a final local because the shared holder field may
		// already point at another row when the callback arrives.
		holder.pbar.setVisibility(View.VISIBLE);
		final ProgressBar rowProgress = holder.pbar;
		Picasso.with(activity).load(list.get(position).item_image)
                .into(holder.ItemImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        rowProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });


		return vi;
	}

	public static class ViewHolder {

		ProgressBar pbar;
		TextView Item_title, Item_offer, Item_address, Item_price;
		Button Buy_Now;
		ImageView ItemImage,location_image;
	}
}
