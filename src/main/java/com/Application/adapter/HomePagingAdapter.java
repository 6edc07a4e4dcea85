/*
 * Binds a list of Recorddata deals to home_list_item rows for a PagingBaseAdapter. getView reuses
 * a ViewHolder kept in each row's tag and fills in title, price and address. It attaches a row
 * click that opens the detail screen and a Buy Now click that checks the expiry date and looks the
 * id up in the SQLite cart. Buy Now then either adds a quantity-1 entry and opens the cart, or
 * shows the shared toast. Images load through Picasso, which hides the row spinner on success.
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
import android.view.View.OnClickListener;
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

public class HomePagingAdapter extends PagingBaseAdapter<Recorddata> {

	private LayoutInflater inflater = null;
	public Resources res;
	Recorddata tempValues = null;
	Activity activity;
	
	
	public DisplayImageOptions options;
	ImageLoader imageloader;
	TextView ViewToast;
	Toast toast;
	Typeface font;
	ArrayList<Cart_Data> Cart_items = new ArrayList<Cart_Data>();
	/**
	 * The caller's list, kept by reference; getCount, getItem and getView all index into it.
	 */
	ArrayList<Recorddata> list;
	public HomePagingAdapter(Activity activity, ArrayList<Recorddata> list, Resources resLocal) {
		this.list = list;
		this.activity = activity;
		res = resLocal;
		// Obtained once and reused both for the toast layout and for every newly inflated row.
		inflater=(LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		font=Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir.ttc");
		
		imageloader = ImageLoader.getInstance();
		// Image loader options with corner radius 10, transparent placeholders, RGB_565 bitmaps
		// and memory and disc caching.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))// rounded
				.showImageOnLoading(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		Context context = activity.getApplicationContext();
		LayoutInflater inflater1 = inflater;
		View layout = inflater1.inflate(R.layout.toast, null);

		ViewToast = (TextView) layout.findViewById(R.id.toast_text);
		// One custom toast is built once, centered, and reused for every message by changing its
		// text view.
		toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
	}

	/**
	 * Both paths return list.size(), so the count always equals the list's size, including 0 for
	 * an empty list.
	 */
	public int getCount() {
		 if (list.size() <= 0)
		        return list.size();
		    return list.size();
	}

	public Recorddata getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	 public static class ViewHolder {
		 ImageView location_image;
		   TextView Item_title;
		   TextView Item_offer;
		   TextView Item_address;
		   TextView Item_price;
		   Button Buy_Now;
		   ImageView ItemImage;
		   ProgressBar pbar;

		  }  
	/**
	 * Holder of the most recently bound row, reassigned by each getView; the image callback
	 * therefore captures its own copy of the reference.
	 */
	ViewHolder holder;

	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A row is inflated and its holder stored in the tag only when no view is offered for
		// reuse; a reused view yields its holder from the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.home_list_item, null);
			holder = new ViewHolder();
			holder.location_image = (ImageView) vi.findViewById(R.id.logo_address);
			holder.Item_title = (TextView) vi.findViewById(R.id.title_item);
			holder.Item_offer = (TextView) vi.findViewById(R.id.offer_item);
			holder.Item_address = (TextView) vi.findViewById(R.id.address_item);
			holder.Item_price = (TextView) vi.findViewById(R.id.price_item);

			holder.Buy_Now = (Button) vi.findViewById(com.google.android.gms.R.id.buy_now);
			holder.ItemImage = (ImageView) vi.findViewById(R.id.item_image);		
			holder.pbar = (ProgressBar) vi.findViewById(com.google.android.gms.R.id.progressBar);

			holder.Item_title.setTypeface(font,Typeface.BOLD);
			holder.Item_offer.setTypeface(font,Typeface.BOLD);
			holder.Item_address.setTypeface(font,Typeface.BOLD);
			holder.Item_price.setTypeface(font,Typeface.BOLD);
			holder.Buy_Now.setTypeface(font,Typeface.BOLD);
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// "null" or "0.00" shows a price of 0.00 and a Get Now label; any other string, say
		// "99.50", shows as "Coupon Price Rs. 99.50" with Buy Now.
		if (list.size() > 0) {
			tempValues = null;
			tempValues = (Recorddata) list.get(position);
			holder.Item_title.setText(list.get(position).item_title);
			if (list.get(position).item_price.equals("null") || list.get(position).item_price.equals("0.00")) {
				holder.Item_price.setText("Coupon Price Rs. "+"0.00");
				holder.Buy_Now.setText("Get Now");

			} else {
				holder.Item_price.setText("Coupon Price Rs. "+list.get(position).item_price);
				holder.Buy_Now.setText("Buy Now");
			}
		}
		
		// An empty or "null" address hides both the address and the icon; otherwise the address is
		// shown and the icon stays hidden.
		if (list.get(position).item_address.length()<=0 || list.get(position).item_address.equalsIgnoreCase("null")) {
			holder.location_image.setVisibility(View.GONE);
			holder.Item_address.setVisibility(View.GONE);
			
		}else{
			holder.Item_address.setVisibility(View.VISIBLE);
			holder.location_image.setVisibility(View.GONE);
			
			// Whichever branch runs, the setText after it puts the item's excerpt into the address
			// view, so for any non-empty address the excerpt is what appears.
			if (list.get(position).item_address.length() > 80) {
				String txt_str=list.get(position).item_address;
				txt_str = list.get(position).item_address.substring(0,
						80);
				txt_str = txt_str + " <font color=#D50100> More... </font> ";
				holder.Item_address.setText(list.get(position).excerpt);
			} else {
				holder.Item_address.setText(Html.fromHtml(list.get(position).item_address));
			}
			holder.Item_address.setText(list.get(position).excerpt);
		}

		// Row tap opens ActivityDetailsNew with the item's id and price string; position is final,
		// so each listener keeps the position it was bound with.
		vi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(activity, ActivityDetailsNew.class);
				i.putExtra("id", list.get(position).item_id);
				i.putExtra("price", list.get(position).item_price);

				activity.startActivity(i);

			}
		});
		holder.Buy_Now.setOnClickListener(new OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			public void onClick(View v) {

				// Today is formatted and parsed back so d1 falls at midnight, and the comparison
				// with the expiry date works by whole days.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				String datevalue = sdf.format(new Date());
				Log.e("Hello", datevalue + list.get(position).expiry_date);

				Date d1 = null;
				Date d2 = null;

				try {
					d1 = sdf.parse(datevalue);
					d2 = sdf.parse(list.get(position).expiry_date);
				} catch (ParseException e) {
					e.printStackTrace();
					Log.e("Exception", e.getMessage());
				}
				// An expiry equal to today compares as 0 and is still accepted; one that does not
				// parse counts as out of stock.
				if (d2 != null && d1.compareTo(d2) <= 0) {

					// Each click reads every cart row from the database and looks for an id equal
					// to this item's, ignoring case; the loop stops at the first match.
					MySQLiteHelper db = new MySQLiteHelper(activity);
					Cart_items = db.getAllItems();

					boolean found = false;
					for (int i = 0; i < Cart_items.size(); i++) {
						if (Cart_items.get(i).Item_id.equalsIgnoreCase(list.get(position).item_id)) {
							found = true;
							break;
						} else {
							found = false;
						}
					}

					// No match adds a new cart row and opens ActivityCart with the item id; a
					// match only shows the Already in Your Cart toast.
					if (found == false) {
						Cart_Data Cart = new Cart_Data();
						Cart.Item_image = list.get(position).item_image;
						Cart.Item_offer = list.get(position).item_offer;
						Cart.Item_id = list.get(position).item_id;
						Cart.Item_Quantity = 1;
						// A blank or "null" price is stored as 0.0; a new entry always has quantity 1.
						if (!list.get(position).item_price.trim().equalsIgnoreCase("") && !list.get(position).item_price.equals("null")) {
							// A non-numeric price string makes parseDouble throw
							// NumberFormatException.
							Cart.item_price = Double
									.parseDouble(list.get(position).item_price);
						} else {
							Cart.item_price = 0.0;
						}
						Cart.Item_Title = list.get(position).item_title;
						db.addItem(Cart);
						Intent intent = new Intent(activity, ActivityCart.class);
						intent.putExtra("item_id", list.get(position).item_id);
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
		Log.e("","list.get(position).item_image"+list.get(position).item_image);
		// The image URL is kept as the image view's tag.
		holder.ItemImage.setTag(list.get(position).item_image);
		// hide the spinner of this row once its image has loaded
		final ViewHolder rowHolder = holder;
		// Picasso loads the URL into this row's image view; a failed load leaves the spinner as it
		// was.
		Picasso.with(activity).load(list.get(position).item_image).into(holder.ItemImage, new  Callback() {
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
	
}
