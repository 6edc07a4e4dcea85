/*
 * Shows banner entries as swipeable pages, each loading the entry's image and opening a product
 * details screen when tapped. For each position, instantiateItem inflates image_pager_item, starts
 * a Picasso load of getImage() into the page's DynamicImageView, sets a click listener and
 * attaches the page to the container. The view itself is returned as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that object. The list passed to
 * the constructor is held by reference, and getCount reads its current size.
 */
package com.Application.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.Application.TenDeals.ActivityDetailsNew;
import com.Application.TenDeals.R;
import com.Application.model.BannerModal;
import com.Application.view.DynamicImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagesViewPagerAdapter extends PagerAdapter {
	ArrayList<BannerModal>  ary;
	String[] arr;
	LayoutInflater inflater;
	Activity activity;
	DynamicImageView imgflag;
	String [] imgArray = null;
	 ImageLoader imageloader;
	DisplayImageOptions options;

	public ImagesViewPagerAdapter(Activity activity, ArrayList<BannerModal>  ary) {
		this.activity = activity;
		this.ary = ary;
		imageloader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10))
				.showImageOnLoading(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		return ary.size();

	}
	@Override
	public float getPageWidth(int position)   
	{
	    // Each page spans the full pager width.
	    return 1f;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		View itemView = null;
		
		 try {
		
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.image_pager_item, container,
					false);
			 // imgflag is reassigned for each page; the listener below is set on it at once,
			 // before the next page replaces it.
			 imgflag = (DynamicImageView) itemView.findViewById(R.id.item_image);
			Log.i("", "ary.get(position)"+ary.get(position).getImage()+ "inside View pager");
			Log.i("","1234"+ary.get(position));
			
			final ProgressBar spinner = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
		
			
			// A failed load leaves the spinner visible, as onError does nothing.
			Picasso.with(activity).load(ary.get(position).getImage()).into(imgflag, new Callback() {
				      @Override
				      public void onSuccess() {
				    	  spinner.setVisibility(View.GONE);
				      }

				      @Override
				      public void onError() {
				      }
				});
			
			 // position is final, so each page's listener reads its own entry; the tapped banner's
			 // getProduct_id() is passed under the "id" extra to ActivityDetailsNew.
			 imgflag.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
		            	 Intent i = new Intent(activity,ActivityDetailsNew.class);
		                 i.putExtra("id", ary.get(position).getProduct_id());
		                 activity.startActivity(i);       
		                
		            }
		        });
		
		}catch (Exception e) {
			e.printStackTrace();
		}

		
		container.addView(itemView);
		return itemView;
	}


	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public Parcelable saveState() {
		// null means no adapter state is saved for restoring the pager.
		return null;
	}

}
