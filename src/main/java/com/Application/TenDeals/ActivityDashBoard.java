/*
 * Picks one fragment from the starting Intent and swaps it into frame_container. displayView is
 * the single switch point, and its CART code starts ActivityCart instead of swapping a fragment.
 * Toolbar back taps go through customback to the normal back handling, and updatecart rewrites the
 * cart count shown in the toolbar.
 */
package com.Application.TenDeals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.Application.fragments.FragmentContactus;
import com.Application.fragments.FragmentDeals;

/**
 * Hosts one fragment under a toolbar whose title the fragment sets: a category's deals when
 * started with the extras "URL" and "Category", else Contact Us.
 */
public class ActivityDashBoard extends AppCompatActivity {

	/**
	 * Codes for displayView: DEALS and CONTACT pick a fragment, CART opens the cart screen.
	 */
	public static final int DEALS = 1, CONTACT = 2, CART = 300;

	private TextView Cart_No;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Cart_No = (TextView) toolbar.findViewById(R.id.cart_count);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customback();
			}
		});
		// After recreation the fragment manager restores the shown fragment, so a fresh one is
		// only put in on a first start.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			displayView(intent.hasExtra("URL") ? DEALS : CONTACT, intent.getStringExtra("URL"), intent.getStringExtra("Category"));
		}
	}

	public void showArrow() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void customback() {
		onBackPressed();
	}

	public void updatecart(int count) {
		Cart_No.setText("Cart: " + count);
	}

	public void displayView(int position, String url, String type) {
		if (position == CART) {
			startActivity(new Intent(this, ActivityCart.class));
			return;
		}
		Fragment fragment = new FragmentContactus();
		if (position == DEALS) {
			fragment = new FragmentDeals();
			Bundle args = new Bundle();
			// The "Category" extra reaches FragmentDeals under the key "Type".
			args.putString("URL", url);
			args.putString("Type", type);
			fragment.setArguments(args);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}
}
