/*
 * Adapter for a paged list of deals held as Recorddata rows. Each row shows a title, a coupon
 * price, an excerpt and an image that Picasso loads while a progress bar spins. Tapping a row
 * opens ActivityDetailsNew with the deal's id and price. The Buy button checks today's date
 * against the deal's expiry date, then looks for the same item id among the cart rows in
 * MySQLiteHelper. It either stores a new Cart_Data with quantity 1 and opens ActivityCart, or
 * shows a message. Messages go through one centered custom Toast built in the constructor, whose
 * text view is rewritten before each show.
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
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DealersDealsPagingAdapter extends PagingBaseAdapter<Recorddata>{
	
	Activity activity;
	 public Resources res;
	 
	Recorddata tempValues=null;
	private LayoutInflater inflater=null;
	
	ArrayList<Recorddata> list;
	
	 /**
	  * Replaced with the database's current cart rows on every Buy click before the duplicate
	  * check.
	  */
	 ArrayList<Cart_Data> Cart_items =new ArrayList<Cart_Data>();
	
	Typeface font;
	
	 ImageLoader imageloader; 
	 public DisplayImageOptions options;
	
	
	 ViewHolder holder;
	 /**
	  * One Toast is reused for every message; ViewToast is its text view, so setting its text
	  * changes what the next show displays.
	  */
	 Toast toast;
	 TextView ViewToast;
	
	public DealersDealsPagingAdapter(Activity a, ArrayList<Recorddata> x, Resources r) 
	{
		list=x; 
        activity = a;
        res = r;
      
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        font=Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir.ttc");
        imageloader=ImageLoader.getInstance();
        
    	// Images with rounded corners of radius 10, transparent while loading or on failure,
    	// decoded as RGB_565 and cached in memory and on disk.
    	options = new DisplayImageOptions.Builder()
    					.displayer(new RoundedBitmapDisplayer(10))
    				      .showImageOnLoading(android.R.color.transparent)
  					      .showImageOnFail(android.R.color.transparent)
  					      .bitmapConfig(Bitmap.Config.RGB_565)
  						.cacheInMemory(true)
  					    .cacheOnDisc(true)
  					    .build();
    	
    	// The toast is built from the application context, so it does not hold on to the activity.
    	Context context = activity.getApplicationContext();

		View layout = inflater.inflate(R.layout.toast,null);
		ViewToast=(TextView)layout.findViewById(R.id.toast_text);       
		
		toast = new Toast(context);      
		toast.setView(layout);       
		toast.setGravity(Gravity.CENTER, 0, 0);
        
        
	}
    
	/**
	 * Row count equals the list size; an empty list gives no rows.
	 */
	public int getCount() 
    {
        if(list.size()<=0)
            return list.size();
        return list.size();
    }
 
    public Recorddata getItem(int position) 
    {
        return list.get(position);
    }
 
    public long getItemId(int position) 
    {
        return position;
    }
    
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        if(convertView==null)
        {
            vi = inflater.inflate(R.layout.home_list_item, null);
            
            holder =new ViewHolder();
            holder.location_image=(ImageView)vi.findViewById(R.id.logo_address);
            holder.Item_title=(TextView)vi.findViewById(R.id.title_item);
            holder.Item_offer=(TextView)vi.findViewById(R.id.offer_item);
            holder.Item_address = (TextView)vi.findViewById(R.id.address_item);
            holder.Item_price=(TextView)vi.findViewById(R.id.price_item);
            holder.Buy_Now=(Button)vi.findViewById(R.id.buy_now);
            holder.ItemImage=(ImageView)vi.findViewById(R.id.item_image);
            holder.pbar=(ProgressBar)vi.findViewById(R.id.progressBar);
            
            /**Setting Children fonts*/
            
            holder.Item_title.setTypeface(font,Typeface.BOLD);
            holder.Item_offer.setTypeface(font,Typeface.BOLD);
            holder.Item_address.setTypeface(font,Typeface.BOLD);
            holder.Item_price.setTypeface(font,Typeface.BOLD);
            holder.Buy_Now.setTypeface(font,Typeface.BOLD);
            
    
            // Fonts above are set only when a row is inflated, because a recycled row keeps them.
            vi.setTag( holder );
        }
        
        
        else 
            holder=(ViewHolder)vi.getTag();
        
        if(list.size()>0)
        {
             tempValues=null;
             tempValues = ( Recorddata ) list.get( position );
            holder.Item_title.setText(list.get(position).item_title);
            
            // Prices arrive as text. The literal "null" or "0.00" is shown as 0.00 with a "Get
            // Now" label. Any other value is shown as given with "Buy Now"; for example, "149.00"
            // shows "Coupon Price Rs. 149.00".
            if(list.get(position).item_price.equals("null")||list.get(position).item_price.equals("0.00"))
            	{
            	holder.Item_price.setText("Coupon Price Rs. "+ "0.00");
            	holder.Buy_Now.setText("Get Now");
            	
            	}
            else{
               holder.Item_price.setText("Coupon Price Rs. "+ list.get(position).item_price);
               holder.Buy_Now.setText("Buy Now");
               
            }
        }
        
        /**Show the excerpt only if the address is set**/
		if((list.get(position).item_address.length()>0)&&(!list.get(position).item_address.equalsIgnoreCase("null")))
		{
			// When the address is non-empty and not the text "null", the address view shows the
			// deal's excerpt. The location icon stays hidden in both branches.
			holder.Item_address.setVisibility(View.VISIBLE);
			holder.location_image.setVisibility(View.GONE);
			// Excerpts longer than 80 characters are cut to the first 80 and followed by a red
			// "More..." rendered through Html; a 120-character excerpt shows characters 0 to 79
			// and then "More...".
			if(list.get(position).excerpt.length()>80)
			{
			String address=list.get(position).excerpt.substring(0,80);
			String strolo=address+" <font color=#D50100> More... </font> ";
			holder.Item_address.setText(Html.fromHtml(strolo));
			}
			else
			holder.Item_address.setText(Html.fromHtml(list.get(position).excerpt));
		}
		else
		{
			holder.location_image.setVisibility(View.GONE);
			holder.Item_address.setVisibility(View.GONE);
		}
        
        // A new listener is set on every bind and captures this bind's final position, so a
        // recycled row opens the deal it currently shows.
        vi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(activity,ActivityDetailsNew.class);
			    in.putExtra("id", list.get(position).item_id);
			    in.putExtra("price",list.get(position).item_price);
			    activity.startActivity(in);
				
			}
		});
        
        holder.Buy_Now.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {
				
				// Today is formatted and parsed back with the same pattern, so both dates fall at
				// midnight and compareTo works at day precision.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String datevalue=sdf.format(new Date());
				Log.e("Hello", datevalue+list.get(position).expiry_date);
				
				Date date1 = null;
				Date date2 = null;
				try {
					date1 = sdf.parse(datevalue);
					date2 = sdf.parse(list.get(position).expiry_date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				    Log.e("Exception", e1.getMessage());
				}
				
				// Returns 0 if the two dates are equal. 
				// Returns a value greater than 0 if the this is after the date argument. 
				// Returns a value less than 0 if this is before the date argument.
				
				int i = date2 == null ? 1 : date1.compareTo(date2);
				// i <= 0 means today is on or before the expiry date. On the expiry day itself
				// compareTo returns 0, so the deal can still be added. An expiry that does not parse
				// counts as out of stock.
				if (i <= 0) {
				// The cart is read fresh from the database, and a deal counts as already present
				// when an item_id matches, ignoring case.
				MySQLiteHelper db = new MySQLiteHelper(activity);
				Cart_items=db.getAllItems();
				
				// A match sets the flag and breaks out of the loop, so the flag is true only when
				// some cart row matches.
				boolean already = false;
				for (int p = 0; p < Cart_items.size(); p++) {
					if (Cart_items.get(p).Item_id.equalsIgnoreCase(list
							.get(position).item_id)) {
						already = true;
						break;
					} else {
						already = false;
					}
				}
				
				if (already == false) {
				Cart_Data Cart=new Cart_Data();
				Cart.Item_image=list.get(position).item_image;
				Cart.Item_offer=list.get(position).item_offer;
				Cart.Item_id=list.get(position).item_id;
				Cart.Item_Quantity=1;
				// A blank or "null" price is stored as 0.00; any other text goes to
				// Double.parseDouble, which throws NumberFormatException on non-numeric text.
				if(!list.get(position).item_price.trim().equalsIgnoreCase("") && !list.get(position).item_price.equals("null"))
				{
				Cart.item_price=Double.parseDouble(list.get(position).item_price);
				}
				else
				{
					Cart.item_price=0.00;
				}
				Cart.Item_Title=list.get(position).item_title;
				// The row is saved before ActivityCart starts, so the cart screen can read it; the
				// item id goes along as an extra.
				db.addItem(Cart);
				Intent in1 = new Intent(activity,ActivityCart.class);
				in1.putExtra("item_id", list.get(position).item_id);
				activity.startActivity(in1);
				
				} else {

					// A deal that is already in the cart gets no second row, and its quantity is
					// left as it was.
					ViewToast.setText("Already in Your Cart.");
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();

				}
				
					
				}
				else {
					
					

					ViewToast.setText("Item is Out of Stock.");
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
					
				}
			}
		});

       
       		holder.ItemImage.setTag(list.get(position).item_image);
       
 			holder.pbar.setVisibility(View.VISIBLE);
 			
 			// Keep this row's progress bar; the shared holder field changes as other rows are bound
 			final ProgressBar rowProgress = holder.pbar;
    		// Picasso cancels any earlier request aimed at the same ImageView, so a recycled row
    		// does not show the image from its previous position.
    		Picasso.with(activity).load(list.get(position).item_image).into(holder.ItemImage, new com.squareup.picasso.Callback() {
    			
    			@Override
    			public void onSuccess() {
    				rowProgress.setVisibility(android.view.View.GONE);
    				
    			}
    			
    			@Override
    			public void onError() {
    				
    			}
    		});
    		
        return vi;
    }
    
    public static class ViewHolder 
    {

        ImageView location_image,ItemImage;
        TextView Item_title,Item_offer,Item_address,Item_price;
        Button Buy_Now;
        ProgressBar pbar;
       
       

    }


}
