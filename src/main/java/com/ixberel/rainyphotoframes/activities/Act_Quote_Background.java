/*
 * Lets the user pick a category and then an image from it, after which the image goes either to
 * the photo editor or through a collage screen first. Each category tap loads a drawable
 * TypedArray, choosing the frame or the image variant by QuoteRegistry.isGridCollage, and shows it
 * in the grid. In image mode, a tapped cell stores its resource id in QuoteRegistry.imageResId and
 * opens the editor directly. In collage mode, it opens one of three collage screens for a result,
 * and a returned file path is stored in QuoteRegistry.imagePath before the editor opens. Back and
 * the home button first return from the grid to the category list, and only leave the screen when
 * the list is already showing.
 */
package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import background.picker.BackgroundGridAdapter;
import app.state.Logger;
import app.state.QuoteRegistry;

import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Two-level screen: a category list, then a grid of images for the chosen category.
 * QuoteRegistry.isGridCollage decides whether the grid holds frames or plain images.
 */
public class Act_Quote_Background extends AppCompatActivity implements View.OnClickListener {
    /**
     * Category tiles, each registered with this activity as its click listener. categoriesLayout
     * and gridImagesLayout are always switched together, so only one of them is visible at a time.
     */
    LinearLayout famousLayout, birthdayLayout, weddingLayout, vacationLayout, loveLayout, friendLayout, familyLayout, gridImagesLayout, funnyLayout;
    LinearLayout categoriesLayout;
    GridView gridView;

    /**
     * The array last loaded by a category tap. The grid listener reads it to turn a position into
     * a resource id, so it must be the same array the current adapter was built from.
     */
    TypedArray imageArray = null;
    AdView adView;

    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    /**
     * Creates the shared AdRequest, which onCreate needs before it loads the banner.
     */
    private void initAds(Bundle savedInstanceState) {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the collage screen started at the bottom of onCreate answers.
        if (resultCode == QuoteRegistry.collageResultCode && requestCode == QuoteRegistry.collageRequestCode) {
            Logger.log(this.getLocalClassName() + "OnActivityresult()", "requestCode: " + requestCode);
            Logger.log(this.getLocalClassName() + "OnActivityresult()", "resultCode: " + resultCode);
            // The extra is present only when the collage screen saved a file. Without it, the
            // result is ignored and this screen stays open.
            if (data.hasExtra("GridCollageFilePath")) {
                QuoteRegistry.imagePath = data.getStringExtra("GridCollageFilePath");
                Logger.log(this.getLocalClassName() + "OnActivityresult()", "IMAGE_EDIT_PATH: " + QuoteRegistry.imagePath);
                // finish only marks this activity to close, so the startActivity below still runs.
                // When the user leaves the editor, they go back to the screen that opened this
                // picker, not to the picker.
                this.finish();
                // The image branch below sets imageResId to a resource id and clears
                // imagePath. This branch does the reverse, so only the collage file path is carried
                // to the editor.
                QuoteRegistry.imageResId = 0;
                Intent item = new Intent(Act_Quote_Background.this, Act_Edit_Gallery_Image.class);
                startActivity(item);
            }

        }


    }

