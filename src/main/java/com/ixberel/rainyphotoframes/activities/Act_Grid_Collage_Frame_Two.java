/*
 * Lets the user fill two image slots over a frame background and save the result as one picture. A
 * gallery pick or camera shot is decoded in onActivityResult and put in the slot its request code
 * names. From then on, onTouch pans and pinch-zooms that slot by rebuilding its matrix from a
 * snapshot. Each save renders the whole collage layout to a new PNG in DCIM and remembers the
 * file. Share reuses that file, and a confirmed back press returns its path to the caller.
 * selectedSlot is shared state: touches set it and the buttons read it.
 */
package com.ixberel.rainyphotoframes.activities;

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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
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
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Two-slot collage editor. Request codes: gallery 0 and 1, camera 11 and 12, one per slot. Touch
 * pans and pinch-zooms a slot and selects it for the rotate, picture and camera buttons.
 */
public class Act_Grid_Collage_Frame_Two extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Index 0 and 1 match the slot numbers used in request codes and matrices.
     */
    ImageView[] slots = new ImageView[2];
    // matrices[i] is slot i's live transform, savedMatrices[i] its snapshot at gesture start.
    Matrix[] matrices = {new Matrix(), new Matrix()};
    Matrix[] savedMatrices = {new Matrix(), new Matrix()};
    /**
     * Changed only by onTouch or a slot tap. Until then the buttons act on slot 0.
     */
    int selectedSlot = 0;

    // 0 = none, 1 = drag, 2 = zoom
    int touchMode = 0;
    /**
     * Finger position at ACTION_DOWN; pan offsets are measured from it.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch centre, fixed when the second finger lands, so the zoom keeps one anchor throughout.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; the zoom scale is the current spacing divided by this.
     */
    float oldDistance = 1f;

    RelativeLayout collageLayout;
    /**
     * One fixed path serves both slots. It is read and deleted after each camera result.
     */
    File cameraFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    File savedFile; // null until the first save, and after a failed one

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_collage_frame_two);

        // One request object serves both the interstitial and the banner.
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
        adView = (AdView) findViewById(R.id.gridframetwo_adView);
        adView.loadAd(adRequest);
        // A missing or zero "img_id" extra passes 0, which clears the background. A failing lookup
        // is only printed, so the screen still opens.
        try {
            findViewById(R.id.main_img).setBackgroundResource(getIntent().getIntExtra("img_id", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        collageLayout = (RelativeLayout) findViewById(R.id.ll2);
        slots[0] = (ImageView) findViewById(R.id.iv_1);
        slots[1] = (ImageView) findViewById(R.id.iv_2);

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.iv_1 || id == R.id.iv_2) {
                    // Tapping a slot picks for that slot directly, without changing selectedSlot.
                    pickPicture(id == R.id.iv_2 ? 1 : 0);
                } else if (id == R.id.iv_btn_picture) {
                    pickPicture(selectedSlot);
                } else if (id == R.id.iv_btn_camera) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The URI comes from FileProvider under the package name plus ".fileprovider".
                    // That authority must match the provider declared for the app.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                            Act_Grid_Collage_Frame_Two.this, getPackageName() + ".fileprovider", cameraFile));
                    // Request code 11 or 12 tells onActivityResult which slot the shot is for.
                    startActivityForResult(intent, 11 + selectedSlot);
                } else if (id == R.id.iv_rotate_left || id == R.id.iv_rotate_right) {
                    // Same directions as the other collage screens: left is +12 degrees.
                    ImageView slot = slots[selectedSlot];
                    // Rotates 12 degrees about the view centre, applied after any pan and zoom
                    // already in the matrix.
                    matrices[selectedSlot].postRotate(id == R.id.iv_rotate_left ? 12 : -12,
                            slot.getWidth() / 2f, slot.getHeight() / 2f);
                    slot.setImageMatrix(matrices[selectedSlot]);
                } else if (id == R.id.iv_btn_save) {
                    saveCollage();
                } else if (id == R.id.iv_btn_share) {
                    // Each share runs a fresh save, so every share also writes a new file.
                    saveCollage();
                    // A failed save leaves savedFile null, and share stops here without opening a
                    // chooser.
                    if (savedFile == null) return;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            Act_Grid_Collage_Frame_Two.this, getPackageName() + ".fileprovider", savedFile));
                    startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        };
        for (int id : new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_btn_picture, R.id.iv_btn_camera,
                R.id.iv_rotate_left, R.id.iv_rotate_right, R.id.iv_btn_save, R.id.iv_btn_share}) {
            // One listener serves all eight views and tells them apart by view id.
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * The request code is the slot index, 0 or 1, which onActivityResult maps back to that slot.
     */
    private void pickPicture(int slot) {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), slot);
    }

    // Renders collageLayout (already laid out) to DCIM/<app_name>/grid_collage_<millis>.png.
    private void saveCollage() {
        // A width or height of 0 makes createBitmap throw, so the layout must already be measured.
        Bitmap bitmap = Bitmap.createBitmap(collageLayout.getWidth(), collageLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        collageLayout.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getString(R.string.app_name));
        // The result of mkdirs is ignored; a folder that already exists is fine.
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        savedFile = new File(dir, "grid_collage_" + System.currentTimeMillis() + ".png");
        ContentValues values = new ContentValues();
        // The row is registered in MediaStore before the bytes are written.
        values.put(MediaStore.Images.Media.DATA, savedFile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream out = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            savedFile = null; // nothing saved: nothing to share or return
            Toast.makeText(this, "Sorry, image can not be saved.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Image Saved to " + dir.getPath(), Toast.LENGTH_SHORT).show();
        Logger.log(getLocalClassName() + " saveCollage()", "File path: " + savedFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot leaves both slots as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        int slot;
        Bitmap bitmap = null;
        if ((requestCode == 0 || requestCode == 1) && data != null && data.getData() != null) {
            // Gallery request codes equal the slot index.
            slot = requestCode;
            // Read by position: 1 is HEIGHT, 2 is WIDTH.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH}, null, null, null);
            if (cursor != null) {
                // A missing row or a null path leaves bitmap null and leads to the toast below.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Halves both sides only when both exceed 1024.
                    if (cursor.getInt(1) > 1024 && cursor.getInt(2) > 1024) {
                        // For example, 3000 by 2000 decodes at 1500 by 1000, while 3000 by 800
                        // decodes at full size.
                        options.inSampleSize = 2;
                    }
                    bitmap = BitmapFactory.decodeFile(cursor.getString(0), options);
                }
                cursor.close();
            }
        } else if (requestCode == 11 || requestCode == 12) {
            // 11 maps to slot 0 and 12 to slot 1.
            slot = requestCode - 11;
            // decodeFile returns null if the camera wrote nothing usable. The temporary file is
            // deleted either way.
            bitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
            cameraFile.delete();
        } else {
            return;
        }
        if (bitmap == null) {
            Toast.makeText(this, "Sorry, image can not be loaded from resource. Please choose another picture.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The slot's matrix is not reset, so an earlier pan, zoom or rotation carries over to the
        // new picture.
        slots[slot].setImageBitmap(bitmap);
        // onTouch now consumes the slot's touches, so a new photo comes from the buttons.
        slots[slot].setOnTouchListener(this);
    }

    /**
     * Distance between the first two pointers. Both callers run it only while a second finger is
     * down, since pointer 1 must exist.
     */
    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching a slot also selects it for the rotate, picture and camera buttons.
        int i = selectedSlot = v == slots[1] ? 1 : 0;
        // The mask drops the pointer index bits so POINTER_DOWN and POINTER_UP match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot at gesture start; MOVE events rebuild from it.
                savedMatrices[i].set(matrices[i]);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting spacing is stored even when it is too small to start a zoom.
                oldDistance = spacing(event);
                // Fingers 10 px apart or closer do not start a zoom.
                if (oldDistance > 10f) {
                    savedMatrices[i].set(matrices[i]);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. A finger left on the screen does not pan
                // again until a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Rebuilt from the snapshot each move, so offsets are totals since the gesture began.
                if (touchMode == 1) {
                    matrices[i].set(savedMatrices[i]);
                    matrices[i].postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2 && spacing(event) > 10f) {
                    matrices[i].set(savedMatrices[i]);
                    // For example, a pinch that starts at 200 px and reaches 300 px scales by 1.5
                    // about the fixed midPoint.
                    float scale = spacing(event) / oldDistance;
                    matrices[i].postScale(scale, scale, midPoint.x, midPoint.y);
                }
                break;
        }
        // Applied after every event, including ones that changed nothing.
        slots[i].setImageMatrix(matrices[i]);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen always asks first.
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("<font color='#FF7F27'>Confirmation</font>"))
                .setMessage(Html.fromHtml("<font color='#000000'>Are you sure want to discard Photo Frame & Collage Editor?</font>"))
                .setIcon(R.drawable.ic_launcher)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A result is set only when something was saved on this screen.
                        if (savedFile != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("GridCollageFilePath", savedFile.getPath());
                            // The result code comes from QuoteRegistry, so the caller compares it
                            // against the same value.
                            setResult(QuoteRegistry.collageResultCode, returnIntent);
                            Logger.log(getLocalClassName() + " show_alert_back()", "File path: " + savedFile.getPath());
                        }
                        finish();
                    }
                }).create();
        // Not cancelable, so only Yes or No closes the dialog.
        alert.setCancelable(false);
        alert.show();
        // The buttons exist only after show(), so they are coloured after that call.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
    }
}
