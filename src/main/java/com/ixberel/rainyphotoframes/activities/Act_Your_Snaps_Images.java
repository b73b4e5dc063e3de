/*
 * Lists the files saved in an app-named folder under the public DCIM directory and shows them in a
 * grid, or a "no images" layout when there are none. loadImages runs in onResume, so the list is
 * rebuilt each time the screen comes back into view, for example after the viewer deletes a file.
 * Tapping a cell sends that cell's path as "imgPath" to the viewer activity. A banner ad is loaded
 * with the request built in setupAds.
 */
package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import background.picker.BackgroundGridAdapter;

import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Act_Your_Snaps_Images extends AppCompatActivity {

    AdRequest adRequest;
    private InterstitialAd interstitialAd;
    AdView adView;

    GridView gridView;
    LinearLayout noImagesLayout;
    /**
     * Rebuilt from scratch on every loadImages call; grid positions index into this list, so it
     * must match the adapter's order.
     */
    ArrayList<String> imagePaths;

    /**
     * Must run before adView.loadAd in onCreate, since it creates the adRequest the banner uses.
     */
    private void setupAds(Bundle savedInstanceState) {
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
    }

    private void loadImages() {
        File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The folder name comes from the app_name string resource, giving DCIM/<app name>.
        File folder = new File(sdcard, getResources().getString(R.string.app_name));

        imagePaths = new ArrayList<String>();

        // listFiles is null when the folder cannot be read.
        if (folder.exists() && folder.listFiles() != null) {
            System.out.println("Act_Your_Snaps_Images.java Image Folder exist");
            // No filter is applied, so any entry in the folder, of any type, becomes a grid item.
            for (int i = 0; i < folder.listFiles().length; i++) {
                System.out.println("Image file Path: " + folder.listFiles()[i]);
                imagePaths.add(folder.listFiles()[i].getAbsolutePath());
            }
        } else if (folder.mkdir()) {
            System.out.println("Act_Your_Snaps_Images.java Image Folder Created");
        } else {
            System.out.println("Act_Your_Snaps_Images.java Image Folder Could Not Created.");
        }

        // With 3 files the grid gets a fresh adapter over 3 paths and is shown; with 0 the grid is
        // hidden and the no-images layout appears.
        if (imagePaths.size() > 0) {
            gridView.setAdapter(new BackgroundGridAdapter(Act_Your_Snaps_Images.this, imagePaths));
            ((BackgroundGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
            noImagesLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            noImagesLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act__your_snaps_images);
        setupAds(savedInstanceState);
        adView = (AdView) findViewById(R.id.yoursnaps_adView);
        adView.loadAd(adRequest);

        gridView = (GridView) findViewById(R.id.your_snaps_gridview);
        noImagesLayout = (LinearLayout) findViewById(R.id.your_snaps_layout_noimages);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Act_Your_Snaps_Images.this, Act_Show_Your_Snap_Image.class);
                // position is used directly as an index into imagePaths, which holds the same list
                // the adapter was built from.
                i.putExtra("imgPath", imagePaths.get(position));
                startActivity(i);
                System.out.println("Act_Your_Snaps_Images.mGridView.setOnItemClickListener Image File: " + imagePaths.get(position));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so gridView and noImagesLayout are already bound when
        // loadImages uses them.
        loadImages();
    }
}
