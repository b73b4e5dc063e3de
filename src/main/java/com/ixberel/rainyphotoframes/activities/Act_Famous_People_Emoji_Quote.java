/*
 * Shows a grid of built-in pictures and opens the gallery image editor when one is tapped. The
 * "ForActivity" extra picks the picture set: the famous people set or the emoji set. Before the
 * editor starts, the tapped picture's resource id goes into the static QuoteRegistry.imageResId
 * and imagePath is cleared, so the editor reads its input from that shared state rather than from
 * the intent. A banner ad and an interstitial are requested during onCreate.
 */
package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.state.QuoteRegistry;
import background.picker.BackgroundGridAdapter;

import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Act_Famous_People_Emoji_Quote extends AppCompatActivity {
    GridView gridView;
    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;


    TypedArray imageIds = null;

    /**
     * Builds the one AdRequest shared by the interstitial and the banner. It must run before
     * adView.loadAd in onCreate, which reuses adRequest.
     */
    private void setupAds(Bundle savedInstanceState) {
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_people_emoji_quote);

        setupAds(savedInstanceState);
        adView = (AdView) findViewById(R.id.famous_people_emoji_adView);
        adView.loadAd(adRequest);

        gridView = (GridView) findViewById(R.id.famous_people_quote_gridview);

        // Any value other than "Emoji" falls back to the famous people images
        if (getIntent().hasExtra("ForActivity")) {
            // The comparisons ignore case, so "emoji" or "EMOJI" also select the emoji set.
            if (getIntent().getStringExtra("ForActivity").equalsIgnoreCase("FamousPeople")) {
                imageIds = getResources().obtainTypedArray(R.array.famous_people_images);
            } else if (getIntent().getStringExtra("ForActivity").equalsIgnoreCase("Emoji")) {
                imageIds = getResources().obtainTypedArray(R.array.emoji_images);
            } else {
                imageIds = getResources().obtainTypedArray(R.array.famous_people_images);
            }
        }

        // imageIds is kept for the activity's whole life because the click listener below reads
        // resource ids from it by grid position.
        gridView.setAdapter(new BackgroundGridAdapter(this, imageIds));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                // Cleared on every pick so an imagePath set earlier does not carry into this launch.
                QuoteRegistry.imagePath = null;
                Intent intent = new Intent(Act_Famous_People_Emoji_Quote.this, Act_Edit_Gallery_Image.class);
                // The chosen picture is handed over through QuoteRegistry.imageResId, not the
                // intent; 0 is stored when the cell has no resource id.
                QuoteRegistry.imageResId = imageIds.getResourceId(
                        position, 0);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up/home button does anything, but true is returned for every item, so each menu
        // selection is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
