/*
 * A contact screen that, when created, loads two typefaces from assets, tints the status bar on
 * Lollipop and later, sets up a toolbar whose navigation arrow acts as back, then binds its views,
 * applies fonts and registers itself as their click listener. Taps are routed by view id in
 * onClick to external apps: links open in a viewer, two numbers can be dialed or messaged, an
 * email app is offered through a chooser, and a fixed point opens in a map app. Dialing first
 * needs the CALL_PHONE runtime permission.
 */
package com.Application.TenDeals;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class ActivityContact extends AppCompatActivity implements View.OnClickListener{

    /**
     * View fields stay null until InitUi or onCreate assigns them from the layout.
     */
    private TextView Back,Map_Label,Mail_value,Mail_Label,Label_Contacts,
            Mob_Label,Map_Value,Mob_Value,
            Phone_value, Phone_Label,
            have_question,phone_text,support,comp,email,comp_info;
    private ImageView Facebook, Twitter,Chat_home,Chat_Phone;
    private TextView know_deals,title_text;
    private SharedPreferences prefUser;
    private Typeface font,font1;
    private Toolbar toolbar;
    private TextView phone;
    private TextView desc;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_new);
        // Both faces must exist before InitCustomFonts and the setTypeface calls below; font1 is
        // the semibold face and font the regular one.
        font = Typeface.createFromAsset(getAssets(),"fonts/OpenSans_Regular.ttf");
        font1 = Typeface.createFromAsset(getAssets(),"fonts/OpenSans_Semibold.ttf");
        prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);

        // Window.setStatusBarColor only exists from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            changeColorStatusBar();
        }
        // InitUi must run before InitCustomFonts and InitClickView, since both dereference the
        // fields it assigns; reversing the order throws a NullPointerException.
        initToolBar();
        InitUi();
        InitCustomFonts();
        InitClickView();

        // A second group of views, bound here rather than in InitUi, and styled only by the lines
        // that follow.
        have_question=(TextView)findViewById(R.id.have_question);
        desc=(TextView)findViewById(R.id.desc);
        phone=(TextView)findViewById(R.id.phone);
        phone_text=(TextView)findViewById(R.id.phone_text);
        support=(TextView)findViewById(R.id.support);
        comp=(TextView)findViewById(R.id.comp);
        email=(TextView)findViewById(R.id.email);
        comp_info=(TextView)findViewById(R.id.comp_info);

        phone.setTypeface(font1);
        desc.setTypeface(font);
        have_question.setTypeface(font1);
        phone_text.setTypeface( font);
        support.setTypeface(font1);
        email.setTypeface(font);
        comp.setTypeface(font1);
        comp_info.setTypeface(font);

    }

    @SuppressWarnings("deprecation")
    public void changeColorStatusBar() {

        Window window = getWindow();
        // The translucent flag is cleared and system bar drawing enabled so that the color set
        // next is actually painted.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden; the TextView inside the toolbar layout shows the screen
        // title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title_text = (TextView) toolbar.findViewById(R.id.title_text);
        title_text.setText("Contact Us");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void InitCustomFonts() {
        // Each view gets the regular face with the bold style on top, which Android may
        // synthesize, since no bold asset is loaded.
        know_deals.setTypeface(font,Typeface.BOLD);
        Mob_Value.setTypeface(font,Typeface.BOLD);
        Mob_Label.setTypeface(font,Typeface.BOLD);
        Phone_value.setTypeface(font,Typeface.BOLD);
        Phone_Label.setTypeface(font,Typeface.BOLD);
        Mail_value.setTypeface(font,Typeface.BOLD);
        Mail_Label.setTypeface(font,Typeface.BOLD);
        Map_Label.setTypeface(font,Typeface.BOLD);
        Label_Contacts.setTypeface(font,Typeface.BOLD);
        Back.setTypeface(font,Typeface.BOLD);
        Map_Value.setTypeface(font,Typeface.BOLD);
    }

    /**
     * Views not registered here, such as Mob_Value and Map_Value, ignore taps; the registered ids
     * match the cases in onClick.
     */
    private void InitClickView() {
        Back.setOnClickListener(this);
        Facebook.setOnClickListener(this);
        Twitter.setOnClickListener(this);
        Chat_Phone.setOnClickListener(this);
        Chat_home.setOnClickListener(this);
        Map_Label.setOnClickListener(this);
        Phone_value.setOnClickListener(this);
        Mob_Label.setOnClickListener(this);
        Mail_value.setOnClickListener(this);
        Mail_Label.setOnClickListener(this);
        Map_Label.setOnClickListener(this);

    }

    /**
     * Field names do not match their ids: Phone_value is bound to R.id.phone_label and Mob_Label
     * to R.id.mob_label, and onClick works by id, not field name.
     */
    private void InitUi() {
        know_deals=(TextView)findViewById(R.id.upper_text);
        Facebook=(ImageView)findViewById(R.id.facebook);
        Twitter=(ImageView)findViewById(R.id.twitter);
        Label_Contacts=(TextView)findViewById(R.id.screen_name);
        Phone_Label=(TextView)findViewById(R.id.office_phone);
        Phone_value=(TextView)findViewById(R.id.phone_label);
        Map_Label=(TextView)findViewById(R.id.location_label);
        Map_Value=(TextView)findViewById(R.id.location_phone);
        Mob_Label=(TextView)findViewById(R.id.mob_label);
        Mob_Value=(TextView)findViewById(R.id.mobile_phone);
        Mail_Label=(TextView)findViewById(R.id.mail_label);
        Mail_value=(TextView)findViewById(R.id.mail_phone);
        Chat_home=(ImageView)findViewById(R.id.message_work);
        Chat_Phone=(ImageView)findViewById(R.id.message_mob);
        Back=(TextView)findViewById(R.id.back_btn);
    }

    @Override
    public void onClick(View view) {
        // Only views registered with this listener reach here; an id with no case does nothing. A
        // call needs the CALL_PHONE permission granted at run time; until it is, a tap asks for it.
        if ((view.getId() == R.id.phone_label || view.getId() == R.id.mob_label) && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this request; the tap that triggered it returns here
            // without dialing, so no call is placed on that tap.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        // Each case launches another app; if no installed app handles an intent, startActivity
        // throws ActivityNotFoundException.
        switch (view.getId()){
            case R.id.facebook:{
                // An ACTION_VIEW on an https URI opens in whatever app claims that link, usually a
                // browser.
                Intent FacebookGo=new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://www.facebook.com/sampleshop"));

                startActivity(FacebookGo);
                break;
            }
            case R.id.twitter:{
                Intent TwitterGo=new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://twitter.com/sampleshop"));
                startActivity(TwitterGo);
                break;
            }
            case R.id.phone_label:{
                String number ="tel:05550100100";
                // ACTION_CALL dials at once without a confirmation screen.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
                break;
            }
            case R.id.message_work:{
                // The sms URI carries no recipient; the number is passed in the address extra
                // instead.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("sms:");
                sendIntent.putExtra("address", "05550100100");
                sendIntent.setData(data);
                startActivity(sendIntent);
                break;
            }
            case R.id.mob_label:{
                // Same dialing path as the office number, using an international number; the
                // permission check above covers both ids.
                String number ="tel:+15550100200";
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
                break;
            }
            case R.id.message_mob:{
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("sms:");
                sendIntent.putExtra("address", "+15550100200");
                sendIntent.setData(data);
                startActivity(sendIntent);
                break;
            }
            // Label and value share one case, so a tap on either opens the same chooser.
            case R.id.mail_label:
            case R.id.mail_phone:{

                // ACTION_SENDTO with a mailto URI limits matches to email apps, and createChooser
                // shows the picker even if a default app is set.
                Intent intentmail = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "info@shop.example", null));
                // Subject and body are preset to empty strings.
                intentmail.putExtra(Intent.EXTRA_SUBJECT, "");
                intentmail.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intentmail,
                        "Choose an Email client :"));

                break;
            }

            case R.id.location_label:{
                // The coordinates are parsed from constant strings into doubles before formatting.
                double latitude=Double.parseDouble("12.345678");
                double longitude=Double.parseDouble("98.765432");
                // Locale.ENGLISH keeps a dot as decimal separator; %f prints six decimals, giving
                // "geo:12.345678,98.765432", whereas a comma locale would yield "12,345678" and
                // break the URI.
                String uri =String.format(Locale.ENGLISH,"geo:%f,%f",latitude,longitude);
                Intent intentMAp = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intentMAp);
                break;
            }
        }
    }
}
