/*
 * Shows one entry's text from the intent, titled by its cat extra, and toggles the entry's
 * favourite flag in the list table. It does this through a connection it opens itself on the same
 * file path as DatabaseHelper. The fvt and id extras default to 0 when missing. The icon and a
 * toast change only after the update call returns without SQLException. Back waits for a loaded
 * interstitial to be closed before finishing, and the share item sends the text with the category
 * as subject.
 */
package com.daldavio.paattivaithiyam;

import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Read story or tips and tricks in this class
 */
public class ReadStoryActivity extends AppCompatActivity {
    /**
     * Read from the fvt extra. The click handler takes the add branch only for 0, so any other
     * value, such as 2, is treated as set and removed on tap, although onCreate shows the on icon
     * only for 1.
     */
    Integer favourite;
    /**
     * A missing id extra gives 0, and the update then targets rows whose id is 0.
     */
    Integer storyId;
    String text;
    String category;

    private InterstitialAd mInterstitialAd;

    /**
     * Show advertisement when pressing back button
     */
    @Override
    public void onBackPressed() {
        // When isLoaded() is true, show() is called and finish runs from the listener's
        // onAdClosed(). Otherwise the activity finishes at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            //Normal Backbutton Action..
            finish();
        }

        // Replaced on each back press. When no ad was loaded, finish() has already been called, so
        // this only matters after show().
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    /**
     * Must match the path in DatabaseHelper, since both open the same file directly.
     */
    private static String dbPath = "/data/data/com.daldavio.paattivaithiyam/databases/";
    private static String dbName = "pattivaithiyam.sqlite";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_text);
        TextView textView=(TextView)findViewById(R.id.text);
        text = getIntent().getStringExtra("text");
        textView.setText(text);
        category = getIntent().getStringExtra("cat");
        favourite = getIntent().getIntExtra("fvt", 0);
        storyId = getIntent().getIntExtra("id", 0);
        final ImageView favImage = (ImageView) findViewById(R.id.favorite);
        // Only the value 1 swaps in the on drawable; for other values the image from the layout
        // stays.
        if (favourite == 1) {
            int imageResource =
                    getResources().getIdentifier("com.daldavio.paattivaithiyam:drawable/on",
                            null, null);
            favImage.setImageResource(imageResource);
        }
        getSupportActionBar().setTitle(category);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int imageResource;
                // The in-memory flag flips before the database write. When the write throws
                // SQLException, the flag is set back and the icon and toast stay as they were.
                if (favourite == 0) {
                    favourite = 1;

                    try {

                        /*
                        Update story as favourite in Database
                         */
                        String myPath = dbPath + dbName;
                        ContentValues args = new ContentValues();
                        SQLiteDatabase myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
                        args.put("favourite", 1);
                        // The id is joined into the where clause as text, so storyId 12 gives " id
                        // =12". CONFLICT_NONE makes this act as a plain update, and res is the
                        // count of rows changed.
                        Integer res = myDataBase.updateWithOnConflict("list", args," id =" + storyId, null,SQLiteDatabase.CONFLICT_NONE);
                        // Each tap opens and closes its own connection, apart from the handle
                        // DatabaseHelper keeps.
                        myDataBase.close();
                        // res is 0 when no row has this id. That is not an exception, so the flag,
                        // icon and toast still change.
                        Log.d("xr",res.toString());

                    } catch (SQLException e) {
                        e.printStackTrace();
                        favourite = 0;
                        return;
                    }


                    imageResource = getResources().getIdentifier("com.daldavio.paattivaithiyam:drawable/on",
                            null, null);
                    favImage.setImageResource(imageResource);
                    Toast.makeText(ReadStoryActivity.this,
                            "Favourite Added", Toast.LENGTH_SHORT).show();
                } else {
                    favourite = 0;
                    try {
                        /*
                        Update story as Not a favourite in Database
                         */
                        String myPath = dbPath + dbName;
                        ContentValues args = new ContentValues();
                        SQLiteDatabase myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
                        args.put("favourite", 0);
                        // Same update as the add branch, with 0 written instead of 1.
                        Integer res = myDataBase.updateWithOnConflict("list", args, " id =" + storyId, null,SQLiteDatabase.CONFLICT_NONE);
                        myDataBase.close();
                        Log.d("xr",res.toString());

                    } catch (SQLException e) {
                        Log.d("xr", String.valueOf(e));
                        favourite = 1;
                        return;
                    }

                    imageResource = getResources().getIdentifier("com.daldavio.paattivaithiyam:drawable/off",
                            null, null);
                    favImage.setImageResource(imageResource);
                    Toast.makeText(ReadStoryActivity.this,
                            "Favourite Removed", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, category);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text + " For More Medicine Download Our பாட்டி வைத்தியம் Very usefull app  https://play.google.com/store/apps/details?id=com.daldavio.paattivaithiyam");
                // createChooser asks for the target app on every share instead of using a
                // remembered default.
                startActivity(Intent.createChooser(sendIntent, "Shearing Option"));
                break;

            default:
                // Home and any other item call the superclass back action directly, so the
                // interstitial in this class's onBackPressed() is not shown.
                super.onBackPressed();
                break;
        }

        return true;

    }


}
