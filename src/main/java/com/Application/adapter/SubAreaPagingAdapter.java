/*
 * Shows a list of SubAreaModal entries as sub_area_item rows, each displaying only the entry's
 * name. The constructor keeps the given list itself and the activity's inflater. getView inflates
 * a row once, stores its TextView in a holder set as the view's tag, and on reuse only rebinds the
 * name.
 */
package com.Application.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Application.TenDeals.R;
import com.Application.model.SubAreaModal;
import com.Application.view.PagingBaseAdapter;

import java.util.ArrayList;

public class SubAreaPagingAdapter  extends PagingBaseAdapter<SubAreaModal> {

	public Activity activity;
	public Resources res;
	SubAreaModal tempValues = null;

	private LayoutInflater inflater = null;

	ArrayList<SubAreaModal> list;
	Typeface fontfamily;

	public SubAreaPagingAdapter(Activity a, ArrayList<SubAreaModal> list, Resources r) {
		this.list = list;
		activity = a;
		res = r;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		if (list.size() <= 0)
		return  list.size();
		return list.size();
	}

	@Override
	public SubAreaModal getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not stable record identifiers.
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {

			// Inflated without a parent, so the XML root's layout params are not applied by this
			// call.
			vi = inflater.inflate(R.layout.sub_area_item, null);
			holder = new ViewHolder();

			holder.txtAreaName = (TextView) vi.findViewById(R.id.txtAreaName);

			vi.setTag(holder);
			
		} else
			holder = (ViewHolder) vi.getTag();
		
		if (list.size()>0)
		{
			tempValues=null;  
			tempValues = (SubAreaModal) list.get( position );
			
			
			// The name comes from getName on the record at this position, and it overwrites
			// whatever a recycled row showed before.
			holder.txtAreaName.setText(tempValues.getName());
			
		
			
		}
		return vi;
	}


	public static class ViewHolder {

		public TextView txtAreaName;


	}


}
