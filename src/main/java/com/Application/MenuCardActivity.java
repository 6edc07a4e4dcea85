/*
 * Shows a list of menu images full screen in a swipeable pager, under a title given by the caller.
 * onCreate reads the "menu_images" list and "title" extras from the launching Intent, hands the
 * list to the ImageViewPagerFullScreen adapter, and only then builds the toolbar. The order
 * matters because initToolBar copies the already-read title into its text view. On Lollipop and
 * later the status bar is also tinted with the primary color.
 */
package com.Application;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.Application.TenDeals.R;
import com.Application.adapter.ImageViewPagerFullScreen;

import java.util.ArrayList;

public class MenuCardActivity extends AppCompatActivity {

    ViewPager viewPager;
    private Toolbar toolbar;
    private TextView title_text;
    TextView back;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_card);
        if (getIntent() != null)
        {
            // The extra is cast unchecked to a list of strings; if it is absent the adapter
            // receives null.
            ArrayList<String> menu_images = (ArrayList<String>) getIntent().getSerializableExtra("menu_images");
            ImageViewPagerFullScreen adapter = new ImageViewPagerFullScreen(this, menu_images);
            viewPager = (ViewPager)findViewById(R.id.view_pager);
            viewPager.setAdapter(adapter);

            title = getIntent().getStringExtra("title");
        }
        // Must run after the title extra is read above, or the toolbar would show the empty
        // default.
        initToolBar();
        // setStatusBarColor exists only from API 21, hence the version guard around the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeColorStatusBar();
        }
    }

    public void changeColorStatusBar(){
        // The translucent flag is cleared and the bar-background flag added so that the window
        // draws the status bar itself and honors the color set below.
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title_text = (TextView) toolbar.findViewById(R.id.title_text);
        title_text.setText(title);
        // The up arrow behaves like the back key and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
