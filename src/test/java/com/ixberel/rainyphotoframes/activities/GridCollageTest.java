/*
 * Drives the one-, two- and three-slot collage screens end to end under Robolectric, with
 * LegacyMediaStore answering gallery picks, picture queries and save scans. The helpers click a
 * button, take the started-for-result intent, check its action and request code, and feed a result
 * back. touch builds multi-pointer MotionEvents, so drag, pinch and slot selection run through the
 * views' own touch handling. Every test installs a fresh store, and QuoteRegistry statics carry
 * state between screens. save checks the written PNG, and confirmBack then checks the result set
 * by back-and-yes.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ixberel.rainyphotoframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;

import app.state.QuoteRegistry;

/** J8–J10: the one-, two- and three-photo collage screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridCollageTest {

    /** As on a device, DCIM lies under the storage root; each test has its own root, which FileProvider would keep. */
    @Before
    public void storageRoot() throws Exception {
        // Places the public DCIM directory under the current external storage root, so the saves
        // land inside this test's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is private and static, so reflection is used and get(null) reads it with no
        // instance; if the field is renamed, the setup fails with NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** J8: gallery and camera photos fill the slot; drag, pinch and the rotate buttons move it. */
    @Test
    public void oneSlotFillsAndMoves() {
        // The store is installed before the screen opens, so every media query the screen makes
        // reaches it.
        LegacyMediaStore store = LegacyMediaStore.install();
        Activity one = open(Act_Grid_Collage_Frame_One.class);
        // The img_id frame passed by open() becomes the background of main_img.
        assertNotNull(one.findViewById(R.id.main_img).getBackground());
        ImageView slot = one.findViewById(R.id.iv_1);
        // Slot 1 picks with request code 0, and the photo is 200 wide, so the intrinsic width
        // shows which picture was loaded.
        pick(one, R.id.iv_1, 0, photo(store, 200, 100));
        assertEquals(200, slot.getDrawable().getIntrinsicWidth());
        // This screen's camera uses request code 11, and the helper writes a 320x320 JPEG, so a
        // width of 320 proves the camera file replaced the gallery photo.
        camera(one, 11, 320);
        assertEquals(320, slot.getDrawable().getIntrinsicWidth());

        // Dragging from (100,100) to (130,120) should translate the image matrix by the pointer
        // delta, 30 and 20.
        touch(slot, MotionEvent.ACTION_DOWN, 100, 100);
        touch(slot, MotionEvent.ACTION_MOVE, 130, 120);
        touch(slot, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(30f, value(slot, Matrix.MTRANS_X), 0.01f);
        assertEquals(20f, value(slot, Matrix.MTRANS_Y), 0.01f);
        touch(slot, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 goes down 50 px from pointer 0, then moves to 100 px away, so the
        // spacing doubles and the expected scale is 2.
        touch(slot, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 100);
        touch(slot, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        touch(slot, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(2f, value(slot, Matrix.MSCALE_X), 0.01f);
        one.findViewById(R.id.iv_rotate_left).performClick();
        // One left click reads as +12 degrees through angle(), and one right click brings it back
        // to 0, so the two buttons step by the same amount in opposite directions.
        assertEquals(12.0, angle(slot), 0.01);
        one.findViewById(R.id.iv_rotate_right).performClick();
        assertEquals(0.0, angle(slot), 0.01);
    }

    /** J8: save writes the collage PNG, share saves and opens a chooser, back then yes returns the path. */
    @Test
    public void oneSlotSavesSharesAndReturnsPath() throws Exception {
        LegacyMediaStore store = LegacyMediaStore.install();
        Activity one = open(Act_Grid_Collage_Frame_One.class);
        // A true result from delete also confirms that the returned file existed at that path.
        File saved = save(one, store);
        assertTrue(saved.delete());
        one.findViewById(R.id.iv_btn_share).performClick();
        // Share must start a chooser that wraps ACTION_SEND, whose stream is a content uri that
        // decodes as an image.
        Intent chooser = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertNotNull(BitmapFactory.decodeStream(one.getContentResolver().openInputStream(shared)));
        // The path returned on back lies in the save folder and has the name of the shared uri's
        // last segment, so back returns the file that share wrote.
        File back = new File(confirmBack(one));
        assertEquals(saved.getParent(), back.getParent());
        assertEquals(back.getName(), shared.getLastPathSegment());
    }

    /** J8, J10: a picture the store no longer holds, an unlistable storage root and a failed save are told, not crashed on, shared or returned. */
    @Test
    public void collagesSurviveMissingPicturesAndFailedSaves() throws Exception {
        LegacyMediaStore.install();
        // Id 9 is past every row in the freshly installed store, so query returns an empty cursor
        // for it.
        Uri gone = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9);
        String notLoaded = "Sorry, image can not be loaded from resource. Please choose another picture.";
        Activity one = open(Act_Grid_Collage_Frame_One.class), three = open(Act_Grid_Collage_Frame_Three.class);
        pick(one, R.id.iv_1, 0, gone);
        assertEquals(notLoaded, ShadowToast.getTextOfLatestToast());
        pick(three, R.id.iv_1, 0, gone);
        assertEquals(notLoaded, ShadowToast.getTextOfLatestToast());

        // The storage root is swapped for a plain file between the camera launch and its result,
        // so the screen cannot list it; the only check is that nothing crashes. The root is
        // restored afterwards for the later steps.
        one.findViewById(R.id.iv_btn_camera).performClick();
        IntentForResult shot = shadowOf(one).getNextStartedActivityForResult();
        Path root = Environment.getExternalStorageDirectory().toPath();
        File unlistable = new File(one.getCacheDir(), "root");
        assertTrue(unlistable.createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(unlistable.toPath());
        shadowOf(one).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowEnvironment.setExternalStorageDirectory(root);

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // A plain file named PictureQuote occupies the save folder's path, so saving fails on both
        // screens.
        assertTrue(new File(dcim, "PictureQuote").createNewFile());
        for (Activity screen : new Activity[]{one, three}) {
            // Cleared first, so an activity started earlier cannot satisfy the null check below.
            shadowOf(screen).clearNextStartedActivities();
            screen.findViewById(R.id.iv_btn_share).performClick();
            assertEquals("Sorry, image can not be saved.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            screen.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertNull(shadowOf(screen).getResultIntent());
        }
    }

    /** J9: grid position 3 opens Frame_Two; both slots fill; touch selects slot 2; its saved collage opens in the editor. */
    @Test
    public void twoSlotsFromGridStyleBackToEditor() {
        LegacyMediaStore store = LegacyMediaStore.install();
        // Static flag that the style screen reads to treat a grid click as a collage choice.
        QuoteRegistry.isGridCollage = true;
        Activity styles = Robolectric.buildActivity(Act_Quote_Background.class).setup().get();
        // In the birthday category, grid position 3 must start Frame_Two for a result with frame_1
        // as img_id.
        styles.findViewById(R.id.quote_bk_layout_birthday).performClick();
        ((GridView) styles.findViewById(R.id.quote_bk_gridview)).performItemClick(null, 3, 3);
        IntentForResult started = shadowOf(styles).getNextStartedActivityForResult();
        assertEquals(QuoteRegistry.collageRequestCode, started.requestCode);
        assertEquals(R.drawable.frame_1, started.intent.getIntExtra("img_id", 0));
        // Frame_Two is built from the very intent the style screen started, so it receives that
        // img_id.
        Activity two = Robolectric.buildActivity(Act_Grid_Collage_Frame_Two.class, started.intent).setup().get();
        assertNotNull(two.findViewById(R.id.main_img).getBackground());
        ImageView slot2 = two.findViewById(R.id.iv_2);
        pick(two, R.id.iv_1, 0, photo(store, 60, 60));
        // Slot 2 picks with request code 1.
        pick(two, R.id.iv_2, 1, photo(store, 70, 70));
        assertEquals(60, ((ImageView) two.findViewById(R.id.iv_1)).getDrawable().getIntrinsicWidth());
        assertEquals(70, slot2.getDrawable().getIntrinsicWidth());
        // A tap selects slot 2, so the picture button then uses request code 1, and the 80-wide
        // photo replaces the 70-wide one.
        touch(slot2, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot2, MotionEvent.ACTION_UP, 10, 10);
        pick(two, R.id.iv_btn_picture, 1, photo(store, 80, 80));
        assertEquals(80, slot2.getDrawable().getIntrinsicWidth());

        String path = save(two, store).getPath();
        assertEquals(path, confirmBack(two));
        // Frame_Two's result is handed back to the style screen with collageResultCode; the style
        // screen must then open Act_Edit_Gallery_Image and store the saved path in
        // QuoteRegistry.imagePath.
        shadowOf(styles).receiveResult(started.intent, QuoteRegistry.collageResultCode, shadowOf(two).getResultIntent());
        assertEquals(Act_Edit_Gallery_Image.class.getName(), shadowOf(styles).getNextStartedActivity().getComponent().getClassName());
        assertEquals(path, QuoteRegistry.imagePath);
    }

    /** J10: touching slot 3 points the picture, camera and rotate buttons at it alone. */
    @Test
    public void threeSlotsTouchSelectsSlotForButtons() {
        LegacyMediaStore store = LegacyMediaStore.install();
        Activity three = open(Act_Grid_Collage_Frame_Three.class);
        ImageView slot1 = three.findViewById(R.id.iv_1), slot3 = three.findViewById(R.id.iv_3);
        // Before any touch, the picture button targets slot 1 with request code 0.
        pick(three, R.id.iv_btn_picture, 0, photo(store, 60, 60));
        pick(three, R.id.iv_3, 2, photo(store, 70, 70));
        // Tapping slot 3 makes the picture button use request code 2 and the camera use request
        // code 13.
        touch(slot3, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot3, MotionEvent.ACTION_UP, 10, 10);
        pick(three, R.id.iv_btn_picture, 2, photo(store, 80, 80));
        assertEquals(80, slot3.getDrawable().getIntrinsicWidth());
        camera(three, 13, 90);
        assertEquals(90, slot3.getDrawable().getIntrinsicWidth());
        // Slot 1 keeps its 60-wide photo, which shows the camera result went only to slot 3.
        assertEquals(60, slot1.getDrawable().getIntrinsicWidth());
        three.findViewById(R.id.iv_rotate_left).performClick();
        assertEquals(12.0, angle(slot3), 0.01);
        assertTrue(slot1.getImageMatrix().isIdentity());
        assertEquals(save(three, store).getPath(), confirmBack(three));
    }

    /**
     * Every screen opened here gets frame_1 as img_id and is taken through setup to its running
     * state.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("img_id", R.drawable.frame_1);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Uri photo(LegacyMediaStore store, int width, int height) {
        // Files are named by width, so two photos of the same width overwrite each other; within
        // each test the widths differ.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + ".png");
        write(file, width, height, Bitmap.CompressFormat.PNG);
        return store.add(file);
    }

    private static void write(File file, int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 90 affects only the JPEG written for the camera, since PNG
            // compression is lossless.
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            // Write failures end the test at once instead of leaving a half-written photo.
            throw new AssertionError(e);
        }
    }

    private static void pick(Activity screen, int clicked, int request, Uri photo) {
        screen.findViewById(clicked).performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(request, pick.requestCode);
        // The picked photo's uri comes back as the data of the result intent.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static void camera(Activity screen, int request, int size) {
        screen.findViewById(R.id.iv_btn_camera).performClick();
        IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(request, shot.requestCode);
        assertEquals("content", ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // temp.jpg is written under the storage root just before the result arrives; the width
        // checks in the callers show the screen loads this file.
        write(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), size, size, Bitmap.CompressFormat.JPEG);
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds one x,y pair per pointer, and each pointer's id equals its index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // then deviceId, edgeFlags, source and flags all 0; downTime and eventTime are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float value(ImageView view, int index) {
        // getValues fills the nine matrix entries row by row, and index is one of the Matrix.M*
        // constants.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    private static double angle(ImageView view) {
        // For rotation θ at scale s, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so atan2 gives θ
        // whatever the scale; at 12 degrees their ratio is about 0.2126.
        return Math.toDegrees(Math.atan2(value(view, Matrix.MSKEW_Y), value(view, Matrix.MSCALE_X)));
    }

    private static File save(Activity screen, LegacyMediaStore store) {
        screen.findViewById(R.id.iv_btn_save).performClick();
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PictureQuote").listFiles();
        // Exactly one file is expected, so the folder must hold only this save when save() runs.
        assertEquals(1, files.length);
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        // The PNG must be as wide as the ll2 container, and its corner pixel (2,2) must be
        // strongly red, which shows the frame was drawn into the output.
        assertEquals(screen.findViewById(R.id.ll2).getWidth(), png.getWidth());
        int frame = png.getPixel(2, 2);
        assertTrue(Color.red(frame) > 2 * Color.green(frame));
        // The saved file must also be registered with the media store.
        assertTrue(store.paths().contains(files[0].getAbsolutePath()));
        return files[0];
    }

    private static String confirmBack(Activity screen) {
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog button before the finish and
        // result checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(QuoteRegistry.collageResultCode, shadowOf(screen).getResultCode());
        // The saved file's path comes back under the extra "GridCollageFilePath".
        return shadowOf(screen).getResultIntent().getStringExtra("GridCollageFilePath");
    }
}
