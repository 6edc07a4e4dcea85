package com.Application.AnalyticsPackage;

import android.app.Application;
import android.net.Uri;

import com.Application.TenDeals.R;
import com.Application.Utils.Singleton;
import com.Application.Utils.Web_URL;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The application: it readies the image loaders and the city list before any screen starts, and
 * hands out the analytics trackers. Both image loaders fetch each picture through Web_URL.resolve.
 */
public class Analytics extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						return super.getStreamFromNetwork(Web_URL.resolve(imageUri), extra);
					}
				}).build());
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
				@Override
				public Request transformRequest(Request request) {
					return request.buildUpon().setUri(Uri.parse(Web_URL.resolve(request.uri.toString()))).build();
				}
			}).build());
		} catch (IllegalStateException alreadySet) {
			// A later Application in the same process (as under tests) keeps the first loader.
		}
		Singleton.initInstance();
		Singleton.getInstance().setCity_name(getResources().getStringArray(R.array.cities));
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
		}
		return mTrackers.get(trackerId);
	}
}
