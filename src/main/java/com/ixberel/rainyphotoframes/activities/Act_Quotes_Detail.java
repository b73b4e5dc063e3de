/*
 * Shows the quotes of one category and marks those whose text matches a stored favorite, ignoring
 * case. In normal mode, tapping a quote opens the text effect screen, and when that screen returns
 * data this one passes the MESSAGE back with result code 888 and closes. In manage mode, a tap
 * toggles the quote's favorite flag and saves the whole favorites list through FavoritesStore at
 * once. The favorites list is kept in QuoteRegistry.favorites, which both onCreate and the tap
 * handler use.
 */
package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.state.FavoritesStore;
import app.state.QuoteRegistry;

import com.ixberel.rainyphotoframes.Quotes_Files.Quote;
import com.ixberel.rainyphotoframes.Quotes_Files.adapters.QuoteDetailAdapter;
import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Act_Quotes_Detail extends AppCompatActivity {


    ListView quotesList;
    QuoteDetailAdapter quoteAdapter;
    ArrayList<Quote> quotes;
    FavoritesStore favoritesStore;

    AdView adView;

    AdRequest adRequest;



    String logTag = "QuotesDetail";
    private InterstitialAd interstitialAd;

    /**
     * Creates the shared AdRequest that the banner in onCreate needs.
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

        if (data != null) {

            // Only results from the text effect screen are passed on; a null data, such as a back
            // press, keeps the list open.
            if (requestCode == QuoteRegistry.detailTextEffectRequestCode) {
                String aMessage = data.getStringExtra("MESSAGE");
                Log.i(logTag + " onActivityResult", "MESSAGE: " + aMessage);

                Intent intent = new Intent();
                // Unlike Act_Quotes, this puts MESSAGE in whatever its value is, even if it is
                // empty.
                intent.putExtra("MESSAGE", aMessage);

                // Act_Quotes checks only the request code and whether data is present, so this
                // result code is not tested there.
                setResult(888, intent);
                finish();
            }
        } else
            Log.i(logTag + " onActivityResult", "Null data received");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_detail);
        initAds(savedInstanceState);
        adView = (AdView) findViewById(R.id.quotes_detail_adView);
        adView.loadAd(adRequest);
        favoritesStore = new FavoritesStore(this.getApplicationContext());
        quotesList = (ListView) findViewById(R.id.quotes_detail_list);

        // quotes is assigned only when the category extra is present and not null, and the title
        // is taken from that same extra.
        if (this.getIntent().hasExtra("QuoteCategory")) {
            if (this.getIntent().getStringExtra("QuoteCategory") != null) {
                quotes = Quote.quotesForCategory((this.getIntent().getStringExtra("QuoteCategory")));


            }
            this.setTitle(this.getIntent().getStringExtra("QuoteCategory"));
        }

        // QuoteRegistry.favorites holds the stored favorite quote texts and is shared with the
        // click handler below.
        QuoteRegistry.favorites = favoritesStore.getFavorites();

        // For each favorite, the first quote whose text matches is marked, and the break stops the
        // search there. For example, with favorites ["Hello"] and quotes ["hello", "x"], only
        // quote 0 is marked.
        if (QuoteRegistry.favorites != null) {

            if (QuoteRegistry.favorites.size() > 0) {
                for (int i = 0; i < QuoteRegistry.favorites.size(); i++) {

                    for (int j = 0; j < quotes.size(); j++) {
                        if (QuoteRegistry.favorites.get(i)
                                .equalsIgnoreCase(quotes.get(j).getText())) {
                            quotes.get(j).setFavorite(true);
                            break;
                        }
                    }
                }
            }


        } else {
            // A null store result becomes an empty list, so adding a favorite in manage mode has a
            // list to append to.
            QuoteRegistry.favorites = new ArrayList<>();
        }

        // An empty category leaves the list without an adapter.
        if (quotes.size() > 0) {

            quoteAdapter = new QuoteDetailAdapter(this, quotes);

            quotesList.setAdapter(quoteAdapter);
        }

        // Taps play their click sound only in normal mode, where they open another screen.
        if (!QuoteRegistry.isManageMode) {
            quotesList.setSoundEffectsEnabled(true);
        } else {
            quotesList.setSoundEffectsEnabled(false);
        }

        quotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!QuoteRegistry.isManageMode) {
                    Intent intent = new Intent(Act_Quotes_Detail.this, Act_Text_Effect.class);

                    intent.putExtra("Quote", quotes.get(position).getText());
                    startActivityForResult(intent, QuoteRegistry.detailTextEffectRequestCode);
                } else {
                    // Removal finds the first stored text that matches, ignoring case, and clears
                    // the flag. It then deletes that entry and saves the shortened list.
                    if (quotes.get(position).isFavorite()) {
                        // Remove from favorites
                        for (int i = 0; i < QuoteRegistry.favorites.size(); i++) {
                            if (QuoteRegistry.favorites.get(i).equalsIgnoreCase(
                                    quotes.get(position).getText())) {
                                quotes.get(position).setFavorite(false);
                                QuoteRegistry.favorites.remove(i);

                                favoritesStore.setFavorites(QuoteRegistry.favorites);

                                break;
                            }
                        }
                    } else {
                        // Add to favorites
                        quotes.get(position).setFavorite(true);
                        // Adding appends the quote's text and saves the entire list, not just the
                        // new entry.
                        String aText = quotes.get(position).getText();
                        QuoteRegistry.favorites.add(aText);

                        favoritesStore.setFavorites(QuoteRegistry.favorites);
                    }

                    // Redraws the rows so the changed favorite flag shows at once.
                    quoteAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    protected void onResume() { super.onResume(); }

}
