/*
 * Supplies three tabs titled Home, Explore and Nearby to a ViewPager, creating each page's
 * fragment by position through Fragment.instantiate with the class name.
 */
package com.Application.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.Application.fragments.FragmentDashBoard;
import com.Application.fragments.HomeFragment;
import com.Application.fragments.NearByListFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {
	private final String[] TITLES = { "Home", "Explore","Nearby" };
	Context _context = null;
	
	
	public HomePagerAdapter(FragmentManager fm,Context mcontext) {
		super(fm);
		_context=mcontext;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		
		// Position 0 gives HomeFragment, 1 FragmentDashBoard for the Explore tab, and 2
		// NearByListFragment; any other position also falls back to FragmentDashBoard.
		return position == 0 ? HomeFragment.instantiate(_context, HomeFragment.class.getName()):
							   position == 1 ? FragmentDashBoard.instantiate(_context, FragmentDashBoard.class.getName()):
							   position == 2 ? NearByListFragment.instantiate(_context, NearByListFragment.class.getName()):
						       FragmentDashBoard.instantiate(_context, FragmentDashBoard.class.getName());
	}
	
}
