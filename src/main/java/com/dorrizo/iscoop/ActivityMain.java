/*
 * Hosts the app's main screen. onCreate publishes the running activity through a static instance
 * for other code, then wires the bottom navigation to selectTab, which swaps a new fragment into
 * containerView and records the chosen tab in selectedMenuItem. onResume starts the ShoutBox
 * service for a signed-in user and opens a ShoutBox topic when ShoutBoxUtils flags one. Fragments
 * also call in: Search forwards to the stations tab, getCurrentLocation stores a place name in
 * Utils, and quitAppNow stops both players and finishes.
 */
package com.dorrizo.iscoop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorrizo.chat.Fragments.ProfileFragment;
import com.dorrizo.shoutbox.ShoutBoxMainFragment;
import com.dorrizo.shoutbox.ShoutBoxServices;
import com.dorrizo.shoutbox.ShoutBoxSignInActivity;
import com.dorrizo.shoutbox.ShoutBoxTopicFragment;
import com.dorrizo.shoutbox.ShoutBoxUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.List;

/**
 * The launcher: the bottom navigation (stations, ShoutBox, profile), the screen of the selected
 * tab in containerView, and the player bar (FragmentPlayer) below it.
 */
public class ActivityMain extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 2;

    /**
     * Static handle to the live activity. It is set in onCreate and onResume, and cleared in
     * onDestroy only while it still points to this instance, so a newer activity's value is not
     * wiped.
     */
    private static ActivityMain instance;

    public FragmentManager mFragmentManager;
    public BottomNavigationView mBottomNavigationView;
    /**
     * Item id of the tab last shown, kept in step with the navigation by selectTab, onResume and
     * state restore.
     */
    public int selectedMenuItem;

    public static ActivityMain getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout's FragmentPlayer asks for it.
        instance = this;
        mFragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_main);

        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return selectTab(item.getItemId());
            }
        });

        // On a fresh start the stations tab is built. After recreation the fragment manager
        // restores the shown fragment itself, so only the selected id is read back from the
        // navigation.
        if (savedInstanceState == null) {
            selectTab(R.id.nav_item_stations);
        } else {
            selectedMenuItem = mBottomNavigationView.getSelectedItemId();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so getInstance points at the activity in front.
        instance = this;
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startService(new Intent(this, ShoutBoxServices.class));
        }
        // A topic handed over through ShoutBoxUtils opens in the ShoutBox tab.
        if ("yes".equals(ShoutBoxUtils.getGoToTopic())) {
            // The flag is reset first so the topic opens only once per hand-over.
            ShoutBoxUtils.getInstance().setGoToTopic("no");
            showFragment(new ShoutBoxTopicFragment());
            // The item is checked directly rather than through selectTab, so no
            // ShoutBoxMainFragment replaces the topic screen.
            mBottomNavigationView.getMenu().findItem(R.id.nav_item_shoutbox).setChecked(true);
            selectedMenuItem = R.id.nav_item_shoutbox;
        }
    }

    private boolean selectTab(int itemId) {
        Fragment fragment;
        if (itemId == R.id.nav_item_stations) {
            fragment = new FragmentTabs();
        } else if (itemId == R.id.nav_item_shoutbox) {
            fragment = new ShoutBoxMainFragment();
        } else if (itemId == R.id.nav_item_profile) {
            // With no signed-in user, the profile tab opens the sign-in screen instead; returning
            // false leaves the previous tab selected.
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                startActivity(new Intent(this, ShoutBoxSignInActivity.class));
                return false;
            }
            fragment = new ProfileFragment();
        } else {
            // Unknown ids are refused and the screen is left unchanged.
            return false;
        }
        showFragment(fragment);
        selectedMenuItem = itemId;
        // Rebuilds the options menu for the new tab.
        invalidateOptionsMenu();
        return true;
    }

    private void showFragment(Fragment fragment) {
        // The ShoutBox screens put a Back key listener on the container; it belongs to the screen
        // being replaced.
        findViewById(R.id.containerView).setOnKeyListener(null);
        mFragmentManager.beginTransaction().replace(R.id.containerView, fragment).commit();
    }

    /**
     * Shows the stations found at the endpoint in the stations tab.
     */
    public void Search(String endpoint) {
        // Precondition: the stations tab must be the fragment in containerView, since the result
        // is cast to FragmentTabs.
        FragmentTabs tabs = (FragmentTabs) mFragmentManager.findFragmentById(R.id.containerView);
        tabs.Search(endpoint);
    }

    /**
     * Stores the place of the last known location as text for Utils.getCurrentStationLocation(),
     * empty when no location is known (or the permission is not granted yet, which is then asked
     * for).
     */
    public void getCurrentLocation() throws IOException {
        String text = "";
        // Permission is asked for only when neither coarse nor fine is granted; this call then
        // stores an empty text and does not wait for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location best = null;
            // Picks the freshest last-known fix over all enabled providers by getTime, skipping
            // providers with none. For example, a gps fix at time 100 and a network fix at 200
            // give the network fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                // The Geocoder lookup runs on the calling thread and may throw IOException, which
                // passes to the caller; only one address is asked for.
                List<Address> addresses = new Geocoder(this).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    text = addressText(addresses.get(0));
                }
            }
        }
        // Reached on every path that does not throw, so an empty text replaces any earlier place
        // when nothing is known.
        Utils.getInstance().setCurrentStationLocation(text);
    }

    /**
     * Uses the best parts present: "locality, country" when both are known, else whichever one is,
     * else the first address line, else empty. For example, a null locality with country "France"
     * gives "France".
     */
    private static String addressText(Address address) {
        String place = address.getLocality();
        String country = address.getCountryName();
        if (place != null && country != null) {
            return place + ", " + country;
        }
        if (place != null || country != null) {
            return place != null ? place : country;
        }
        String line = address.getAddressLine(0);
        return line != null ? line : "";
    }

    /**
     * Stops playback and closes the app's main screen.
     */
    public void quitAppNow() {
        // Each player is stopped only if it reports playing, and then the activity finishes.
        if (PlayerServiceUtil.isPlaying()) {
            PlayerServiceUtil.stop();
        }
        if (MPDClient.isPlaying) {
            MPDClient.Stop(this);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Store and about each open their own activity; other items go to the default handling.
        if (item.getItemId() == R.id.action_store) {
            startActivity(new Intent(this, StoreActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutISCOOP.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
