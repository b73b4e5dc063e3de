/*
 * Robolectric tests follow a photo from the main menu through the gallery selection screen into
 * the editor. A real red PNG is written to the cache directory and registered with
 * LegacyMediaStore. The URI it returns is fed back as the pick result, the selection screen is
 * expected to turn it into a file path in QuoteRegistry.imagePath, and the editor loads that path.
 * Native graphics mode makes the PNG a real image, so its pixels can be read back.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ixberel.rainyphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import app.state.QuoteRegistry;

/** J5: Act_Main "photos" → gallery picker → editor on the picked photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFromGalleryTest {

    /** The photo picked in the gallery opens in the editor and shows there. */
    @Test
    public void pickedPhotoOpensInEditor() throws Exception {
        // The store is installed before any activity runs, and store.add below relies on it to
        // hand out a URI that resolves to the file.
        LegacyMediaStore store = LegacyMediaStore.install();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // 40×30 pixels, filled red, so the editor's width and the centre pixel at (20, 15) can be
        // checked later.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared so the path assertion further down can only pass if the selection screen sets
        // it.
        QuoteRegistry.imagePath = null;
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.img_photos).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_Gallery_Photo_Select.class.getName(), next.getComponent().getClassName());

        Activity select = Robolectric.buildActivity(Act_Gallery_Photo_Select.class, next).setup().get();
        // The selection screen starts the pick for a result by itself during setup; no click is
        // needed.
        IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Answering RESULT_OK with the media URI makes the screen start the editor, finish, and
        // store the resolved absolute path.
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(store.add(photo)));
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(Act_Edit_Gallery_Image.class.getName(), edit.getComponent().getClassName());
        assertTrue(select.isFinishing());
        assertEquals(photo.getAbsolutePath(), QuoteRegistry.imagePath);

        Activity editor = Robolectric.buildActivity(Act_Edit_Gallery_Image.class, edit).setup().get();
        // The editor's ImageView must hold a BitmapDrawable, or the cast fails before the size and
        // colour checks.
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.edit_gallery_image)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));
    }

    /** A cancelled pick closes the screen without opening the editor. */
    @Test
    public void cancelledPickOpensNoEditor() {
        // The selection screen is built directly from an explicit intent, without going through
        // the menu.
        Activity select = Robolectric.buildActivity(Act_Gallery_Photo_Select.class,
                new Intent(RuntimeEnvironment.getApplication(), Act_Gallery_Photo_Select.class)).setup().get();
        // The pick intent started on setup is read back here and passed to receiveResult as the
        // request being answered.
        Intent pick = shadowOf(select).getNextStartedActivity();
        // A cancel carries no data intent, so the screen must handle a null result intent.
        shadowOf(select).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getNextStartedActivity());
    }
}
