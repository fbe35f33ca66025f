/*
 * Lists the entries whose type equals the cat extra and opens ReadStoryActivity for a tapped one,
 * passing its text, title, favourite flag and id. titles, descriptions, favourites and storyIds
 * are filled from the same cursor rows, so one position indexes all four. onRestart reads the
 * flags again, so an entry opened next carries its current state. A tap waits for a loaded
 * interstitial to be closed before the story opens.
 */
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
 * Display all available lists in a category
 */
public class StoryListActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    Cursor cursor;
    DatabaseHelper dbHelper;

    ListView listView;
    ArrayList<String> titles;
    ArrayList<String> descriptions;
    /**
     * Flags passed on as the fvt extra and kept current by onRestart.
     */
    ArrayList<Integer> favourites;
    ArrayList<Integer> storyIds;
    ArrayList<String> extraList;
    ArrayAdapter<String> arrayAdapter;
    String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_story);
        category = getIntent().getStringExtra("cat");
        listView = (ListView) findViewById(R.id.cat);
        // A missing cat extra leaves category null, and the title then ends in the text "null".
        getSupportActionBar().setTitle("\u0ba4\u0bc6\u0bbe\u0b95\u0bc1\u0baa\u0bcd\u0baa\u0bc1 " + category);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // Built before queryByType, because its constructor copies the asset database when the
        // file is missing.
        dbHelper = new DatabaseHelper(this);

        cursor = dbHelper.queryByType(category);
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


        arrayAdapter = new ArrayAdapter<String>(this, R.layout.text_settings, R.id.text1, titles);
        listView.setAdapter(arrayAdapter);

        // No matching rows leave all four lists empty.
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String text = cursor.getString(cursor.getColumnIndex("des"));
                Integer fav = cursor.getInt(cursor.getColumnIndex("favourite"));
                Integer storyId = cursor.getInt(cursor.getColumnIndex("id"));
                titles.add(title);
                descriptions.add(text);
                favourites.add(fav);
                storyIds.add(storyId);
                arrayAdapter.setNotifyOnChange(true);

            } while (cursor.moveToNext());
        }
        cursor.close();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View inflatedView, int position, long id) {
                final Intent intent = new Intent(StoryListActivity.this, ReadStoryActivity.class);
                intent.putExtra("text", descriptions.get(position));
                // The entry's title, not the category, goes in as cat, and ReadStoryActivity shows
                // it as its title.
                intent.putExtra("cat", titles.get(position));
                intent.putExtra("fvt", favourites.get(position));
                intent.putExtra("id", storyIds.get(position));
                // When isLoaded() is true, show() is called and the story opens from the listener's
                // onAdClosed(). Otherwise it opens at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {


                    startActivity(intent);

                }

                // Replaced on each tap, so onAdClosed starts the intent from the latest tap only.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }

                });

            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A story may have been marked or unmarked since the list was filled, so the flags are
        // read again. The query returns the rows in the same order as before.
        cursor = dbHelper.queryByType(category);
        // The cursor starts before the first row, so the first moveToNext() lands on row 0 for
        // index 0. Rows are matched to favourites by position, not by id, so the query must return
        // the same rows. Titles and descriptions are not refreshed.
        for (int i = 0; cursor.moveToNext(); i++) {
            favourites.set(i, cursor.getInt(cursor.getColumnIndex("favourite")));
        }
        cursor.close();
    }

    @Override
    protected void onDestroy() {
        // Closes the handle the query methods keep open in the helper.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
