/*
 * Lists the quote categories, adding a "MyQuotes" entry at the top only when stored favorites
 * exist. Picking an entry opens either the favorites screen or the category detail screen for a
 * result. When a child returns data, this screen passes its MESSAGE on to its own caller with
 * result code 777 and finishes. A "Title" extra in the launching intent turns on manage mode,
 * which is published through QuoteRegistry.isManageMode for the child screens to read.
 */
package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.state.FavoritesStore;
import app.state.QuoteRegistry;

import com.ixberel.rainyphotoframes.Quotes_Files.QuoteCategories;
import com.ixberel.rainyphotoframes.Quotes_Files.adapters.CategoryAdapter;
import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Act_Quotes extends AppCompatActivity {
    String[] categories;
    TypedArray selectedImages;
    CategoryAdapter categoryAdapter;
    ListView quotesList;
    AdView adView;

    AdRequest adRequest;

    String logTag = "Quotes";
    private InterstitialAd interstitialAd;

    /**
     * Rebuilds the list from the current favorites, so it is run again whenever a child returns.
     * For example, if there were no favorites and the user adds one in the detail screen, the list
     * grows from 10 entries to 11, with MyQuotes at position 0. A null store result and an empty
     * one both give the 10-entry list.
     */
    private void populateList() {


        FavoritesStore favoritesStore = new FavoritesStore(this
                .getApplicationContext());
        if (favoritesStore.getFavorites() != null) {

            if (favoritesStore.getFavorites().size() > 0) {

                categories = new String[]{"MyQuotes",
                        "BirthDay", "Wedding", "Vacation",
                        "Love", "Friends", "Family",
                        "Famous", "Funny",
                        "Festival",
                        "Season"};
                // Every branch loads the same image array, whether or not MyQuotes is included.
                selectedImages = this.getResources().obtainTypedArray(R.array.quotes_img_selected);
                System.out.println("Gone in Favorites");
            } else {
                categories = new String[]{
                        "BirthDay", "Wedding", "Vacation",
                        "Love", "Friends", "Family",
                        "Famous", "Funny",
                        "Festival",
                        "Season"};
                selectedImages = this.getResources().obtainTypedArray(R.array.quotes_img_selected);
                System.out.println("Not Gone in Favorites");
            }

        } else {
            categories = new String[]{
                    "BirthDay", "Wedding", "Vacation",
                    "Love", "Friends", "Family",
                    "Famous", "Funny",
                    "Festival",
                    "Season"};
            selectedImages = this.getResources().obtainTypedArray(R.array.quotes_img_selected);
            System.out.println("Not Gone in Favorites");
        }


        // A new adapter is built on each call, so the list always matches the current categories
        // array.
        categoryAdapter = new CategoryAdapter(this, categories, selectedImages);
        quotesList.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the shared AdRequest, which onCreate uses right away for the banner.
     */
    private void initAds(Bundle savedInstanceState) {
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(logTag + " onActivityResult", "requestCode: " + requestCode);
        Log.i(logTag + " onActivityResult", "resultCode: " + resultCode);

        // Runs before the data check, so the list refreshes even after a plain back press from a
        // child.
        populateList();

        if (data != null) {

            // Both child screens answer the same way: the favorites list under
            // textEffectRequestCode and a category list under quotesDetailRequestCode. A null data,
            // such as a plain back press, leaves this screen open.
            if (requestCode == QuoteRegistry.textEffectRequestCode
                    || requestCode == QuoteRegistry.quotesDetailRequestCode) {
                // A quote was picked further down; pass it back to the caller

                String aMessage = data.getStringExtra("MESSAGE");
                Log.i(logTag + " onActivityResult", "MESSAGE: " + aMessage);

                Intent intent = new Intent();
                // An empty message leaves out the MESSAGE extra, but the screen still returns 777
                // and closes.
                if (aMessage.length() > 0) {
                    intent.putExtra("MESSAGE", aMessage);
                }

                setResult(777, intent);
                finish();
            }
        } else {
            Log.i(logTag + " onActivityResult", "Null data received");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        initAds(savedInstanceState);
        adView = (AdView) findViewById(R.id.quotes_adView);
        adView.loadAd(adRequest);
        quotesList = (ListView) findViewById(R.id.quotes_list);

        // True when the screen is opened to manage favorite quotes
        boolean isManageMode = false;

        // Get an intent and check if it contains extra data
        if (this.getIntent().hasExtra("Title")) {
            this.setTitle(this.getIntent().getStringExtra("Title"));
            isManageMode = true;
        }

        // Set before any child can be launched, because Act_Quotes_Detail reads this flag both in
        // onCreate and on every tap.
        QuoteRegistry.isManageMode = isManageMode;
        quotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent;
                // Compared case-insensitively with QuoteCategories.myQuotes, so only the favorites
                // entry goes to Act_Favorite_Quotes.
                if (categories[position]
                        .equalsIgnoreCase(QuoteCategories.myQuotes)) {
                    intent = new Intent(Act_Quotes.this, Act_Favorite_Quotes.class);
                    intent.putExtra("QuoteCategory", categories[position]);
                    startActivityForResult(intent, QuoteRegistry.textEffectRequestCode);
                } else {

                    intent = new Intent(Act_Quotes.this, Act_Quotes_Detail.class);
                    intent.putExtra("QuoteCategory", categories[position]);
                    startActivityForResult(intent, QuoteRegistry.quotesDetailRequestCode);
                }


            }
        });

    }

    /**
     * onCreate never fills the list itself; this call, which runs after onCreate, does the first
     * fill.
     */
    @Override
    protected void onResume() {
        super.onResume();
        populateList();
    }


}
