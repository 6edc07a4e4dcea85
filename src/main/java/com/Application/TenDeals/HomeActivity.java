/*
 * Sets up the tab pager and routes the options menu to the other screens. CheckLocationSettings is
 * the location entry point: it stores the caller's listener, then walks permission, enabled
 * providers and last known fix, and onLocationChanged delivers a LatLng to that stored listener,
 * whether the fix was cached or arrived later. The permission result re-enters
 * checkLocationSettings with the stored listener, so the caller does not have to ask again.
 */
package com.Application.TenDeals;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.Application.InviteFriends;
import com.Application.Utils.LocationResponseListener;
import com.Application.adapter.HomePagerAdapter;
import com.Application.fragments.HomeFragment;
import com.Application.fragments.NearByListFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The launcher: Home, Explore and Nearby as tabs of a pager, under a toolbar that shows the cart
 * count, with a menu for the other screens.
 */
public class HomeActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener,
        NearByListFragment.OnFragmentInteractionListener, LocationListener {

    private TextView Cart_No;
    /**
     * Kept between calls because the position can arrive after checkLocationSettings has returned,
     * from the permission result or a single update.
     */
    private LocationResponseListener locationResponseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Cart_No = (TextView) toolbar.findViewById(R.id.cart_count);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // HomePagerAdapter supplies the tab fragments, and setupWithViewPager takes the tab titles
        // from it.
        pager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    public void updatecart(int count) {
        Cart_No.setText("Cart: " + count);
    }

    /**
     * Hands the current position to listener: the last one known, else the next fix. Asks for the
     * permission, or for location to be switched on, first.
     */
    public void checkLocationSettings(LocationResponseListener listener) {
        locationResponseListener = listener;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns at once; onRequestPermissionsResult resumes the work once the user answers
            // this request code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        // With no enabled provider the location settings screen opens and the listener gets
        // nothing from this call.
        if (providers.isEmpty()) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        // Only the first enabled provider is used, both for the cached fix and for a fresh one.
        Location location = manager.getLastKnownLocation(providers.get(0));
        if (location != null) {
            onLocationChanged(location);
        } else {
            // A null looper makes the update arrive on this thread's looper, through
            // onLocationChanged.
            manager.requestSingleUpdate(providers.get(0), this, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code is accepted here; a denial leaves the listener uncalled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings(locationResponseListener);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationResponseListener.handleLocationResponse(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item starts its own screen and reports the tap handled; other ids fall to the
        // default handling.
        switch (item.getItemId()) {
            case R.id.menu_login:
                startActivity(new Intent(this, ActivityLoginScreen.class));
                return true;
            case R.id.menu_cart:
                startActivity(new Intent(this, ActivityCart.class));
                return true;
            case R.id.menu_my_deals:
                startActivity(new Intent(this, ActivityMyDeals.class));
                return true;
            case R.id.menu_profile:
                startActivity(new Intent(this, ActivityUserProfile.class));
                return true;
            case R.id.menu_contact:
                // Started without the "URL" extra, ActivityDashBoard shows Contact Us.
                startActivity(new Intent(this, ActivityDashBoard.class));
                return true;
            case R.id.menu_invite:
                startActivity(new Intent(this, InviteFriends.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
