/*
 * Lists every distinct type value from the database, each shown behind a fixed prefix, and opens
 * StoryListActivity for the tapped one. categories holds the raw values and categoryLabels the
 * shown text. Both are filled from the same cursor rows, so a list position indexes both. A
 * navigation drawer and an options menu start other screens, open pages through ACTION_VIEW, or
 * share text. onCreate also loads a banner and an interstitial ad, and a tap waits for a loaded
 * interstitial to be closed before the list opens. The helper's database handle stays open until
 * onDestroy.
 */
package com.daldavio.paattivaithiyam;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Display all available categories in the list
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Cursor cursor;
    DatabaseHelper dbHelper;
    ListView listView;
    /**
     * Raw type values, passed on as the cat extra; index i matches index i of categoryLabels.
     */
    ArrayList<String> categories;
    ArrayList<String> categoryLabels;
    ArrayAdapter<String> arrayAdapter;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            // No intent flags are set here, and the current activity is not finished before the
            // new one starts.
            startActivity(new Intent(MainActivity.this, MainActivity.class));
        } else if (id == R.id.nav_gallery) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps"));
            startActivity(webIntent);
        } else if (id == R.id.nav_fav) {
            startActivity(new Intent(MainActivity.this, FavouriteListActivity.class));
        } else if (id == R.id.nav_slideshow) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.daldavio.paattivaithiyam"));
            startActivity(webIntent);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download பாட்டி வைத்தியம் App");
            // Uses the same key as the line above, so this text replaces the shorter one and only
            // it is sent.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Very usefull app பாட்டி வைத்தியம் for all your medical needs kinly have a try https://play.google.com/store/apps/details?id=com.daldavio.paattivaithiyam ");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // Whichever item was picked, closeDrawer(GravityCompat.START) is called and true is
        // returned.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // When isDrawerOpen(GravityCompat.START) is true, back is used on the drawer. Only
        // otherwise does the default back run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(false);

        listView = (ListView) findViewById(R.id.list);

        // Built before any query, because its constructor copies the asset database when the file
        // is missing.
        dbHelper = new DatabaseHelper(this);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // When the file already existed, this reuses the handle the constructor opened; otherwise
        // it opens the handle here.
        cursor = dbHelper.queryTypes();
        cursor.moveToFirst();
        categories = new ArrayList<>();
        categoryLabels = new ArrayList<>();
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.home_text_settings, R.id.text2, categoryLabels);
        listView.setAdapter(arrayAdapter);

        // With no rows, both lists stay empty and the list shows nothing.
        if (cursor.moveToFirst()) {
            do {
                String cat = cursor.getString(cursor.getColumnIndex("type"));
                categoryLabels.add("\u0ba4\u0bc6\u0bbe\u0b95\u0bc1\u0baa\u0bcd\u0baa\u0bc1 " + cat);
                categories.add(cat);
                // setNotifyOnChange only affects changes made through the adapter's own methods;
                // rows here go straight into categoryLabels.
                arrayAdapter.setNotifyOnChange(true);
            } while (cursor.moveToNext());
        }
        cursor.close();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent(MainActivity.this, StoryListActivity.class);
                intent.putExtra("cat", categories.get(position));

                // When isLoaded() is true, show() is called and the story list opens from the
                // listener's onAdClosed(). Otherwise it opens at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }


                // Set after show() but before the ad can close, and replaced on every tap, so
                // onAdClosed starts the intent from the latest tap only.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }
                });

            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState() sets the toolbar icon to match whether the drawer is open at this point.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the handle that the query methods keep open in the helper.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download பாட்டி வைத்தியம் App");
                // As in the drawer's share item, this text replaces the one put just before it.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Very usefull app பாட்டி வைத்தியம் for all your medical needs kinly have a try https://play.google.com/store/apps/details?id=com.daldavio.paattivaithiyam ");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;

            default:
                // Any other item calls the superclass back action directly, skipping the drawer
                // check in this class's onBackPressed().
                super.onBackPressed();
                break;
        }

        return true;

    }
}
