/*
 * Shows one deal's details. The fragment's arguments supply a price and optionally a deal id; a
 * background request fetches the deal's JSON, and the reply fills the header, description, rating
 * and three tabbed text panes for offer, address and terms. onCreateView binds views, font, toast
 * and image loader first, so they exist when onActivityCreated starts the fetch and its UI-thread
 * callback writes to them. Fields such as item_title, item_price, item_image, expiry_date and the
 * tab strings are filled by that callback and read later by click handlers. Buy Now adds the deal
 * to the local SQLite cart once per id, and changing the rating bar posts the user's star count
 * and refreshes the shown totals from the reply.
 */
package com.Application.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityDashBoard;
import com.Application.TenDeals.R;
import com.Application.Utils.JSONParser;
import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDetail extends Fragment implements View.OnClickListener
{
	TextView Product_Detail,Rating_Label,votes,About_Product,P_Here,Over_all_rating,Product_Details_Large;
	ImageView Product_image,upper_search;
	public static FragmentDetail iTEM;
	ImageView Facebook,Twitter;
	Button BuyNow;
	public  DisplayImageOptions options;
	TextView offer_details,terms,Address,ContentAll,Know_us;
	
	ScrollView scroll;
	Typeface font;
	public ProgressDialog dialog;
	/**
	 * Last server reply. Both background tasks write it, and each task's onPostExecute reads it
	 * back, so it holds whichever reply arrived most recently.
	 */
	JSONObject json;
	/**
	 * Deal values copied from the fetched JSON. They stay at these defaults until the fetch
	 * succeeds, and Buy Now reads them to build the cart row.
	 */
	String					item_image	= "";
	String					 item_offer		= "";
	String					item_title		= "";
	String					item_price		= "";
	String					 expiry_date    = "";
	String					quantity = "0" ;
	JSONParser jsonParser = new JSONParser();
	Bundle Detail_Content;
	String id = "";
	/**
	 * HTML strings shown in ContentAll when the offer, address or terms tab is tapped; a tab whose
	 * value was never loaded shows empty text.
	 */
	String terms_details="",address_details="",offers_details="";
	String PRODUCT_DETAILS = "";
	RatingBar RateItem;
	RelativeLayout Back_layout;
	Animation  animScale;
	LinearLayout Search_layout;
	TextView Login_btn;
	ImageLoader imageloader;
	EditText Search_Item;
	LinearLayout Linear_search_btn;
	TextView Contact_us_btn,My_deals_btn;
	ImageView Home_Icon, Menu_Item;
	RatingBar ratingBar;
	/**
	 * Star count as an int. The rating listener sets it, and the rating request's background
	 * thread reads it into the query string.
	 */
	int ratev;
	SharedPreferences prefUser;
	SharedPreferences.Editor Edit;
	Toast toast;
	TextView ViewToast;
	TextView Cart_No;
	String price="";
	RelativeLayout cartLayout;
	LinearLayout Menu_Data_Item;
	ArrayList<Cart_Data> Cart_items=new ArrayList<Cart_Data>();
	private MySQLiteHelper db;

	public FragmentDetail() 
	{
		
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
	
		View rootView = inflater.inflate(R.layout.product_details, container, false);
		font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir.ttc");
		prefUser = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
		((ActivityDashBoard)getActivity()).showArrow();
		// Views must be bound here, before onActivityCreated, because its price check and the
		// fetch it starts both write to BuyNow and the text views.
		InitID(rootView);
		initToast();
		initLoader();
		return rootView;
		
	}

	private void initLoader() 
	{
		imageloader=ImageLoader.getInstance();
		// RoundedBitmapDisplayer(10) rounds the image corners with a 10 pixel radius. RGB_565
		// stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha. The transparent
		// placeholders leave the slot blank while loading and after a failure.
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).showImageOnLoading(android.R.color.transparent).showImageOnFail(android.R.color.transparent).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
				
	}

	
	private void initToast() 
	{
		Context context = getActivity().getApplicationContext();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Builds one reusable toast from the custom toast layout. Every message in this class sets
		// ViewToast's text and shows this same centered toast, so a new message replaces the text
		// of any toast still showing.
		View toastRoot = inflater.inflate(R.layout.toast, null);
		ViewToast = (TextView)toastRoot.findViewById(R.id.toast_text);
		toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);

	}
	
	private void InitID(View rootView) 
	{
		
		BuyNow = (Button)rootView.findViewById(R.id.buy_now_first);
		BuyNow.setOnClickListener(this);
		Product_Detail = (TextView)rootView.findViewById(R.id.product_detail_header);	
		About_Product = (TextView)rootView.findViewById(R.id.about_item);
		Product_image = (ImageView)rootView.findViewById(R.id.product_image);
		ratingBar = (RatingBar)rootView.findViewById(R.id.rb_rating);	
		Product_Details_Large = (TextView)rootView.findViewById(R.id.about_item_large);
		Over_all_rating = (TextView)rootView.findViewById(R.id.over_all_rating);
		Rating_Label = (TextView)rootView.findViewById(R.id.rating_item);
		votes = (TextView)rootView.findViewById(R.id.votes);
		
		P_Here = (TextView)rootView.findViewById(R.id.p_details_here);
		Facebook = (ImageView)rootView.findViewById(R.id.facebook);
		Twitter = (ImageView)rootView.findViewById(R.id.twitter);
		offer_details = (TextView)rootView.findViewById(R.id.offer_details);
		terms = (TextView)rootView.findViewById(R.id.terms_details);
		Address = (TextView)rootView.findViewById(R.id.address_details);
		ContentAll = (TextView)rootView.findViewById(R.id.all_details);
		
		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);
		Know_us = (TextView)rootView.findViewById(R.id.upper_text);
		
		Product_Detail.setTypeface(font, Typeface.BOLD);
		About_Product.setTypeface(font, Typeface.BOLD);
		P_Here.setTypeface(font, Typeface.BOLD);
		// P_Here starts visible to match the offer tab, whose text LoadData puts into ContentAll
		// first.
		P_Here.setVisibility(View.VISIBLE);
		Product_Details_Large.setTypeface(font, Typeface.BOLD);
		Over_all_rating.setTypeface(font, Typeface.BOLD);
		Rating_Label.setTypeface(font, Typeface.BOLD);
		votes.setTypeface(font, Typeface.BOLD);
		offer_details.setTypeface(font, Typeface.BOLD);
		terms.setTypeface(font, Typeface.BOLD);
		Address.setTypeface(font, Typeface.BOLD);
		scroll=(ScrollView)rootView.findViewById(R.id.scroll_view);
		ContentAll.setTypeface(font, Typeface.BOLD);
		BuyNow.setTypeface(font, Typeface.BOLD);
		Know_us.setTypeface(font, Typeface.BOLD);
		
		
		offer_details.setOnClickListener(this);
		terms.setOnClickListener(this);
		Address.setOnClickListener(this);
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
		{
	
		@Override
		public void onRatingChanged(RatingBar arg0, float arg1,boolean arg2) 
		{
			    float ratevalue=arg0.getRating();
				// The cast truncates the bar value, so 3.5 stars is sent as 3; a value below 1
				// becomes 0 and is never sent.
				ratev=(int) ratevalue;
				// only the user's own change is sent, not the bar set from the server's reply
				if(arg2 && ratev > 0 && !prefUser.getString("user_id", "").equalsIgnoreCase(""))
				{
					getRating rating=new getRating();
					rating.execute();
					dialog.dismiss();
				
				}else if(prefUser.getString("user_id", "").equalsIgnoreCase("") && ratev > 0)
				{
					Toast.makeText(getActivity(), "Please Login in Order to Rate..", Toast.LENGTH_LONG).show();
		
				}
			}
		
			
		});
		
		
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		  // The arguments must carry a price. The id is optional: without it no fetch runs, the
		  // text views keep their layout defaults, and Buy Now sees an empty expiry date.
		  Detail_Content=this.getArguments();
		  price = Detail_Content.getString("price");
		  // A price string of "null" or "0.00" marks a free deal, so the button reads Get Now
		  // instead of its layout text.
		  if (price.equals("null") || price.equals("0.00")) 
		  {
			 BuyNow.setText("Get Now");
		  } 
		  if(Detail_Content.containsKey("id"))
		  {
			  id=Detail_Content.getString("id");
				   
			  LoadData	loadData= new LoadData();
		  	  loadData.execute();
		  }
		// Passes the number of cart rows from the database to the dashboard's updatecart each time
		// the activity is created for this fragment.
		db = new MySQLiteHelper(getActivity());
		((ActivityDashBoard) getActivity()).updatecart(db.getItemCount());
		  ((ActivityDashBoard) getActivity()).getSupportActionBar().setTitle("Detail");
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		
			case R.id.buy_now_first:
				// Today and the expiry are both run through the same day-only pattern, so the
				// comparison ignores time of day and the current clock time never pushes today
				// past an expiry that falls on today.
				SimpleDateFormat 	sdf = new SimpleDateFormat("yyyy-MM-dd");
				String datevalue	= sdf.format(new Date());
				Date date1			= null;
				Date date2			= null;

				try 
				{
					date1 = sdf.parse(datevalue);
					date2 = sdf.parse(expiry_date);
				} 
				catch (ParseException e) 
				{
					e.printStackTrace();
					Log.e("Exception",e.getMessage());
				}

				// the deal can only be bought up to and including its expiry date; one that does not
				// parse counts as out of stock
				if (date2 != null && date1.compareTo(date2) <= 0) 
				{
					MySQLiteHelper db = new MySQLiteHelper(getActivity());
					Cart_items=db.getAllItems();
					boolean already=false;
				
					// Looks for an existing cart row with the same deal id, compared
					// case-insensitively. A repeat tap therefore shows the Already in Your Cart
					// toast instead of adding a second row.
					for(int item = 0; item < Cart_items.size();item++)
					{
						if(Cart_items.get(item).Item_id.equalsIgnoreCase(id))
						{
							already=true;
							break;
						}
						else
						{
							already = false;
						}
					}
					if(!already) 
					{
						// The new row starts at quantity 1. Item_offer gets the offer text, not
						// the title, and an empty price string is stored as 0.
						Cart_Data Cart = new Cart_Data();
						Cart.Item_image=item_image;
						Cart.Item_offer=offers_details;
						Cart.Item_id=id;
						Cart.Item_Quantity=1;
						if(!(item_price.trim().equalsIgnoreCase("")))
						{
							Cart.item_price=Double.parseDouble(item_price);
						}
						else
						{
							Cart.item_price=0;
						}
						Cart.Item_Title=item_title;
						// After the insert, the dashboard's displayView is called with 300 and two
						// empty strings.
						db.addItem(Cart);
						((ActivityDashBoard)getActivity()).displayView(300, "", "");
					}
					else 
					{
						
						ViewToast.setText("Already in Your Cart.");
						toast.setDuration(Toast.LENGTH_LONG);
						toast.show();
					}
				}
				else
				{
					
					ViewToast.setText("Item is Out of Stock.");
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}
				
				break;
			
			case R.id.facebook:
				// Opens the store's social page in whichever app handles a view intent for that
				// link.
				Intent Facebookgo = new Intent(android.content.Intent.ACTION_VIEW).setData(Uri.parse("https://www.facebook.com/examplestore"));
				startActivity(Facebookgo);
			break;
			
			case R.id.twitter:
				Intent Twittergo= new Intent(android.content.Intent.ACTION_VIEW).setData(Uri.parse("https://twitter.com/examplestore"));
				startActivity(Twittergo);
			break;	
			
			
			case R.id.offer_details:
				// Offer tab: shows the description above ContentAll with the offer text inside it,
				// marks this tab with selected_bg and paints the other two tabs with fixed grey
				// colours.
				P_Here.setVisibility(View.VISIBLE);
				P_Here.setText(Html.fromHtml(PRODUCT_DETAILS));
				offer_details.setBackgroundResource(R.drawable.selected_bg);
				ContentAll.setText("");
				ContentAll.setText(Html.fromHtml(offers_details));
				Address.setBackgroundColor(Color.parseColor("#C2C2C2"));
				terms.setBackgroundColor(Color.parseColor("#999999"));
				
				// The scroll is posted to the view's queue rather than run now. It runs on a later
				// pass of the UI thread after the new text is set, then jumps to the view's bottom
				// edge.
				scroll.post(new Runnable() {
			            @Override
			            public void run() {
			            	scroll.scrollTo(0, scroll.getBottom());
			            }
			        });
				
				break;
				
			case R.id.address_details:
				// The address and terms tabs hide the description and show only their own HTML
				// text in ContentAll.
				P_Here.setVisibility(View.GONE);
				ContentAll.setText("");
				offer_details.setBackgroundColor(Color.parseColor("#C2C2C2"));
				ContentAll.setText(Html.fromHtml(address_details));
				Address.setBackgroundResource(R.drawable.selected_bg);
				terms.setBackgroundColor(Color.parseColor("#999999"));
				
				  scroll.post(new Runnable() {
			            @Override
			            public void run() {
			            	scroll.scrollTo(0, scroll.getBottom());
			            }
			        });
			    
				break;
				
			case R.id.terms_details:
				P_Here.setVisibility(View.GONE);
				ContentAll.setText("");
				offer_details.setBackgroundColor(Color.parseColor("#C2C2C2"));
				ContentAll.setText(Html.fromHtml(terms_details));
				Address.setBackgroundColor(Color.parseColor("#999999"));
				terms.setBackgroundResource(R.drawable.selected_bg);

				  scroll.post(new Runnable() {
			            @Override
			            public void run() {
			            	scroll.scrollTo(0, scroll.getBottom());
			            }
			        });

				break;
			
		
		
		}
		
	}

	
	
	
	/**
	 * Sends the rating as a GET request with the user id, deal id and star count in the query
	 * string and an empty parameter list.
	 */
	class getRating extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args)
		{
			String successvalue="";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			json = jsonParser.makeHttpRequest("https://api.shop.example/webservices/rating_products.php?action=rating&user_id=" + prefUser.getString("user_id", "")+"&pro_id="+id+"&star="+ratev, "GET",params);
		
			if (json != null) 
			{
				Log.d("eroor",json.toString());
				try 
				{
					// Returns the reply's Success value. It returns an empty string when there is
					// no reply or the key is missing, and onPostExecute then does nothing.
					successvalue	= json.getString("Success");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			} 
			return  successvalue;
		}

		
		protected void onPostExecute(String file_url)
		{
			  
			  // Success values "2" and "1" update the screen the same way: toast the server
			  // message, show the vote count and overall rating, and move the bar to the average.
			  // Any other value leaves the screen unchanged.
			  if(file_url.equalsIgnoreCase("2"))
			  {
				 
				  try
				  {
					ViewToast.setText(json.getString("msg"));
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
					
					votes.setText("votes\n"+json.getString("Vote"));
					if(json.getString("Rating").length() >= 3)
					{
					      // The rating text is cut to three characters, so "3.6667" shows as 3.6/5
					      // while "4" stays 4/5. The bar itself gets the full parsed value.
					      Over_all_rating.setText("over all rating "+json.getString("Rating").substring(0, 3)+"/5");
					}else{
						  Over_all_rating.setText("over all rating "+json.getString("Rating")+"/5");
					}
				    // This setRating call fires the listener with fromUser false, so the check
				    // there keeps it from sending another request.
				    ratingBar.setRating(Float.parseFloat(json.getString("Rating")));

				  } catch (JSONException e) 
				  {
					e.printStackTrace();
				  }
			 }
			else if(file_url.equalsIgnoreCase("1"))
			{
			
				try {
					
					// Same updates as the branch for Success value "2" above.
					ViewToast.setText(json.getString("msg"));
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
					votes.setText("votes\n"+json.getString("Vote"));
					if(json.getString("Rating").length() >= 3)
					{
		            	Over_all_rating.setText("over all rating "+json.getString("Rating").substring(0, 3)+"/5");
					}else{
						Over_all_rating.setText("over all rating "+json.getString("Rating")+"/5");
					}
		            ratingBar.setRating(Float.parseFloat(json.getString("Rating")));

					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				
			}
			
		}
		
		
	}
	
	
	class LoadData extends AsyncTask<String, String, String> 
	{
		/**
		 * Before starting background thread Show Progress Dialog
		 * 
		 * */
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				// The indeterminate dialog is stored in the shared dialog field, and onPostExecute
				// dismisses it.
				dialog = ProgressDialog.show(getActivity(), "","Fetching Deal Details...",true);
				
			}
			/**
			 * Fetches the details of this deal from the server
			 * */
			protected String doInBackground(String... args)
			{
				 String successvalue 	= "";
				 
		
				// Building Parameters
				List<NameValuePair> params	= new ArrayList<NameValuePair>();
				// The id is sent both as a POST parameter and in the query string. The stored city
				// name goes in the query string, and Uri.encode escapes it so spaces and reserved
				// characters survive in the URL.
				params.add(new BasicNameValuePair("id",id));
				
					
				json = jsonParser.makeHttpRequest(
						"https://api.shop.example/webservices/webservice_shop.php?action=single&id="
								+ id
								+ "&city_name="
								+ Uri.encode(prefUser.getString("city_value", "")), "POST",
								params);

				// Any non-null reply counts as success here. Missing keys only surface later, when
				// onPostExecute reads them.
				if (json != null)
				{
					Log.e("error", json.toString());
					successvalue = "1";
				} else
				{
					successvalue = "0";
				}

				return successvalue;
			}

			/**
			 * After completing background task Dismiss the progress dialog
			 * **/
			protected void onPostExecute(String file_url) 
			{
				// dismiss the dialog after getting the details
				dialog.dismiss();
				if(file_url.trim().equalsIgnoreCase("1"))
				{

				   try 
				   {
					   // Each text field is set only when the server value is not the literal
					   // string "null". An absent key throws JSONException and skips every read
					   // after it; a missing title, for example, leaves expiry_date empty, so Buy
					   // Now reports out of stock.
					   if (!json.getString("title").equalsIgnoreCase("null"))
					   {
							item_title = json.getString("title").toUpperCase();
							Product_Detail.setText(json.getString("title").toUpperCase());
							
					   }
					   if (!json.getString("title").equalsIgnoreCase("null"))
						{
							About_Product.setText(json.getString("title").toUpperCase());
							
						}
					
					   if (!json.getString("merchant_details").equalsIgnoreCase("null")) 
					   {
						
							Product_Details_Large.setText(json.getString("merchant_details"));
							// The description is read only when merchant_details is present.
							// Without it, the offer tab's upper text stays at the layout default.
							PRODUCT_DETAILS=json.getString("description");
							P_Here.setText(Html.fromHtml(PRODUCT_DETAILS));
							scroll.post(new Runnable() 
							{
					            @Override
					            public void run() {
					                scroll.scrollTo(0, scroll.getBottom());
					            }
					        });
							
					   }
					   if (!json.getString("offertitle").equalsIgnoreCase("null")) 
					   {
						   	
							offers_details = json.getString("offertitle");
							
					    }
					   if (!json.getString("add_details").equalsIgnoreCase("null")) 
					   {
						   	
							 // The address tab text is the address followed by a newline and the
							 // merchant details. Html.fromHtml treats that newline as ordinary
							 // whitespace when the tab renders it.
							 address_details=json.getString("add_details")+"\n"+json.getString("merchant_details");
						
					   }
					   if (!json.getString("tnc").equalsIgnoreCase("null")) 
					   {
						
							terms_details=json.getString("tnc");
						
					   }
					
					   item_image  = json.getString("image");
					   expiry_date = json.getString("expiry_date");
					   
					   if(json.has("quantity"))
					   {
						    // quantity is optional and keeps its default of "0" when absent.
						    quantity = json.getString("quantity");
					   }
					   
						
						// Every branch of these price checks stores saleprice in item_price, so
						// the cart always receives the sale price.
						if (json.getString("saleprice").equalsIgnoreCase("0.00") || json.getString("saleprice").equalsIgnoreCase(json.getString("price")))
						{
							item_price = json.getString("saleprice");
						} else
						{
							item_price = json.getString("saleprice");
						}
						
						if (json.getString("coupon_saleprice").equalsIgnoreCase("0.00") || json.getString("coupon_saleprice").equalsIgnoreCase("null"))
						{
						} else
						{
							item_price = json.getString("saleprice");
						}

						// Vote and Rating are optional here. Rating uses the same three-character
						// cut as the rating reply.
						if (json.has("Vote")){
							votes.setText("votes\n"+json.getString("Vote"));
						}
					    if(json.has("Rating"))
					    { 
					    	if(json.getString("Rating").length() >= 3)
					    	{
					      		Over_all_rating.setText("over all rating "+json.getString("Rating").substring(0, 3)+"/5");
					    	}else{
					 	 		 Over_all_rating.setText("over all rating "+json.getString("Rating")+"/5");
					    	}
					    }
					   
					   // The image loads asynchronously with the rounded-corner options from
					   // initLoader. The listener takes no action on any loading event.
					   imageloader.displayImage(json.getString("image"),Product_image,options,new ImageLoadingListener()
					    		{

									@Override
									public void onLoadingCancelled(String arg0,View arg1) {
										
									}

									@Override
									public void onLoadingComplete(String arg0,View arg1, Bitmap arg2)
									{
									}

									@Override
									public void onLoadingFailed(String arg0,View arg1, FailReason arg2) {
										
									}

									@Override
									public void onLoadingStarted(String arg0,
											View arg1) {
										
									}
							    		
							    		});
					   // ContentAll starts on the offer text, matching the initially visible
					   // description and offer tab.
					   ContentAll.setText(Html.fromHtml(offers_details));
				  
				    } catch (JSONException e)
				    {
					 e.printStackTrace();
				     }
					

				} else if(file_url.trim().equalsIgnoreCase("0"))
				{
					// Shown only when the request returned no JSON at all.
					ViewToast.setText("Error Getting Details.");
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}

			}
		}


}
