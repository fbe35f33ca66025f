package com.daldavio.paattivaithiyam;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
 * Display the list items which is marked as Favourite in read story activity
 */
public class FavouriteListActivity extends AppCompatActivity {
    /**
     * mInterstitialAd and mAdView are created and loaded in onCreate before the list is shown, so
     * a click always finds mInterstitialAd set.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    Cursor cursor;
    DatabaseHelper dbHelper;
    ListView listView;
    /**
     * titles, descriptions, favourites and storyIds are filled in the same cursor pass, so index i
     * in each refers to the same row. The click handler relies on this.
     */
    ArrayList<String> titles;
    ArrayList<String> descriptions;
    /**
     * Favourite list - to store the favourite flag of each list item
     */
    ArrayList<Integer> favourites;
    /**
     * Story ID list - to store story ID of a list items
     */
    ArrayList<Integer> storyIds;
    ArrayList<String> extraList;
    ArrayAdapter<String> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_story);
        listView = (ListView) findViewById(R.id.cat);
        getSupportActionBar().setTitle("Favourite");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        dbHelper = new DatabaseHelper(this);
        cursor = dbHelper.queryFavourites();
        cursor.moveToFirst();
        titles = new ArrayList<>();
        descriptions = new ArrayList<>();
        extraList = new ArrayList<>();
        favourites = new ArrayList<>();
        storyIds = new ArrayList<>();
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // The adapter wraps the titles list itself, so titles added in the loop below show up as
        // rows. Only titles are displayed.
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.text_settings, R.id.text1, titles);
        listView.setAdapter(arrayAdapter);

        // moveToFirst returns false on an empty result, so with no favourites the loop is skipped
        // and every list stays empty.
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String text = cursor.getString(cursor.getColumnIndex("des"));
                Integer fav = cursor.getInt(cursor.getColumnIndex("favourite"));
                titles.add(title);
                descriptions.add(text);
                favourites.add(fav);
                storyIds.add(cursor.getInt(cursor.getColumnIndex("id")));
                arrayAdapter.setNotifyOnChange(true);

            } while (cursor.moveToNext());
        }
        // Every value is copied into the lists first, so the cursor can be closed before any click
        // reads them.
        cursor.close();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View inflatedView, int position, long id) {
                // position indexes the parallel lists. ReadStoryActivity reads the extras under
                // these same keys: "text", "cat", "fvt" and "id".
                final Intent intent = new Intent(FavouriteListActivity.this, ReadStoryActivity.class);
                intent.putExtra("text", descriptions.get(position));
                intent.putExtra("cat", titles.get(position));
                intent.putExtra("fvt", favourites.get(position));
                intent.putExtra("id", storyIds.get(position));

                // When isLoaded() is true, show() is called and the story opens from the listener
                // below.
                // Otherwise a new ad request is sent and the story opens at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(intent);
                }

                // The story opens from onAdClosed() once a shown ad is closed. A failed request
                // opens nothing, as the story has opened at once when no ad was loaded.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A story may have been unmarked since the lists were filled, so they are filled again.
        titles.clear();
        descriptions.clear();
        favourites.clear();
        storyIds.clear();
        cursor = dbHelper.queryFavourites();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(cursor.getColumnIndex("title")));
            descriptions.add(cursor.getString(cursor.getColumnIndex("des")));
            favourites.add(cursor.getInt(cursor.getColumnIndex("favourite")));
            storyIds.add(cursor.getInt(cursor.getColumnIndex("id")));
        }
        cursor.close();
        arrayAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item acts as back.
        onBackPressed();
        return true;
    }
}