    @Override
    public void onBackPressed() {
        // While the grid is visible, back returns to the category list; otherwise it closes the
        // screen as usual.
        if (gridImagesLayout.getVisibility() == LinearLayout.VISIBLE) {

            categoriesLayout.setVisibility(LinearLayout.VISIBLE);
            gridImagesLayout.setVisibility(LinearLayout.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // Each category case loads its frames array in collage mode and its images array
        // otherwise. Friends uses arrays named with "friends", unlike the singular tile id.
        switch (v.getId()) {
            case R.id.quote_bk_layout_birthday:
                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.birthday_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.birthday_images);

                }
                break;
            case R.id.quote_bk_layout_wedding:

                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.wedding_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.wedding_images);

                }
                break;
            case R.id.quote_bk_layout_funny:

                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.funny_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.funny_images);

                }
                break;
            case R.id.quote_bk_layout_vacation:

                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.vacation_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.vacation_images);

                }
                break;
            case R.id.quote_bk_layout_love:

                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.love_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.love_images);

                }
                break;
            case R.id.quote_bk_layout_family:

                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.family_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.family_images);

                }
                break;
            case R.id.quote_bk_layout_famous:

                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.famous_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.famous_images);

                }
                break;
            case R.id.quote_bk_layout_friend:

                if (QuoteRegistry.isGridCollage) {
                    imageArray = getResources().obtainTypedArray(R.array.friends_frames);

                } else {
                    imageArray = getResources().obtainTypedArray(R.array.friends_images);

                }
                break;

            default:

                break;
        }

        // An empty array shows a toast and leaves the category list in place, so the grid never
        // opens empty.
        if (imageArray.length() > 0) {
            // A new adapter is built on every category tap, so the grid always reflects the latest
            // imageArray.
            gridView.setAdapter(new BackgroundGridAdapter(Act_Quote_Background.this, imageArray));
            categoriesLayout.setVisibility(LinearLayout.GONE);
            gridImagesLayout.setVisibility(LinearLayout.VISIBLE);

        } else {
            Toast.makeText(getApplicationContext(), "Sorry images not available.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_quote_background);
        initAds(savedInstanceState);
        adView = (AdView) findViewById(R.id.quote_bk_adView);
        adView.loadAd(adRequest);

        categoriesLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_categories);
        birthdayLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_birthday);
        weddingLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_wedding);
        vacationLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_vacation);
        loveLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_love);
        friendLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_friend);
        familyLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_family);
        famousLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_famous);
        funnyLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_funny);
        gridImagesLayout = (LinearLayout) findViewById(R.id.quote_bk_layout_grid_images);
        gridView = (GridView) findViewById(R.id.quote_bk_gridview);

        //Listener
        birthdayLayout.setOnClickListener(this);
        weddingLayout.setOnClickListener(this);
        vacationLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        famousLayout.setOnClickListener(this);
        funnyLayout.setOnClickListener(this);

        categoriesLayout.setVisibility(LinearLayout.VISIBLE);
        gridImagesLayout.setVisibility(LinearLayout.GONE);

        // What a cell does depends on the mode flag read at the moment it is tapped. Collage mode
        // waits for a result, while image mode just hands off to the editor.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent item = null;
                if (QuoteRegistry.isGridCollage) {


                    // Cells map to collage screens in groups of three: positions 0 to 2 open frame
                    // one, 3 to 5 open frame two, and 6 to 8 open frame three. Position 4, for
                    // example, opens Act_Grid_Collage_Frame_Two. From position 9 on, the tap is
                    // ignored.
                    if (position >= 0 && position <= 2) {
                        item = new Intent(Act_Quote_Background.this, Act_Grid_Collage_Frame_One.class);

                    } else if (position >= 3 && position <= 5) {
                        item = new Intent(Act_Quote_Background.this, Act_Grid_Collage_Frame_Two.class);

                    } else if (position >= 6 && position <= 8) {
                        item = new Intent(Act_Quote_Background.this, Act_Grid_Collage_Frame_Three.class);

                    } else {
                        return;
                    }

                    // Sends the frame drawable at this position, or R.drawable.black if that entry
                    // is not a resource reference.
                    item.putExtra("img_id", imageArray.getResourceId(position, R.drawable.black));
                    // The answer returns to onActivityResult, which acts only when it sees this
                    // request code.
                    startActivityForResult(item, QuoteRegistry.collageRequestCode);
                } else {
                    // Clears any path left by an earlier collage result, so that after this tap
                    // only imageResId identifies the image.
                    QuoteRegistry.imagePath = null;
                    item = new Intent(Act_Quote_Background.this, Act_Edit_Gallery_Image.class);
                    // The chosen resource id travels to the editor through
                    // QuoteRegistry.imageResId rather than as an intent extra; 0 is used when
                    // the entry holds no resource.
                    QuoteRegistry.imageResId = imageArray.getResourceId(position, 0);
                    startActivity(item);
                }


            }

        });

        // Resets the shared path each time the screen opens, before any selection is made.
        QuoteRegistry.imagePath = null;
        // The title follows the mode flag, which the caller must set before launching this screen.
        String title = QuoteRegistry.isGridCollage ? "Pick Grid Collage Style" : getResources().getString(R.string.Act_QuoteBackground);
        setTitle(title);
    }

    /**
     * The toolbar home button behaves like back here. The method returns true for every item, so
     * no menu item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (gridImagesLayout.getVisibility() == LinearLayout.VISIBLE) {

                categoriesLayout.setVisibility(LinearLayout.VISIBLE);
                gridImagesLayout.setVisibility(LinearLayout.GONE);
            } else {
                this.finish();
            }

        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
