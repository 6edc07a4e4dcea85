/*
 * Shows a contact screen whose texts and icons start phone calls, text messages, an email chooser,
 * a map view or social-page links. onCreateView inflates the layout and asks the dashboard
 * activity to show its arrow. It then fills the view fields, registers this fragment as their
 * click listener and sets their font, in that order. onActivityCreated reads the cart row count
 * from the SQLite helper, hands it to the activity's updatecart and sets the action bar title.
 * Every tap ends in onClick, which picks the intent by the tapped view's id.
 */
package com.Application.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityDashBoard;
import com.Application.TenDeals.R;
import com.Application.database.MySQLiteHelper;

import java.util.Locale;

public class FragmentContactus extends Fragment implements View.OnClickListener {

	private TextView Back, know_deals, Label_Contacts, Phone_Label, Phone_value, Map_Label, Map_Value,Mob_Value, Mail_value,Mob_Label,Mail_Label;
	private Typeface font;
	private SharedPreferences prefUser;
	private Toast toast;
	
	private ImageView Chat_Phone,Chat_home;
	private ImageView Facebook, Twitter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.contact_us, container, false);
		
		font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir.ttc");

		prefUser = getActivity().getSharedPreferences("User",
				getActivity().MODE_PRIVATE);
		 ((ActivityDashBoard) getActivity()).showArrow();
		
		// InitUi must run first: InitClickView and InitCustomFonts call methods on the fields it
		// fills, and would throw NullPointerException on unset views.
		InitUi(rootView);
		InitClickView();
		InitCustomFonts();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A helper is made only to count rows; getItemCount opens a readable database but closes
		// just its cursor, so the close below is what releases the connection.
		MySQLiteHelper db = new MySQLiteHelper(getActivity());
		
        ((ActivityDashBoard) getActivity()).updatecart(db.getItemCount());  
		db.close();

		((ActivityDashBoard) getActivity()).getSupportActionBar().setTitle("Contact Us");
	}
	
	/**
	 * Applies the Avenir asset in bold to every TextView on the screen; the two message icons are
	 * ImageViews and take no font.
	 */
	private void InitCustomFonts(){
	
		font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir.ttc");
		Back.setTypeface(font, Typeface.BOLD);
		Map_Label.setTypeface(font, Typeface.BOLD);
		Label_Contacts.setTypeface(font, Typeface.BOLD);
		Map_Value.setTypeface(font, Typeface.BOLD);
		Mail_Label.setTypeface(font, Typeface.BOLD);
		Mail_value.setTypeface(font, Typeface.BOLD);
		Phone_Label.setTypeface(font, Typeface.BOLD);
		Phone_value.setTypeface(font, Typeface.BOLD);
		Mob_Label.setTypeface(font, Typeface.BOLD);
		Mob_Value.setTypeface(font, Typeface.BOLD);
		know_deals.setTypeface(font, Typeface.BOLD);
		
	}
	
	/**
	 * Each view here passes its taps to onClick, which tells them apart only by view id.
	 */
	private void InitClickView(){
		
		Map_Label.setOnClickListener(this);
		Chat_home.setOnClickListener(this);
		Chat_Phone.setOnClickListener(this);

		Mob_Label.setOnClickListener(this);
		Map_Label.setOnClickListener(this);
		Phone_value.setOnClickListener(this);
		Mail_value.setOnClickListener(this);
		Mail_Label.setOnClickListener(this);
		Back.setOnClickListener(this);
		Facebook.setOnClickListener(this);
		Twitter.setOnClickListener(this);
		
	}
	
	private void InitUi(View rootview){
		
		Back = (TextView)rootview. findViewById(R.id.back_btn);
		know_deals = (TextView)rootview.findViewById(R.id.upper_text);
		
		Facebook = (ImageView) rootview.findViewById(R.id.facebook);
		Twitter = (ImageView) rootview.findViewById(R.id.twitter);

		// Contacts First UI
		Label_Contacts = (TextView)rootview.findViewById(R.id.screen_name);
		Phone_Label = (TextView)rootview.findViewById(R.id.office_phone);
		// Phone_value carries the id phone_label, so tapping the number text, not Phone_Label,
		// starts the office call.
		Phone_value = (TextView)rootview.findViewById(R.id.phone_label);
		
		Map_Label = (TextView)rootview.findViewById(R.id.location_label);
		Map_Value = (TextView)rootview.findViewById(R.id.location_phone);
		
		// Mob_Label itself carries the id mob_label, so the label, not Mob_Value, starts the
		// mobile call.
		Mob_Label = (TextView)rootview.findViewById(R.id.mob_label);
		Mob_Value = (TextView)rootview.findViewById(R.id.mobile_phone);
		
		Mail_Label = (TextView)rootview.findViewById(R.id.mail_label);
		Mail_value = (TextView)rootview.findViewById(R.id.mail_phone);
		
		Chat_home = (ImageView)rootview.findViewById(R.id.message_work);
		Chat_Phone = (ImageView)rootview.findViewById(R.id.message_mob);
		
	
	}
	
	@Override
	public void onClick(View v) {

			// Only views registered in InitClickView reach this switch. Map_Value, Mob_Value and
			// Phone_Label have no listener, so tapping them does nothing. A call needs the
			// CALL_PHONE permission granted at run time; until it is, a tap asks for it instead.
			if ((v.getId() == R.id.phone_label || v.getId() == R.id.mob_label) && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 1 comes back through the activity's permission callback; the tap is
				// not replayed, so the user taps again once permission is granted.
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
				return;
			}
			switch (v.getId()) {
			case R.id.facebook:

				// ACTION_VIEW on an https URI lets the system pick a browser or an app that
				// handles the link.
				Intent FacebookGo = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse("https://www.facebook.com/exampleshop"));
				startActivity(FacebookGo);

				break;

			case R.id.twitter:
				Intent TwitterGo = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse("https://twitter.com/exampleshop"));
				startActivity(TwitterGo);

				break;

			case R.id.phone_label:

				// ACTION_CALL places the call directly, without the dialer screen in between.
				Intent callIntent1 = new Intent(Intent.ACTION_CALL);
				callIntent1.setData(Uri.parse("tel:01200000000"));
				startActivity(callIntent1);

				break;
			
             case  R.id.message_work:
            	 
            	 // The sms: URI has no recipient; the number travels in the "address" extra
            	 // instead.
            	 Intent intent = new Intent(Intent.ACTION_VIEW);
            	 Uri data = Uri.parse("sms:");
            	 intent.putExtra("address", "01200000000");
            	 intent.setData(data);
            	 startActivity(intent);            	 

				break;	

			case R.id.mob_label:
				
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:+910000000000"));
				startActivity(callIntent);

				break;

			case  R.id.message_mob:
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				Uri data1 = Uri.parse("sms:");
				intent1.putExtra("address", "+910000000000");
				intent1.setData(data1);
				startActivity(intent1);				
		
				break;
				// The mail label and the address text fall through to the same email intent.
				case R.id.mail_label:
				case R.id.mail_phone:
				/* Create the Intent */
     		    Intent intentmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts( 
     		    		"mailto","info@shop.example", null));

     		    /* Fill it with Data */
     		     intentmail.putExtra(Intent.EXTRA_SUBJECT, "");
     		     // Subject and body are left empty for the user to fill in the chosen mail client.
     		     intentmail.putExtra(Intent.EXTRA_TEXT, "");

     		     /* Send it off to the Activity-Chooser */
     		     startActivity(Intent.createChooser(intentmail, "Choose an Email client :"));
     		    
     		     break;
     		     
     		 case R.id.location_label:
     		   
     		   // Locale.ENGLISH keeps '.' as the decimal mark; in a locale with a decimal comma,
     		   // %f would write "12,345678" and the comma would also split latitude from longitude
     		   // wrongly. Here the result is "geo:" plus two six-decimal values joined by one
     		   // comma.
     		   String uri = String.format(Locale.ENGLISH, "geo:%f,%f", Double.parseDouble("12.345678"), Double.parseDouble("98.765432"));

     		   // A geo: URI with ACTION_VIEW asks the system for an app that shows that point on a
     		   // map.
     		   Intent intentMAp = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

     		   startActivity(intentMAp);
     		   
     		   break;
			// Back is registered in InitClickView but has no case, so its taps end here and do
			// nothing.
			default:
				break;
			}
	}
	
}
