/*
 * Shows one image per URL in a ViewPager, each page filling the full width. instantiateItem
 * inflates a page, loads its URL with Picasso and hides the page's spinner when the load succeeds.
 * It then adds the page to the container and returns the view itself as the page key.
 * isViewFromObject matches that key by identity and destroyItem removes it. saveState returns
 * null, so no pager state is saved.
 */
package com.Application.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.Application.TenDeals.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageViewPagerDetailsPageAdapter extends PagerAdapter {

Activity activity;
ImageView imgflag;
LayoutInflater inflater ;

DisplayImageOptions options;
ImageLoader imageloader;
String arr[];
/**
 * Image URLs in page order; its size is the page count.
 */
ArrayList<String> ary;
	String[] imgArray = null;
	public ImageViewPagerDetailsPageAdapter(Activity activity,ArrayList<String> ary) {
		this.activity = activity;  
		this.ary =ary;
		imageloader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {

		
		return ary.size();
	}
	
	/**
	 * 1f makes each page take the whole width of the pager.
	 */
	public float getPageWidth(int position)
	{
	    return 1f;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView =null;
			try{
	    inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    itemView = inflater.inflate(R.layout.image_pager_details_item, container,
				false);
	    
	    // imgflag is overwritten by each new page, while the spinner is a final local, so each
	    // Picasso callback hides the spinner of its own page.
	    imgflag = (ImageView) itemView.findViewById(R.id.item_image);
		Log.i("", "ary.get(position)" + ary.get(position)
				+ "inside View pager");
		
		Log.i("", "1234"+ary.get(position));
		
		final ProgressBar spinner = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
		Picasso.with(activity).load(ary.get(position)).into(imgflag, new Callback() {
			@Override
			public void onSuccess() {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onError() {

			}
		});
		
		imgflag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
			
		});
	}
	catch (Exception e) {
		e.printStackTrace();
			
		}

		container.addView(itemView);

		return itemView;
	
	}
	
	/**
	 * Removes the page view from the pager; the container is cast to ViewPager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
}
