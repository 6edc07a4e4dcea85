/*
 * Shows the cart rows from a list of Cart_Data, lets the user change each row's quantity and
 * remove rows, and keeps the SQLite cart and the hosting ActivityCart in step. getView binds each
 * row and wires its minus, plus and delete buttons. Edits to the quantity field go through
 * MyTextWatcher, which either deletes the row (text "0") or recomputes the row total and the cart
 * total. Both deletion paths remove the row from the database by ID and from _items, write "first"
 * = "false" to the "User" preferences and call onDataChanged on the activity, which must be an
 * ActivityCart for the cast to succeed.
 */
package com.Application.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Application.TenDeals.ActivityCart;
import com.Application.TenDeals.R;
import com.Application.Utils.Constants;
import com.Application.Utils.JSONParser;
import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class Item_Adapter extends BaseAdapter {

	JSONParser jsonParser = new JSONParser();

	JSONObject json = new JSONObject();
public	Activity activity;
	/**
	 * Static, so each constructor call replaces the list that every instance and MyTextWatcher
	 * read.
	 */
	public static ArrayList<Cart_Data> _items;

	Typeface font;

	/**
	 * Reassigned on every getView call, so after binding it refers to the row bound most recently.
	 */
	base _holder;
	/**
	 * quantity is reset to the Item_Quantity of whichever row was bound last. newval is one
	 * counter shared by all rows and starts at 1.
	 */
	int quantity=0;
	int newval=1;
	ImageLoader imageloader;
	SharedPreferences prefUser;
	SharedPreferences.Editor EDIT;
	public  DisplayImageOptions options;

	public Item_Adapter(Activity a, ArrayList<Cart_Data> _items) {
		activity = a;
		this._items = _items;
		font = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Avenir.ttc");

		prefUser = activity.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		EDIT = prefUser.edit();
		imageloader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10))
				.showImageOnLoading(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// This helper serves MyTextWatcher's deletions; the delete button builds its own.
		db=new MySQLiteHelper(activity);

	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// With one view type per position, any convertView handed back was last bound at that same
		// position.
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a stable key, so it shifts when a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = convertView;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.cart_layout_new, null);
			_holder = new base();
			_holder.Item_title = (TextView) vi.findViewById(R.id.title_item);
			_holder.add_quantity = (TextView) vi.findViewById(R.id.add_quantity);
			_holder.sub_quantity = (TextView) vi.findViewById(R.id.sub_quantity);
			_holder.Item_offer = (TextView) vi.findViewById(R.id.offer_item);
			_holder.Item_quantity = (EditText) vi.findViewById(R.id.Quantity_item);
			_holder.Item_price = (TextView) vi.findViewById(R.id.price_item);
			_holder.Grand_Total=(TextView)vi.findViewById(R.id.total_price_item);

			_holder.ItemImage = (ImageView) vi.findViewById(R.id.item_image);
			_holder.Del_Cart = (ImageView) vi.findViewById(R.id.del_cart);

			_holder.pbar = (ProgressBar) vi.findViewById(com.google.android.gms.R.id.progressBar);

			_holder.Item_title.setTypeface(font, Typeface.BOLD);
			_holder.Item_offer.setTypeface(font, Typeface.BOLD);
			_holder.Item_price.setTypeface(font, Typeface.BOLD);
			_holder.Item_quantity.setTypeface(font, Typeface.BOLD);
			_holder.Grand_Total.setTypeface(font, Typeface.BOLD);
			// The watcher is attached once, when the row view is inflated, and keeps that row view
			// so it can read the id and holder later.
			_holder.Item_quantity.addTextChangedListener(new MyTextWatcher(vi));

			vi.setTag(_holder);
		} else {
			_holder = (base) vi.getTag();
		}
		// the row's position is read back by MyTextWatcher
		vi.setId(position);

		_holder.Item_title.setText(_items.get(position).Item_Title);
		_holder.Item_price.setText("RS. " + _items.get(position).item_price+" ");


		_holder.Item_offer.setText( _items.get(position).Item_offer);

		// quantity is only logged by the add button; the field's text comes from the shared
		// newval.
		quantity=_items.get(position).Item_Quantity;
		// Setting this text fires MyTextWatcher, which parses it, stores the row total and reports
		// the cart total to the activity.
		_holder.Item_quantity.setText(""+newval);


		// E.g. item_price 250 and newval 2 show "=500".
		_holder.Grand_Total.setText("="+ (_items.get(position).item_price)*newval+"");


		// The stored total uses the quantity shown, as the shown total does; Item_Quantity is the
		// limit of the add button.
		_items.get(position).total_price =(_items.get(position).item_price *newval )+"";
		// The buttons below act on this row's own views and limit, not on whichever row was bound
		// last.
		final base rowHolder = _holder;

		_holder.sub_quantity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The minus button never takes the row's value below 1; an empty field counts as 0.
				String text = rowHolder.Item_quantity.getText().toString().trim();
				newval = text.length() > 0 ? Integer.parseInt(text) : 0;
				if(newval>1)		
				{		
					newval=newval-1;

				// Setting the text runs MyTextWatcher, which updates this row's total and the cart
				// total.
				rowHolder.Item_quantity.setText(""+newval);

				// Constants.Quantity keeps, as a string, the last value set by either button.
				Constants.Quantity=""+newval;
				}
				
			}
		});
		
		
		_holder.add_quantity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The value only rises while it is below this row's Item_Quantity; an empty field
				// counts as 0.
				String text = rowHolder.Item_quantity.getText().toString().trim();
				int value = text.length() > 0 ? Integer.parseInt(text) : 0;
				// E.g. with Item_Quantity 5, a field showing 5 stays at 5, and one showing 4
				// becomes 5.
				if (value < _items.get(position).Item_Quantity) {
				newval = value + 1;
				
				rowHolder.Item_quantity.setText(""+newval);				
				Constants.Quantity=""+newval;
				}
			
			Log.e("","-------"+quantity);
			Log.e("",""+_items.get(position).Item_Quantity);
			}
		});

		_holder.Del_Cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MySQLiteHelper db=new MySQLiteHelper(activity);

				if(_items.size()>0){
					db.deleteCart(_items.get(position).ID);
					// The row is removed by the index captured when it was bound.
					_items.remove(position);

					notifyDataSetChanged();
					// commit writes the flag synchronously, before onDataChanged runs.
					EDIT.putString("first", "false");
					EDIT.commit();
					((ActivityCart) activity).onDataChanged(_items.size(),0);
				}

			}
		});

		// Loads the row image with rounded corners of radius 10 and transparent placeholders,
		// using the options built in the constructor. The progress bar shows when loading starts
		// and hides on completion; a failed or cancelled load leaves it as it was.
		imageloader.displayImage(_items.get(position).Item_image,
				_holder.ItemImage, options, new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						rowHolder.pbar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						rowHolder.pbar.setVisibility(View.VISIBLE);
					}
				});

		return vi;
	}
	MySQLiteHelper db;
	/**
	 * View holder stored as the row view's tag, so a recycled row skips findViewById.
	 */
	static class base {
		TextView add_quantity,sub_quantity,Item_title, Item_offer, Item_price,Grand_Total;
		EditText Item_quantity;
		ProgressBar pbar;
		ImageView ItemImage, Del_Cart;
	}

	/**
	 * Reacts to every edit of a row's quantity field, including the text set during binding and by
	 * the plus and minus buttons.
	 */
	private class MyTextWatcher implements TextWatcher {

		private View v;

		private MyTextWatcher(View view) {
			this.v = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			// The row view's id holds its position, set in getView.
			int position = v.getId();
			EditText Caption = (EditText) v
					.findViewById(R.id.Quantity_item);
			// An empty field is ignored, so clearing it changes nothing until a value is typed.
			if (_items.size() > 0 && s.length()>0) {

				// "0" deletes the row the same way the delete button does, reporting a total of 0.
				if(s.toString().trim().equalsIgnoreCase("0"))
				{
					db.deleteCart(_items.get(position).ID);
					_items.remove(position);

					notifyDataSetChanged();
					EDIT.putString("first", "false");
					EDIT.commit();
					((ActivityCart) activity).onDataChanged(_items.size(),0);
				}else{
					// E.g. price 250 and text "3" store "750" and show "=750" in this row. The
					// typed value is kept as the shared counter, and the list is not rebound,
					// since a rebind sets the text again and so calls this watcher once more.
					_items.get(position).total_price = ""+(_items.get(position).item_price * Integer.parseInt(Caption.getText().toString()));
					((base) v.getTag()).Grand_Total.setText ("=" +_items.get(position).item_price * Integer.parseInt(Caption.getText().toString())+"");
					newval = Integer.parseInt(Caption.getText().toString());

					int total = 0;
					// The flag is written only for values other than 1; a value of 1 leaves
					// "first" as it was.
					if(Integer.parseInt(s.toString()) != 1){
                   EDIT.putString("first", "false");
					EDIT.commit();
					}
					// Rows with no stored total are skipped; each other total is parsed as a
					// double and truncated to int before adding, e.g. "750" and "500" give 1250.
					for(int j=0;j<_items.size();j++){

						if(_items.get(j).total_price != null)
						total =total + (int)(Double.parseDouble(_items.get(j).total_price));

					}

					((ActivityCart) activity).onDataChanged(_items.size(),total);
				}

			}

		}


		@Override
		public void afterTextChanged(Editable v) {

		}
	}

	/**
	 * Declares the same onDataChanged(size, total) signature that the adapter calls on
	 * ActivityCart.
	 */
	public interface OnDataChangeListener {
		public void onDataChanged(int size,int total);
	}

}
