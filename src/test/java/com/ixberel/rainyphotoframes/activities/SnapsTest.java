/*
 * Robolectric tests cover the saved-snaps grid and the single-snap viewer. They use real PNG files
 * in a "PictureQuote" folder under the emulated public DCIM directory. The grid screen is held in
 * an ActivityController, so it can be paused and resumed after files change on disk; on resume it
 * shows the grid or the no-images panel. Native graphics mode makes the written PNGs real
 * decodable images.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixberel.rainyphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapsTest {

    /**
     * mkdirs is called on every use, so the folder exists whether or not an earlier call created
     * it; its result is not checked.
     */
    private static File folder() {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PictureQuote");
        f.mkdirs();
        return f;
    }

    /**
     * Writes an 8×8 red PNG into the folder; PNG is lossless, so the quality value 100 does not
     * change the output.
     */
    private static File png(String name) throws Exception {
        File file = new File(folder(), name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** J3: saved files fill the grid and a tap opens the viewer on that file; with none (after returning) the no-images panel shows. */
    @Test
    public void snapsGridOpensViewerAndShowsPanelWhenEmpty() throws Exception {
        File a = png("a.png"), b = png("b.png");
        ActivityController<Act_Your_Snaps_Images> c = Robolectric.buildActivity(Act_Your_Snaps_Images.class).setup();
        Act_Your_Snaps_Images snaps = c.get();
        GridView grid = snaps.findViewById(R.id.your_snaps_gridview);
        View panel = snaps.findViewById(R.id.your_snaps_layout_noimages);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // The expected path is taken from the folder's own listing rather than assumed to be
        // b.png, so the check holds for whatever order listFiles returns, as long as the screen
        // keeps that order.
        String second = folder().listFiles()[1].getAbsolutePath();
        // getChildAt(1) is the second laid-out cell; the position and id are both 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(snaps).getNextStartedActivity();
        assertEquals(Act_Show_Your_Snap_Image.class.getName(), next.getComponent().getClassName());
        assertEquals(second, next.getStringExtra("imgPath"));

        // With both files gone, pausing and resuming makes the screen read the empty folder and
        // swap the grid for the panel.
        assertTrue(a.delete() && b.delete());
        c.pause().resume();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // Replacing the empty folder with a plain file of the same name makes File.listFiles
        // return null, which the screen must survive by showing the panel.
        File unreadable = folder(); // a folder that cannot be listed
        // delete succeeds only because the folder is already empty.
        assertTrue(unreadable.delete() && unreadable.createNewFile());
        c.pause().resume();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /** J4: the viewer shows the image; delete asks, no keeps the file, yes deletes it and closes; share opens a chooser with the image. */
    @Test
    public void viewerDeleteAndShare() throws Exception {
        File file = png("snap.png");
        Intent open = new Intent().putExtra("imgPath", file.getAbsolutePath());
        Act_Show_Your_Snap_Image viewer = Robolectric.buildActivity(Act_Show_Your_Snap_Image.class, open).setup().get();
        // A non-null drawable shows the viewer decoded the file named by the "imgPath" extra.
        assertNotNull(((ImageView) viewer.findViewById(R.id.show_your_snap_image)).getDrawable());

        viewer.findViewById(R.id.show_your_snap_image_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI's path equals the file's absolute path, so the shared URI points straight
        // at the file.
        assertEquals(file.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        viewer.findViewById(R.id.show_your_snap_image_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Choosing no closes the dialog, keeps the file and leaves the viewer open.
        ask.findViewById(R.id.dialog_delete_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(file.exists());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.show_your_snap_image_delete).performClick();
        // Choosing yes deletes the file and finishes the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_yes).performClick();
        assertFalse(file.exists());
        assertTrue(viewer.isFinishing());
    }
}
