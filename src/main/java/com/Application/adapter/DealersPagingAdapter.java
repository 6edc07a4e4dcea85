/*
 * Shows a paged list of dealers, one row per DealersModal, with the merchant name and its count,
 * in rows inflated from dealers_list_item. Views are recycled through a ViewHolder stored as the
 * row's tag. There is no click handling here.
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
import com.Application.model.DealersModal;
import com.Application.view.PagingBaseAdapter;

import java.util.ArrayList;

public class DealersPagingAdapter extends PagingBaseAdapter<DealersModal> {
	 
    Activity activity;
    public Resources res;
 
    DealersModal tempValues = null;
    private LayoutInflater inflater = null;
    
    Typeface fontfamily;
    
    
    ArrayList<DealersModal> list; 
    /**
     * Keeps a reference to the caller's list, so getCount and getView read whatever that list
     * holds at the time.
     */
    public DealersPagingAdapter( Activity a, ArrayList<DealersModal> x, Resources r) {
    	
        list=x; 
        activity = a;
        res = r;
      
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
   
    public int getCount() {
        if(list.size()<=0)
            return list.size();
        return list.size();
    }
 
    public DealersModal getItem(int position) {
        return list.get(position);
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
       
        View vi = convertView;
        ViewHolder holder;
        
        // Only a newly inflated row runs the findViewById lookups; a recycled row gets its holder
        // back from the tag.
        if(convertView == null){
            vi = inflater.inflate(R.layout.dealers_list_item, null);
            holder = new ViewHolder();
           
            holder.txtDealerName=(TextView)vi.findViewById(R.id.txtDealerName);
            holder.item_count=(TextView)vi.findViewById(R.id.item_count);
            
            
            vi.setTag(holder);
        }
        else{
            holder=(ViewHolder)vi.getTag();
        }
        // Both text views are rewritten on every bind, so a recycled row never shows the previous
        // dealer's values.
        if(list.size()>0)
        {
             tempValues=null;
             tempValues = ( DealersModal ) list.get( position );
            

            holder.item_count.setText(tempValues.getCount());
            holder.txtDealerName.setText(tempValues.getMerchant());
            
          
        }
        
        return vi;
    }
   
  
   
    
    public static class ViewHolder {
    	 public TextView txtDealerName,item_count;
       
             
    }
 
}
