/*
 * Shows a grid of deal categories, one cell per GridData, each with a count and a name drawn in
 * two fonts loaded from the app's assets. The cell whose category name is "all deals" (in any
 * letter case) shows the total passed to the constructor instead of its own count. Tapping a cell
 * opens ActivityDeals with a category search URL and the category name. The URL is built from the
 * cell's slug and the city saved under "city_value" in the "User" preferences. Row views are
 * reused through a ViewHolder kept as the view's tag.
 */
package com.Application.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Application.ActivityDeals;
import com.Application.TenDeals.R;
import com.Application.model.GridData;

import java.util.ArrayList;

public class CustomGridAdapter extends BaseAdapter {
 
    private Context mcontext;
    private ArrayList<GridData> mGridArray;
    /**
     * Total shown only in the "all deals" cell; every other cell uses its own getGrid_total value.
     */
    private int mtotal; 
    private final Typeface mfontBold;
    private final Typeface mfontMedium;
    private ViewHolder mviewholder;
    private LayoutInflater inflater;
    private SharedPreferences prefuser;
    
    public CustomGridAdapter(Context context,ArrayList<GridData> grid, int total) {
    
    	mcontext = context;
    	mGridArray = grid;
    	mtotal = total;
    	// The click handler reads the saved city from the "User" preferences.
    	prefuser=context.getSharedPreferences("User", Context.MODE_PRIVATE);
    	inflater=(LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Both typefaces are created once here and shared by every cell, so getView does no asset
    	// loading.
    	mfontBold = Typeface.createFromAsset(context.getAssets(), "fonts/Exo_Bold.otf");
        mfontMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Exo_Medium.otf");
    }
 
	@Override
	public int getCount() {
		return mGridArray.size();
	}
 
	@Override
	public Object getItem(int position) {
		return mGridArray.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A view is inflated only when the grid offers none to recycle; the holder saved as its
		// tag spares later binds the findViewById lookups.
		if(convertView == null){
			
			mviewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_grid_row,null);
			mviewholder.Grid_Count = (TextView)convertView.findViewById(R.id.item_count);
			mviewholder.Grid_Item_Name = (TextView)convertView.findViewById(R.id.item_name);
			mviewholder.Parent_Id=(LinearLayout)convertView.findViewById(R.id.parent_layout);
			convertView.setTag(mviewholder);
		}
		else{
			mviewholder=(ViewHolder) convertView.getTag();
		}
		
		    mviewholder.Grid_Item_Name.setTypeface(mfontMedium);
		    mviewholder.Grid_Count.setTypeface(mfontBold);
			
			if(mGridArray.get(position).getCat_name().equalsIgnoreCase("all deals")){
				// Prefixing with "" makes a String, because setText with a bare int would look the
				// number up as a string resource id.
				mviewholder.Grid_Count.setText(""+mtotal);
			}
			else{
				mviewholder.Grid_Count.setText(mGridArray.get(position).getGrid_total());
			}
			
			mviewholder.Grid_Item_Name.setText(mGridArray.get(position).getCat_name());
			// The listener reads the position from this tag at click time, and each bind rewrites
			// the tag, so a recycled cell opens the category it now shows.
			mviewholder.Parent_Id.setTag(position);
			mviewholder.Parent_Id.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int pos=(Integer)v.getTag();
					Intent in1 = new Intent(mcontext,ActivityDeals.class);
					// If no city was saved, getString returns "", so the city_name parameter is
					// left empty.
					in1.putExtra("URL", "https://www.couponhub.example/webservices/webservice.php?action=searchbycat&cat_slug="+mGridArray.get(pos).getCat_slug()+"&city_name="+prefuser.getString("city_value", ""));
					in1.putExtra("Category",mGridArray.get(pos).getCat_name());
					mcontext.startActivity(in1);
	    	    }
			});
		
		return convertView;
	}
 
	public static class ViewHolder {
		public TextView Grid_Count;
		public TextView Grid_Item_Name;
		public LinearLayout Parent_Id;
		
	}
}
