/*
 * Shows a list of image URL strings as full-screen, swipeable pages. For each position the pager
 * asks for, instantiateItem inflates full_image_item, starts a Picasso load of that URL into the
 * page's PhotoView and attaches the page to the container. The returned view is also the page key,
 * so isViewFromObject compares by identity and destroyItem removes that same view. The list is
 * held by reference, and getCount reads its current size.
 */
package com.Application.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.Application.TenDeals.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImageViewPagerFullScreen extends PagerAdapter {
	ArrayList<String>  ary;
	String[] arr;
	LayoutInflater inflater;
	Activity activity;
	PhotoView imgflag;
	String [] imgArray = null;
	ImageLoader imageloader;
	DisplayImageOptions options;
	private Matrix matrix= new Matrix();
	
	private ScaleGestureDetector scaleGestureDetector;
	public ImageViewPagerFullScreen(Activity activity, ArrayList<String>  ary) {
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
	    // A width of 1 makes each page span the pager's full width, so one image shows at a time.
	    return 1f;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View itemView = null;
		 try {
		
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.full_image_item, container,
					false);
			 // imgflag is reassigned on every call and so refers to the page built most recently,
			 // not to a given position.
			 imgflag = (PhotoView) itemView.findViewById(R.id.item_image);
			Log.i("", "ary.get(position)"+ary.get(position)+ "inside View pager");
		
			Log.i("","1234"+ary.get(position));
		
			final ProgressBar spinner = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
	
				
			// The spinner is hidden only on success; onError does nothing, so after a failed load
			// the spinner stays shown.
			Picasso.with(activity).load(ary.get(position)).into(imgflag, new Callback() {
				      @Override
				      public void onSuccess() {
				    	  spinner.setVisibility(View.GONE);
				      }

				      @Override
				      public void onError() {
				      }
				});
			
		}catch (Exception e) {
			e.printStackTrace();
		}

		
		// Adding the view here and returning it as the key lets destroyItem later remove the same
		// object.
		container.addView(itemView);
		return itemView;
	}


	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public Parcelable saveState() {
		// Returning null gives the pager no adapter state to restore.
		return null;
	}

}
