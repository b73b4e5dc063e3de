/*
 * Home screen that asks for any missing runtime permissions, loads a banner and an interstitial
 * ad, and sends each of seven taps to another screen. Every tap first tries to show the
 * interstitial and then starts the chosen activity. The quotes and grid buttons open the same
 * background picker and tell it which mode to use through the static QuoteRegistry.isGridCollage
 * flag. The manage, famous and emoji buttons pass their mode as intent extras instead. Leaving the
 * app takes two back presses within three seconds.
 */
package com.ixberel.rainyphotoframes.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.state.QuoteRegistry;

import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class Act_Main extends AppCompatActivity implements View.OnClickListener {
    Button snapsButton;
    ImageView photosView, quotesView, manageQuotesView, famousView, gridView, emojisView;

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    /**
     * Set on the first back press and cleared by a delayed Runnable; a second press while it is
     * true finishes the activity.
     */
    private Boolean exitPressed = false;

    /**
     * Checked on every onCreate, and only the entries not yet granted are requested.
     */
    String[] permissions = new String[]{Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Gathers each permission that is not granted and, if there are any, asks for all of them in
     * one request with request code 10. The request runs asynchronously, so false means the prompt
     * was shown, not that the user refused. It returns true only when every listed permission is
     * already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {

            result = ContextCompat.checkSelfPermission(this, p);

            if (result != PackageManager.PERMISSION_GRANTED) {

                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
            return false;
        }
        return true;
    }

    /**
     * Builds the single AdRequest that both the interstitial and the banner use. It must run
     * before adView.loadAd in onCreate, because adRequest is null until then.
     */
    private void initAds(Bundle savedInstanceState) {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Starts a fresh load and then shows the ad only if one is already loaded. If none has
     * finished loading, nothing is shown and the caller's navigation goes ahead.
     */
    public void showInterstitial() {

        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, a press at 0 s shows the toast and sets the flag, and a press at 2 s exits.
        // A press at 4 s instead finds the flag reset at 3 s and shows the toast again.
        if (exitPressed)
            finish();
        else {
            Toast.makeText(this, Html.fromHtml("Press <big><b>BACK</b></big> again to Exit."), Toast.LENGTH_SHORT).show();
            exitPressed = true;
            // A Handler created without a Looper uses the current thread's looper, here the main
            // thread, so the reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 3 * 1000);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called before adView.loadAd below, because that call reuses the adRequest it creates.
        initAds(savedInstanceState);
        if (checkPermissions()) Log.e("Permission Approve", "Check Permission");
        // A builder with no detections enabled, so this replaces the VM policy with one that runs
        // no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        MobileAds.initialize(getApplicationContext(), getString(R.string.App_id));

        adView = (AdView) findViewById(R.id.main_adView);
        adView.loadAd(adRequest);


        //View
        snapsButton = (Button) findViewById(R.id.btn_your_snaps);
        photosView = (ImageView) findViewById(R.id.img_photos);
        quotesView = (ImageView) findViewById(R.id.img_quotes);
        manageQuotesView = (ImageView) findViewById(R.id.img_manage_quotes);
        famousView = (ImageView) findViewById(R.id.img_famous);
        gridView = (ImageView) findViewById(R.id.img_grid);
        emojisView = (ImageView) findViewById(R.id.img_emojis);

        //Listener
        snapsButton.setOnClickListener(this);
        photosView.setOnClickListener(this);
        quotesView.setOnClickListener(this);
        manageQuotesView.setOnClickListener(this);
        famousView.setOnClickListener(this);
        gridView.setOnClickListener(this);
        emojisView.setOnClickListener(this);


    }

    /**
     * Each id picks a target intent, and any other id returns in the default case before
     * startActivity, so it opens nothing. The interstitial attempt still happens for every click,
     * including unmatched ones.
     */
    @Override
    public void onClick(View v) {
        Intent item = null;

        showInterstitial();
        switch (v.getId()) {

            case R.id.btn_your_snaps:
                item = new Intent(Act_Main.this, Act_Your_Snaps_Images.class);
                break;

            case R.id.img_photos:
                item = new Intent(Act_Main.this, Act_Gallery_Photo_Select.class);
                break;
            case R.id.img_quotes:
                // QuoteRegistry.isGridCollage picks the mode of Act_Quote_Background: false lists
                // background images, true lists grid collage frames. It must be set before the
                // launch because that screen reads it in onCreate.
                QuoteRegistry.isGridCollage = false;
                item = new Intent(Act_Main.this, Act_Quote_Background.class);
                break;

            // Act_Quotes enters manage mode whenever the "Title" extra is present, so this extra
            // does two jobs: it sets the title and it turns on manage mode.
            case R.id.img_manage_quotes:
                item = new Intent(Act_Main.this, Act_Quotes.class);
                item.putExtra("Title", "Manage Quotes");
                break;

            case R.id.img_famous:
                // Same screen as the emoji button; the "ForActivity" extra selects which content
                // it shows.
                item = new Intent(Act_Main.this, Act_Famous_People_Emoji_Quote.class);
                item.putExtra("ForActivity", "FamousPeople");
                break;

            case R.id.img_grid:
                // Opens the same picker as the quotes button, but in frame mode.
                QuoteRegistry.isGridCollage = true;
                item = new Intent(Act_Main.this, Act_Quote_Background.class);
                break;

            case R.id.img_emojis:
                item = new Intent(Act_Main.this, Act_Famous_People_Emoji_Quote.class);
                item.putExtra("ForActivity", "Emoji");
                break;

            default:
                return;
        }

        startActivity(item);

    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
