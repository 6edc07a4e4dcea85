/*
 * Shows the user's stored referral code and lets them share it as plain text through the system
 * share chooser. onCreate sets up the toolbar, reads the code from the "User" preferences into the
 * code view, and wires the button to shareApp, which reads the code back from that view to build
 * the message.
 */
package com.Application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Application.TenDeals.R;

public class InviteFriends extends AppCompatActivity {

    SharedPreferences prefUser = null;
    LinearLayout btn_reffer;
    private Toolbar toolbar;
    private TextView title_text;
    private TextView code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        initToolBar();

        prefUser = getSharedPreferences("User", MODE_PRIVATE);

        btn_reffer = (LinearLayout)findViewById(R.id.btn_reffer);
        code  = (TextView)findViewById(R.id.code);
        // If no "Referral_Code" is stored, the view shows an empty string, and any shared message
        // then carries no code.
        code.setText(prefUser.getString("Referral_Code", ""));

        btn_reffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareApp();

            }
        });
    }


    private void shareApp() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The code comes from the displayed view rather than from preferences, so the message
        // matches what the user sees.
        String shareBody = "Sign up with my code " + code.getText().toString() + " to avail the offer\n"
                +"Download: https://play.google.com/store/apps/details?id=com.Application.TenDeals ";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // Wrapping in createChooser makes the system show the app picker titled "Share via" each
        // time instead of using a remembered default.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void initToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the custom title_text view inside the toolbar shows
        // it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title_text = (TextView) toolbar.findViewById(R.id.title_text);
        title_text.setText("Invite Friends");
        // The up arrow behaves like the back key and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
