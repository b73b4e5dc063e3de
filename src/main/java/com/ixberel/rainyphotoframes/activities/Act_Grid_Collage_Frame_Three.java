/*
 * Lets the user fill three picture slots in a collage frame with gallery or camera images, then
 * move, pinch-zoom and rotate each one, save the composed layout as a PNG, and share it or return
 * its path to the caller. Two selection flags, set by touches on a loaded slot, decide which slot
 * the rotate, picture and camera buttons act on. Request codes 0–2 (gallery) and 11–13 (camera)
 * route each result back to slot one, two or three. Each slot has a live display matrix and a
 * snapshot taken at gesture start. Saving renders collageLayout and sets savedFile, which the
 * share button and the back dialog then read.
 */
package com.ixberel.rainyphotoframes.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.state.Logger;
import app.state.QuoteRegistry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * One instance is the touch listener for all three slots, and onTouch tells them apart by
 * comparing the view with each ImageView field.
 */
public class Act_Grid_Collage_Frame_Three extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Selection encoding: first true means slot one, second true means slot two, and both false
     * means slot three. Slot one starts selected, so toolbar buttons act on it until another
     * loaded slot is touched.
     */
    boolean isFirstSelected = true, isSecondSelected = false;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    /**
     * matrix1 is the live transform shown by imageView1, and savedMatrix1 is its copy at the start
     * of a drag or pinch. Each move rebuilds matrix1 from that copy, so transforms do not compound
     * from one event to the next. The same pairing holds for slots two and three.
     */
    Matrix matrix1 = new Matrix();
    Matrix savedMatrix1 = new Matrix();

    Matrix matrix2 = new Matrix();
    Matrix savedMatrix2 = new Matrix();

    Matrix matrix3 = new Matrix();
    Matrix savedMatrix3 = new Matrix();

    /**
     * Gesture state shared by all slots: 0 means no gesture, 1 means a one-finger drag, and 2
     * means a two-finger pinch.
     */
    int touchMode = 0;

    /**
     * Start point of the current drag and centre of the current pinch. Both are shared by all
     * three slots, which works because only one gesture is tracked at a time.
     */
    PointF lastTouchPoint = new PointF();
    PointF midPoint = new PointF();

    /**
     * Finger spacing when the pinch began. Zoom only starts when it is above 10, so the scale
     * division never divides by a value near zero.
     */
    float oldDistance = 1f;

    /**
     * Decoded gallery pictures for each slot. Camera results are decoded into local bitmaps and
     * not stored in these fields.
     */
    private Bitmap pickedBitmapOne;
    private Bitmap pickedBitmapTwo;
    private Bitmap pickedBitmapThree;

    ImageView cameraButton, pictureButton;
    ImageView rotateLeftButton, rotateRightButton;
    RelativeLayout collageLayout;
    ImageView saveButton, shareButton, mainImageView;
    /**
     * Drawable resource id from the "img_id" extra, drawn as the frame background over the slots.
     */
    int imageId;

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * Builds adRequest, which the banner in onCreate reuses. It also loads the interstitial with
     * an ad unit id read from a string resource. It must run before the banner load, because
     * adRequest is null until then.
     */
    private void initAds(Bundle savedInstanceState) {
        //@ ADMOB
        adRequest = new AdRequest.Builder().build();
        /**
         *@ The INTERSTITIAL ad
         **/
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Wires the layout, the ads, the frame background, the three slots and the toolbar buttons. No
     * picture is loaded here, so the slots have no touch handling until a result arrives in
     * onActivityResult.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_collage_frame_three);

        // Must come before adView.loadAd, which uses the adRequest built here.
        initAds(savedInstanceState);
        adView = (AdView) findViewById(R.id.gridframethree_adView);
        adView.loadAd(adRequest);

        // Missing extra gives 0, and setBackgroundResource(0) leaves the view without a
        // background.
        imageId = getIntent().getIntExtra("img_id", 0);
        mainImageView = (ImageView) findViewById(R.id.main_img);
        // An id that is not a drawable throws here; the exception is printed and the screen opens
        // without a frame.
        try {
            mainImageView.setBackgroundResource(imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView1 = (ImageView) findViewById(R.id.iv_1);
        imageView2 = (ImageView) findViewById(R.id.iv_2);
        imageView3 = (ImageView) findViewById(R.id.iv_3);

        // The container whose drawing becomes the saved and shared image.
        collageLayout = (RelativeLayout) findViewById(R.id.ll2);

        pictureButton = (ImageView) findViewById(R.id.iv_btn_picture);
        cameraButton = (ImageView) findViewById(R.id.iv_btn_camera);

        shareButton = (ImageView) findViewById(R.id.iv_btn_share);
        saveButton = (ImageView) findViewById(R.id.iv_btn_save);

        rotateLeftButton = (ImageView) findViewById(R.id.iv_rotate_left);
        rotateRightButton = (ImageView) findViewById(R.id.iv_rotate_right);

        // Tapping an empty slot opens the gallery with request code 0, which case 0 of
        // onActivityResult maps back to imageView1. Once a picture is loaded, onTouch returns true
        // and consumes the touches, so this click no longer fires; the picture button replaces it.
        imageView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(photoPickerIntent, 0);
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(photoPickerIntent, 1);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(photoPickerIntent, 2);
            }
        });

        // Rotates the selected slot's matrix by 12 degrees, which appears clockwise because screen
        // y grows downward. The pivot is the view centre; for example, a 401x300 view pivots at
        // (200, 150) after integer division.
        this.rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFirstSelected) {
                    matrix1.postRotate(12,
                            imageView1.getMeasuredWidth() / 2,
                            imageView1.getMeasuredHeight() / 2);
                    imageView1.setImageMatrix(matrix1);

                } else if (isSecondSelected) {
                    matrix2.postRotate(12,
                            imageView2.getMeasuredWidth() / 2,
                            imageView2.getMeasuredHeight() / 2);
                    imageView2.setImageMatrix(matrix2);

                } else {
                    matrix3.postRotate(12,
                            imageView3.getMeasuredWidth() / 2,
                            imageView3.getMeasuredHeight() / 2);
                    imageView3.setImageMatrix(matrix3);
                }

            }

        });

        // Same as the other rotate button but by −12 degrees, so the two buttons cancel each other
        // step for step.
        this.rotateRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFirstSelected) {
                    matrix1.postRotate(-12,
                            imageView1.getMeasuredWidth() / 2,
                            imageView1.getMeasuredHeight() / 2);
                    imageView1.setImageMatrix(matrix1);

                } else if (isSecondSelected) {
                    matrix2.postRotate(-12,
                            imageView2.getMeasuredWidth() / 2,
                            imageView2.getMeasuredHeight() / 2);
                    imageView2.setImageMatrix(matrix2);

                } else {
                    matrix3.postRotate(-12,
                            imageView3.getMeasuredWidth() / 2,
                            imageView3.getMeasuredHeight() / 2);
                    imageView3.setImageMatrix(matrix3);

                }

            }

        });

        // Opens the gallery for the selected slot, using the same request codes 0, 1 and 2 as the
        // slot taps.
        pictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isFirstSelected) {
                    Intent photoPickerIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 0);

                } else if (isSecondSelected) {
                    Intent photoPickerIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1);

                } else {
                    Intent photoPickerIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 2);
                }
            }

        });

        // Starts the camera for the selected slot with request codes 11, 12 or 13. Every slot uses
        // one shared temp.jpg at the external storage root as output.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("camera.setOnClickListener: isSelected_one: " + isFirstSelected);
                System.out.println("camera.setOnClickListener: isSelected_two: " + isSecondSelected);
                if (isFirstSelected) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app writes to temp.jpg through a content Uri from the
                    // ".fileprovider" authority under this package name. Cases 11–13 later look
                    // for that file name in the storage root.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(Act_Grid_Collage_Frame_Three.this, getPackageName() + ".fileprovider",
                                    new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, 11);

                } else if (isSecondSelected) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(Act_Grid_Collage_Frame_Three.this, getPackageName() + ".fileprovider",
                                    new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, 12);

                } else {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(Act_Grid_Collage_Frame_Three.this, getPackageName() + ".fileprovider",
                                    new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, 13);

                }

            }

        });

        // Saving first sets savedFile, so the shared Uri names the file just written. A failed save
        // shares nothing.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (saveCollageImage() == null) return;

                Intent share = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(Act_Grid_Collage_Frame_Three.this,
                        getPackageName() + ".fileprovider", savedFile);
                share.setType("image/*");
                // Lets the receiving app read the content Uri, which it could not open without
                // this grant.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(share, "Share image using"));

            }

        });

        // Saves without sharing. The returned name is not used; the result shows only through the
        // toast and through savedFile.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveCollageImage();
            }

        });

    }

    /**
     * Null until the first save, and after a failed one.
     */
    File savedFile;
    /**
     * Set on every save attempt before the write. It is not cleared when the write fails, unlike
     * savedFile.
     */
    String savedFileName;

    /**
     * Renders collageLayout at its current size into a PNG at DCIM/<app_name>/image<millis>.png,
     * registers it with MediaStore and returns the file name, or null when the write fails. It
     * sets savedFile and savedFileName, which share and the back dialog read. The layout must be
     * laid out first, since createBitmap throws IllegalArgumentException for a width or height of
     * 0.
     */
    private String saveCollageImage() {
        // Only its millisecond time is used, as a unique part of the file name.
        Calendar c = Calendar.getInstance();

        // A blank ARGB_8888 bitmap the size of collageLayout. A layout of 0 width or height makes
        // this call throw.
        Bitmap blank = Bitmap.createBitmap(collageLayout.getWidth(),
                collageLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // Requested at the same width and height as the blank bitmap, so the canvas target keeps
        // the layout's size.
        Bitmap result = ThumbnailUtils.extractThumbnail(blank, collageLayout.getWidth(),
                collageLayout.getHeight());

        Canvas canvas = new Canvas(result);
        // Draws the frame background, the slots and their current matrices into the bitmap.
        collageLayout.draw(canvas);

        File newDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Saves into a DCIM subfolder named after the app_name string resource.
        File file = new File(newDir.getAbsolutePath(), "/" + getResources().getString(R.string.app_name) + "/");
        // The mkdirs result is ignored; a missing folder shows up as a failure when the file is
        // opened for writing.
        file.mkdirs();

        // For example, a time of 123456 ms gives image123456.png.
        savedFileName = "image" + c.getTimeInMillis() + ".png";

        savedFile = new File(file, savedFileName);

        // The MediaStore row is inserted before the bytes are written and points at the file path
        // through the DATA column.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, savedFile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
        try {
            // A failed write clears savedFile, says so and returns null.
            OutputStream out = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality value 100 does not change the output.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            // The toast shows the folder, not the file name.
            Toast.makeText(this, "Image Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            savedFile = null;
            Toast.makeText(this, "Sorry, image can not be saved.", Toast.LENGTH_SHORT).show();
            return null;
        }

        // Reached only after a successful write, so a non-null return means savedFile exists on
        // disk.
        return savedFileName;
    }


    /**
     * Needs at least two pointers in the event. For example, fingers at (100, 200) and (300, 400)
     * give the midpoint (200, 300), which becomes the pinch pivot.
     */
    private void computeMidPoint(PointF mid, MotionEvent event) {

        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        mid.set(x / 2, y / 2);
    }

    /**
     * Euclidean distance between the first two pointers. For example, (0, 0) and (30, 40) give 50.
     * The event must carry two pointers.
     */
    private float computeSpacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Asks before leaving the editor. Yes returns the last saved path to the caller and finishes;
     * No only closes the dialog.
     */
    public void showConfirmDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Act_Grid_Collage_Frame_Three.this);

        // Title and message are placed inside a font tag and parsed as HTML to colour them, so any
        // markup in the strings is also interpreted.
        builder.setTitle(Html.fromHtml("<font color='#FF7F27'>" + title + "</font>"));
        builder.setMessage(Html.fromHtml("<font color='#000000'>" + message + "</font>"));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Yes always finishes. A result is set only when a save has succeeded, so without one the
        // caller gets the default result.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (savedFile != null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("GridCollageFilePath", savedFile.getPath());
                    // Sends the path under "GridCollageFilePath" with the result code from
                    // QuoteRegistry.collageResultCode, not RESULT_OK.
                    setResult(QuoteRegistry.collageResultCode, returnIntent);
                    Logger.log(getLocalClassName() + " show_alert_back()", "File path: " + savedFile.getPath());
                }

                finish();
            }
        });

        AlertDialog alert = builder.create();
        // Overrides the builder's cancelable setting, so back or an outside tap cannot close the
        // dialog; only its buttons can.
        alert.setCancelable(false);
        alert.show();
        // Buttons exist only after show(), which is why they are coloured after it.
        Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (btnPositive != null) {

            btnPositive.setTextColor(Color.RED);

        }
        if (btnNegative != null) {

            btnNegative.setTextColor(Color.RED);
        }

    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it routes through the confirmation dialog above.
        showConfirmDialog("Confirmation", "Are you sure want to discard Photo Frame & Collage Editor?");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes at once, with no dialog and no result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Reports every menu item as handled, including ones other than home.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Routes each returning picker or camera result to a slot by request code. Request codes
     * outside 0–2 and 11–13 are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println(getLocalClassName() + "onActivityResult: requestCode: " + requestCode);
        System.out.println(getLocalClassName() + "onActivityResult: resultCode: " + resultCode);

        File f;
        // Projection order matters: index 0 is the file path, 1 is height and 2 is width, which
        // the cases read by position.
        String[] filePath = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.WIDTH};

        switch (requestCode) {
            case 0: {
                // A cancelled pick or a result without data leaves the slot as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    pickedBitmapOne = null;
                    Uri pickedImage = data.getData();

                    // Resolves the picked content Uri to the file path and pixel size recorded by
                    // MediaStore.
                    Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);

                    // A picture the store no longer holds gives an empty cursor.
                    if (cursor != null && cursor.moveToFirst()) {

                        int columnIndex = cursor.getColumnIndex(filePath[0]);

                        String imagePath = cursor.getString(columnIndex);
                        // Read by position, following the projection order: index 1 is HEIGHT and
                        // index 2 is WIDTH.
                        int imageHeight = cursor.getInt(1);
                        int imageWidth = cursor.getInt(2);

                        // Closed before decoding, since only the three values just read are
                        // needed.
                        cursor.close();

                        try {

                            System.err.println("Image Path =====>"
                                    + imagePath);
                            System.out.println("Image Width=====>"
                                    + imageWidth);

                            System.out.println("Image Height=====>"
                                    + imageHeight);

                            final BitmapFactory.Options options = new BitmapFactory.Options();

                            // Halves each dimension only when both exceed 1024. For example,
                            // 3000x2000 decodes to 1500x1000, while 2000x800 is decoded at full
                            // size.
                            if (imageWidth > 1024 && imageHeight > 1024) {
                                options.inSampleSize = 2;
                            }

                            // This decode fills options.outWidth and outHeight for the log lines
                            // below; the bitmap it returns is not kept.
                            BitmapFactory.decodeFile(imagePath, options);

                            System.out.println("Image Width=====>"
                                    + options.outWidth);

                            System.out.println("Image Height=====>"
                                    + options.outHeight);

                            // decodeFile returns null for an unreadable path; the getWidth call
                            // below then throws, and the catch leaves the slot unchanged.
                            pickedBitmapOne = BitmapFactory.decodeFile(imagePath, options);

                            Matrix m = new Matrix();

                            // The identity matrix keeps the decoded size. The slot's own matrix1
                            // is applied afterwards by the view, not baked into the bitmap.
                            imageView1.setImageBitmap(Bitmap.createBitmap(pickedBitmapOne, 0, 0,
                                    pickedBitmapOne.getWidth(), pickedBitmapOne.getHeight(), m, true));

                            // Touch handling starts only once the slot has a picture, so only
                            // loaded slots can be selected or moved by touch.
                            imageView1.setOnTouchListener(this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reached on a null or empty cursor; the user is asked to pick another
                        // picture.
                        if (cursor != null) cursor.close();
                        Toast.makeText(this,
                                "Sorry, image can not be loaded from resource. Please choose another picture.",
                                Toast.LENGTH_LONG).show();

                    }
                }
                break;
            }
            // Same steps as case 0, for slot two and pickedBitmapTwo.
            case 1: {

                if (resultCode == Activity.RESULT_OK && data != null) {

                    pickedBitmapTwo = null;
                    Uri pickedImage = data.getData();

                    Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);

                    // A picture the store no longer holds gives an empty cursor.
                    if (cursor != null && cursor.moveToFirst()) {

                        int columnIndex = cursor.getColumnIndex(filePath[0]);

                        String imagePath = cursor.getString(columnIndex);
                        int imageHeight = cursor.getInt(1);
                        int imageWidth = cursor.getInt(2);

                        cursor.close();

                        try {

                            System.err.println("Image Path =====>"
                                    + imagePath);
                            System.out.println("Image Width=====>"
                                    + imageWidth);

                            System.out.println("Image Height=====>"
                                    + imageHeight);

                            final BitmapFactory.Options options = new BitmapFactory.Options();

                            if (imageWidth > 1024 && imageHeight > 1024) {
                                options.inSampleSize = 2;
                            }

                            BitmapFactory.decodeFile(imagePath, options);

                            System.out.println("Image Width=====>"
                                    + options.outWidth);

                            System.out.println("Image Height=====>"
                                    + options.outHeight);

                            pickedBitmapTwo = BitmapFactory.decodeFile(imagePath, options);

                            Matrix m = new Matrix();

                            imageView2.setImageBitmap(Bitmap.createBitmap(pickedBitmapTwo, 0, 0,
                                    pickedBitmapTwo.getWidth(), pickedBitmapTwo.getHeight(), m, true));
                            imageView2.setOnTouchListener(this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (cursor != null) cursor.close();
                        Toast.makeText(this,
                                "Sorry, image can not be loaded from resource. Please choose another picture.",
                                Toast.LENGTH_LONG).show();

                    }
                }
                break;
            }
            // Same steps as case 0, for slot three and pickedBitmapThree.
            case 2: {

                if (resultCode == Activity.RESULT_OK && data != null) {

                    pickedBitmapThree = null;
                    Uri pickedImage = data.getData();

                    Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);

                    // A picture the store no longer holds gives an empty cursor.
                    if (cursor != null && cursor.moveToFirst()) {

                        int columnIndex = cursor.getColumnIndex(filePath[0]);

                        String imagePath = cursor.getString(columnIndex);
                        int imageHeight = cursor.getInt(1);
                        int imageWidth = cursor.getInt(2);

                        cursor.close();

                        try {

                            System.err.println("Image Path =====>"
                                    + imagePath);
                            System.out.println("Image Width=====>"
                                    + imageWidth);

                            System.out.println("Image Height=====>"
                                    + imageHeight);

                            final BitmapFactory.Options options = new BitmapFactory.Options();

                            if (imageWidth > 1024 && imageHeight > 1024) {
                                options.inSampleSize = 2;
                            }

                            BitmapFactory.decodeFile(imagePath, options);

                            System.out.println("Image Width=====>"
                                    + options.outWidth);

                            System.out.println("Image Height=====>"
                                    + options.outHeight);

                            pickedBitmapThree = BitmapFactory.decodeFile(imagePath, options);

                            Matrix m = new Matrix();

                            imageView3.setImageBitmap(Bitmap.createBitmap(pickedBitmapThree, 0, 0,
                                    pickedBitmapThree.getWidth(), pickedBitmapThree.getHeight(), m, true));

                            imageView3.setOnTouchListener(this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (cursor != null) cursor.close();
                        Toast.makeText(this,
                                "Sorry, image can not be loaded from resource. Please choose another picture.",
                                Toast.LENGTH_LONG).show();

                    }

                }

                break;
            }

            // Camera result for slot one. resultCode is not checked; whatever temp.jpg holds is
            // decoded.
            case 11: {
                if (requestCode == 11) {
                    f = new File(Environment.getExternalStorageDirectory()
                            .toString());
                    // The list is null when the storage root cannot be read.
                    File[] files = f.listFiles();
                    // Looks for temp.jpg among the root's files. If it is absent, f stays the root
                    // folder, the decode below returns null, and the outer catch absorbs the
                    // exception.
                    for (File temp : files == null ? new File[0] : files) {
                        if (temp.getName().equals("temp.jpg")) {
                            f = temp;
                            break;
                        }
                    }
                    try {
                        Bitmap bitmap;
                        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();

                        String path = f.getAbsolutePath();

                        // Decoded at full size; the gallery path's 1024 sampling rule is not
                        // applied here.
                        bitmap = BitmapFactory.decodeFile(path, bitmapFactoryOptions);
                        Matrix m = new Matrix();

                        imageView1.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), m, true));

                        imageView1.setOnTouchListener(this);

                        // A copy of each camera shot is kept under a fixed default folder beneath
                        // the storage root.
                        String dirPath = android.os.Environment
                                .getExternalStorageDirectory()
                                + File.separator
                                + "Phoenix"
                                + File.separator + "default";
                        OutputStream fOutStream = null;
                        // Removes temp.jpg after decoding; the bitmap in memory is still used for
                        // the slot and the copy.
                        f.delete();
                        File file = new File(dirPath);
                        if (!file.exists()) {
                            // mkdir creates only the last folder level, so it fails when the
                            // parent folder is missing.
                            file.mkdir();
                        }

                        // Named by the current millisecond time, for example 123456.jpg.
                        File newFile = new File(file.getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + ".jpg");

                        try {

                            fOutStream = new FileOutputStream(newFile);
                            // Writes the copy as JPEG at quality 85; write errors are printed and
                            // the slot keeps the picture.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutStream);
                            fOutStream.flush();
                            fOutStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                break;
            }

            // Same steps as case 11, for slot two, except that the copy's folder is not created if
            // it is missing.
            case 12: {

                if (requestCode == 12) {

                    f = new File(Environment.getExternalStorageDirectory()
                            .toString());

                    // The list is null when the storage root cannot be read.
                    File[] files = f.listFiles();
                    for (File temp : files == null ? new File[0] : files) {

                        if (temp.getName().equals("temp.jpg")) {

                            f = temp;
                            break;

                        }
                    }

                    try {

                        Bitmap bitmap;
                        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();

                        String path = f.getAbsolutePath();

                        bitmap = BitmapFactory.decodeFile(path,
                                bitmapFactoryOptions);
                        Matrix m = new Matrix();

                        imageView2.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), m, true));

                        imageView2.setOnTouchListener(this);
                        String dirPath = android.os.Environment
                                .getExternalStorageDirectory()
                                + File.separator
                                + "Phoenix" + File.separator + "default";
                        OutputStream fOutStream = null;

                        f.delete();

                        File newFile = new File(dirPath, String.valueOf(System.currentTimeMillis()) + ".jpg");

                        try {

                            fOutStream = new FileOutputStream(newFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutStream);
                            fOutStream.flush();
                            fOutStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            // Same steps as case 12, for slot three.
            case 13: {

                if (requestCode == 13) {

                    f = new File(Environment.getExternalStorageDirectory()
                            .toString());

                    // The list is null when the storage root cannot be read.
                    File[] files = f.listFiles();
                    for (File temp : files == null ? new File[0] : files) {

                        if (temp.getName().equals("temp.jpg")) {

                            f = temp;
                            break;

                        }
                    }

                    try {

                        Bitmap bitmap;
                        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();

                        String path = f.getAbsolutePath();

                        bitmap = BitmapFactory.decodeFile(path, bitmapFactoryOptions);
                        Matrix m = new Matrix();

                        imageView3.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), m, true));

                        imageView3.setOnTouchListener(this);

                        String dirPath = android.os.Environment
                                .getExternalStorageDirectory()
                                + File.separator
                                + "Phoenix" + File.separator + "default";
                        OutputStream fOutStream = null;

                        f.delete();

                        File newFile = new File(dirPath, String.valueOf(System.currentTimeMillis()) + ".jpg");

                        try {
                            fOutStream = new FileOutputStream(newFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutStream);
                            fOutStream.flush();
                            fOutStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Selects the touched slot and drives drag and pinch on that slot's matrix pair. It returns
     * true for every event, so the slot's click listener no longer receives taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent m) {
        ImageView image = (ImageView) v;

        // Touching slot one selects it for the rotate, picture and camera buttons before the
        // gesture is handled.
        if (image == imageView1) {
            isFirstSelected = true;
            isSecondSelected = false;

            // Masking removes the pointer-index bits, so a second finger's down or up matches the
            // plain constants.
            switch (m.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // Snapshot taken at finger down, so every drag move is measured from where the
                    // gesture began.
                    savedMatrix1.set(matrix1);
                    lastTouchPoint.set(m.getX(), m.getY());
                    Log.d("Touch", "mode=DRAG");
                    touchMode = 1;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // A spread of 10 px or less keeps drag mode and takes no new snapshot.
                    oldDistance = computeSpacing(m);
                    Log.d("Touch", "oldDist=" + oldDistance);

                    if (oldDistance > 10f) {
                        savedMatrix1.set(matrix1);
                        computeMidPoint(midPoint, m);
                        touchMode = 2;
                        Log.d("Touch", "mode=ZOOM");
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture; remaining fingers move nothing until a
                    // new down starts one.
                    touchMode = 0;
                    Log.d("Touch", "mode=NONE");
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        matrix1.set(savedMatrix1);
                        // Offset from the gesture start. For example, down at (50, 60) and a move
                        // to (80, 40) translate the picture by (30, −20).
                        matrix1.postTranslate(m.getX() - lastTouchPoint.x, m.getY()
                                - lastTouchPoint.y);

                    } else if (touchMode == 2) {
                        float newDist = computeSpacing(m);
                        Log.d("Touch", "newDist=" + newDist);

                        if (newDist > 10f) {
                            matrix1.set(savedMatrix1);
                            // Ratio to the starting spacing. For example, 100 px growing to 150 px
                            // scales by 1.5 about the pinch midpoint. Spacing of 10 px or less
                            // skips the update.
                            float scale = newDist / oldDistance;
                            matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }

            // Applied after every event, including down and up, which leave the matrix unchanged.
            imageView1.setImageMatrix(matrix1);
        } else if (image == imageView2) {
            // Touching slot two selects it.
            isFirstSelected = false;
            isSecondSelected = true;

            switch (m.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    savedMatrix2.set(matrix2);
                    lastTouchPoint.set(m.getX(), m.getY());
                    Log.d("Touch", "mode=DRAG");
                    touchMode = 1;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = computeSpacing(m);
                    Log.d("Touch", "oldDist=" + oldDistance);

                    if (oldDistance > 10f) {
                        savedMatrix2.set(matrix2);
                        computeMidPoint(midPoint, m);
                        touchMode = 2;
                        Log.d("Touch", "mode=ZOOM");
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    Log.d("Touch", "mode=NONE");
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        matrix2.set(savedMatrix2);
                        matrix2.postTranslate(m.getX() - lastTouchPoint.x, m.getY()
                                - lastTouchPoint.y);

                    } else if (touchMode == 2) {
                        float newDist = computeSpacing(m);
                        Log.d("Touch", "newDist=" + newDist);

                        if (newDist > 10f) {
                            matrix2.set(savedMatrix2);
                            float scale = newDist / oldDistance;
                            matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }

            imageView2.setImageMatrix(matrix2);
        } else if (image == imageView3) {
            // Slot three is selected by clearing both flags.
            isFirstSelected = false;
            isSecondSelected = false;

            switch (m.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix3.set(matrix3);
                    lastTouchPoint.set(m.getX(), m.getY());
                    Log.d("Touch", "mode=DRAG");
                    touchMode = 1;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = computeSpacing(m);
                    Log.d("Touch", "oldDist=" + oldDistance);

                    if (oldDistance > 10f) {
                        savedMatrix3.set(matrix3);
                        computeMidPoint(midPoint, m);
                        touchMode = 2;
                        Log.d("Touch", "mode=ZOOM");
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    Log.d("Touch", "mode=NONE");
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        matrix3.set(savedMatrix3);
                        matrix3.postTranslate(m.getX() - lastTouchPoint.x, m.getY()
                                - lastTouchPoint.y);

                    } else if (touchMode == 2) {
                        float newDist = computeSpacing(m);
                        Log.d("Touch", "newDist=" + newDist);

                        if (newDist > 10f) {
                            matrix3.set(savedMatrix3);
                            float scale = newDist / oldDistance;
                            matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }

            imageView3.setImageMatrix(matrix3);
        }

        // Consumes every event so later moves and ups keep arriving at this listener.
        return true;
    }

}
