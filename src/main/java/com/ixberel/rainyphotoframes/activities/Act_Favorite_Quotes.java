/*
 * Lists the user's saved favourite quotes and lets them either pick one to style or, in manage
 * mode, type a new one to save. The list is loaded from FavoritesStore into the static
 * QuoteRegistry.favorites, which the adapter, the click handler and the add dialog all share.
 * Adding a quote writes the whole list back to the store. Picking a quote opens the text effect
 * screen for a result, and the text it returns is passed straight on to whoever started this
 * activity before this screen closes. QuoteRegistry.isManageMode decides which of the two
 * behaviours is active.
 */
package com.ixberel.rainyphotoframes.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.state.FavoritesStore;
import app.state.QuoteRegistry;

import com.ixberel.rainyphotoframes.Quotes_Files.adapters.FavoritesAdapter;
import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Act_Favorite_Quotes extends AppCompatActivity {
    String tag = "Act_Favorite_Quotes";
    ListView quoteList;
    ImageView editButton;
    FavoritesStore quoteStore;
    FavoritesAdapter quoteAdapter;

    private InterstitialAd interstitialAd;
    AdView adView;
    AdRequest adRequest;

    private void setupAds(Bundle savedInstanceState) {
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Only the text effect request is handled. When data is present, its MESSAGE extra is copied
     * into a new intent and returned with result code 888, so the caller receives the styled text
     * and this screen closes. resultCode is logged but not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(tag + " onActivityResult", "requestCode: " + requestCode);
        Log.i(tag + " onActivityResult", "resultCode: " + resultCode);

        if (data != null) {
            if (requestCode == QuoteRegistry.textEffectRequestCode) {
                String str = data.getStringExtra("MESSAGE");
                Log.i(tag + " onActivityResult", "MESSAGE: " + str);
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", str);
                setResult(888, intent);
                finish();
            }
        } else
            Log.i(tag + " onActivityResult", "Null data received");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_quotes);

        // setupAds must run first because adView.loadAd below reuses the adRequest it builds.
        setupAds(savedInstanceState);
        adView = (AdView) findViewById(R.id.favoritequote_adView);
        adView.loadAd(adRequest);

        quoteStore = new FavoritesStore(getApplicationContext());

        quoteList = (ListView) findViewById(R.id.favoritequote_list);
        editButton = (ImageView) findViewById(R.id.favoritequote_edit);

        if (getIntent().hasExtra("QuoteCategory")) {
            if (getIntent().getStringExtra("QuoteCategory") != null)
                setTitle(getIntent().getStringExtra("QuoteCategory"));
        }


        // The adapter, the click handler and the add dialog below all use this list as loaded from
        // the store at creation time.
        QuoteRegistry.favorites = quoteStore.getFavorites();

        // With zero favourites no adapter is set, and quoteAdapter stays null until the first
        // quote is added.
        if (QuoteRegistry.favorites.size() > 0) {
            quoteAdapter = new FavoritesAdapter(this, QuoteRegistry.favorites);
            quoteList.setAdapter(quoteAdapter);
        }
        // In edit mode the add button is shown and list clicks are silent
        if (!QuoteRegistry.isManageMode) {
            quoteList.setSoundEffectsEnabled(true);
            editButton.setVisibility(View.GONE);
        } else {
            quoteList.setSoundEffectsEnabled(false);
            editButton.setVisibility(View.VISIBLE);
        }

        quoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // When isManageMode is set, taps on the list do nothing.
                if (!QuoteRegistry.isManageMode) {
                    Intent intent = new Intent(Act_Favorite_Quotes.this, Act_Text_Effect.class);
                    // pos indexes QuoteRegistry.favorites directly, which matches the rows because
                    // the adapter was built over that same list.
                    intent.putExtra("Quote", QuoteRegistry.favorites.get(pos));
                    startActivityForResult(intent, QuoteRegistry.textEffectRequestCode);
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Act_Favorite_Quotes.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_custom_quote);

                final EditText edtCustomQuote = (EditText) dialog.findViewById(R.id.add_custom_quote_edt_quote);

                ImageView imgSaveImage = (ImageView) dialog.findViewById(R.id.add_custom_quote_img_done_add_quote);
                imgSaveImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Trimming means input of only spaces counts as empty and is rejected with
                        // a toast. Duplicates are not checked and are added again.
                        String quote = edtCustomQuote.getText().toString().trim();
                        if (quote.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter quote.", Toast.LENGTH_SHORT).show();
                        } else {
                            QuoteRegistry.favorites.add(quote);
                            // The adapter is only created when the list was not empty
                            if (quoteAdapter == null) {
                                quoteAdapter = new FavoritesAdapter(Act_Favorite_Quotes.this, QuoteRegistry.favorites);
                                quoteList.setAdapter(quoteAdapter);
                            } else {
                                quoteAdapter.notifyDataSetChanged();
                            }
                            Log.e("Act_Favorite_Quotes: ", "Custom Quote Added: " + quote);
                            // The full list is written back after each addition, so the new quote
                            // outlives this activity instead of existing only in the static field.
                            quoteStore.setFavorites(QuoteRegistry.favorites);
                        }
                        // The dialog closes after either outcome, so an empty entry also dismisses
                        // it and the text must be typed again.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }
}
