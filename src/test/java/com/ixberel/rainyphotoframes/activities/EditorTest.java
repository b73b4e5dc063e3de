/*
 * Drives the picture editor end to end under Robolectric with native graphics, so bitmaps hold
 * real pixels. Each test resets the static QuoteRegistry, builds the editor, and acts through view
 * clicks and touches. It then idles the main looper and reads results from views, toasts, started
 * intents and the registry. Effects are checked on a 5 by 5 PNG with known pixels. Quotes are
 * placed by running Act_Text_Effect separately and feeding its result intent back into the editor,
 * so the two activities meet only through intents and registry state.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixberel.rainyphotoframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.cache.ImageEffects;
import app.state.QuoteRegistry;

/** J12, J13 and issue 5: the picture editor, its effects, save, share and quotes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Base colour of the test picture; its channels 200, 100 and 50 drive the worked numbers
     * below.
     */
    private static final int P = Color.rgb(200, 100, 50);

    @Before
    public void setUp() {
        // Tasks run at once on the calling thread, so their work is done by the time a click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // QuoteRegistry is static and outlives each test, so every field a test may change is
        // reset here. The default picture is the drawable tile_1.
        QuoteRegistry.imagePath = null;
        QuoteRegistry.imageResId = R.drawable.tile_1;
        QuoteRegistry.effectType = 0;
    }

    /** J12: the footer effect buttons change the shown picture, original restores it. */
    @Test
    public void effectButtonsChangeThePicture() throws Exception {
        // Points the editor at the 5 by 5 test file instead of the drawable.
        QuoteRegistry.imagePath = picture();
        Act_Edit_Gallery_Image ed = editor();
        ImageView img = ed.findViewById(R.id.edit_gallery_image);
        // Effect 0 shows the file's pixels unchanged.
        assertEquals(P, shown(img).getPixel(0, 0));
        click(ed, R.id.footer_image_effect);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.footer_horizontal_effect_menu).getVisibility());
        click(ed, R.id.footer_menu_gray);
        // Gray of P is its luminance 124. White keeps luminance 255, so it stays white.
        assertEquals(Color.rgb(124, 124, 124), shown(img).getPixel(0, 0));
        assertEquals(Color.WHITE, shown(img).getPixel(2, 2));
        click(ed, R.id.footer_menu_invert);
        // Invert of P, not of the gray just shown, so effects do not stack.
        assertEquals(Color.rgb(55, 155, 205), shown(img).getPixel(0, 0));
        assertEquals(Color.BLACK, shown(img).getPixel(2, 2));
        // Original restores the file's pixels.
        click(ed, R.id.footer_menu_original);
        assertEquals(P, shown(img).getPixel(0, 0));
        assertEquals(Color.WHITE, shown(img).getPixel(2, 2));
    }

    /** J12 rules: loadEffectImage for effect numbers 0 to 7 on known pixels, and null without a picture. */
    @Test
    public void effectRules() throws Exception {
        QuoteRegistry.imagePath = picture();
        android.content.Context c = RuntimeEnvironment.getApplication();
        Bitmap[] e = new Bitmap[8];
        // Effect numbers 0 to 7, each loaded fresh from the file.
        for (int i = 0; i < 8; i++) e[i] = ImageEffects.loadEffectImage(c, i);
        // Rows are effects 0 to 6; columns are pixel (0, 0) of colour P, the white centre (2, 2)
        // and the black corner (4, 4). For example, pink on P gives 120 + 102, 60 + 42 and 30 +
        // 72, that is (222, 102, 102).
        int[][] expected = {
                {P, Color.WHITE, Color.BLACK},
                {Color.rgb(124, 124, 124), Color.WHITE, Color.BLACK},
                {Color.rgb(164, 146, 114), Color.rgb(255, 255, 238), Color.BLACK},
                {Color.BLACK, Color.WHITE, Color.BLACK},
                {Color.rgb(55, 155, 205), Color.BLACK, Color.WHITE},
                {Color.rgb(120, 60, 132), Color.rgb(153, 153, 255), Color.rgb(0, 0, 102)},
                {Color.rgb(222, 102, 102), Color.rgb(255, 195, 225), Color.rgb(102, 42, 72)}};
        // Blur, effect 7, is checked separately below, so the loop stops at 6.
        for (int i = 0; i < 7; i++) {
            assertEquals("effect " + i, expected[i][0], e[i].getPixel(0, 0));
            assertEquals("effect " + i, expected[i][1], e[i].getPixel(2, 2));
            assertEquals("effect " + i, expected[i][2], e[i].getPixel(4, 4));
        }
        // With radius 2 the centre window covers all 25 pixels, so the expected centre is the mean
        // of the whole original.
        int r = 0, g = 0, b = 0;
        for (int y = 0; y < 5; y++)
            for (int x = 0; x < 5; x++) {
                int p = e[0].getPixel(x, y);
                r += Color.red(p); g += Color.green(p); b += Color.blue(p);
            }
        assertEquals(Color.rgb(r / 25, g / 25, b / 25), e[7].getPixel(2, 2));
        // The corner window is 3 by 3: eight P pixels and the white centre.
        assertEquals(Color.rgb((1600 + 255) / 9, (800 + 255) / 9, (400 + 255) / 9), e[7].getPixel(0, 0));
        QuoteRegistry.imagePath = "/no/such/picture.png";
        // A path that cannot be decoded gives null.
        assertNull(ImageEffects.loadEffectImage(c, 1));
        QuoteRegistry.imagePath = null;
        QuoteRegistry.imageResId = 0;
        // With no path and a resource id of 0 there is no source, so the result is null.
        assertNull(ImageEffects.loadEffectImage(c, 1));
    }

    /** J12: save writes a scanned PNG to DCIM/PictureQuote; share saves and opens a chooser with it. */
    @Test
    public void saveAndShare() {
        // Saving needs mounted external storage; the second half unmounts it to force a failure.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Act_Edit_Gallery_Image ed = editor();
        // Without imagePath the editor shows the default drawable from setUp.
        assertNotNull(((ImageView) ed.findViewById(R.id.edit_gallery_image)).getDrawable());
        click(ed, R.id.footer_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ed.getString(R.string.app_name));
        File[] saved = dir.listFiles();
        // Expects the save folder to hold just this one file.
        assertEquals(1, saved.length);
        View main = ed.findViewById(R.id.edit_gallery_layout_main);
        // The saved width matches the main layout, so the save renders that layout.
        assertEquals(main.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The save also went through the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
        click(ed, R.id.edit_gallery_img_share);
        Intent chooser = shadowOf(ed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI; its path is resolved back to a file.
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file lies in the same save folder and decodes as an image.
        assertEquals(dir, shared.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(ed, R.id.footer_save);
        // With storage unmounted the save reports failure.
        assertEquals("Sorry, image can not be saved.", ShadowToast.getTextOfLatestToast());
        click(ed, R.id.edit_gallery_img_share);
        // After a failed save, share starts no activity.
        assertNull(shadowOf(ed).getNextStartedActivity());
    }

    /** J13: write (empty: toast) or pick a quote, it is placed styled; it drags, a tap shows its icons, remove asks and removes, edit opens its index. */
    @Test
    public void quotesOnTheImage() {
        Act_Edit_Gallery_Image ed = editor();
        click(ed, R.id.footer_add_quote);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.layout_quotes_options).getVisibility());
        // Done with an empty quote gives a toast and opens no effect screen.
        click(ed, R.id.layout_quotes_options_writequote);
        click(ed, R.id.edit_gallery_img_done_add_quote);
        assertEquals("Please enter quote first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ed).getNextStartedActivity());
        // Writes "Carpe diem" with preset 0 and colour 1 and taps no shadow; colour 1 shows as
        // red.
        place(ed, "Carpe diem", 0, 1, -1);
        ViewGroup box = ed.findViewById(R.id.edit_gallery_layout_top_container);
        assertEquals(1, box.getChildCount());
        assertEquals("Carpe diem", quote(ed, 0).getText().toString());
        assertEquals(Color.RED, quote(ed, 0).getCurrentTextColor());

        click(ed, R.id.footer_add_quote);
        click(ed, R.id.layout_quotes_options_listquotes);
        // Picking from the list starts Act_Quotes for a result.
        Intent pick = started(ed, QuoteRegistry.quotesRequestCode);
        assertEquals(Act_Quotes.class.getName(), pick.getComponent().getClassName());
        // Runs the effect screen for "Picked" with colour 4 before the pick result arrives. Its
        // returned intent is not used, and the quote is later expected in yellow.
        styled(new Intent(ed, Act_Text_Effect.class).putExtra("Quote", "Picked"), 0, 4, -1);
        // The pick result uses code 777 and carries the text under "MESSAGE".
        shadowOf(ed).receiveResult(pick, 777, new Intent().putExtra("MESSAGE", "Picked"));
        assertEquals(2, box.getChildCount());
        assertEquals("Picked", quote(ed, 1).getText().toString());
        assertEquals(Color.YELLOW, quote(ed, 1).getCurrentTextColor());

        View first = box.getChildAt(0);
        float x = first.getX(), y = first.getY();
        // The move of 100 by 50 is far past the touch slop, so it is a drag and shows no icons.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 110, 60);
        touch(first, MotionEvent.ACTION_UP, 110, 60);
        assertEquals(x + 100, first.getX(), 0.5f);
        assertEquals(y + 50, first.getY(), 0.5f);
        View edit = first.findViewById(R.id.quote_on_image_img_edit_effects);
        assertEquals(View.INVISIBLE, edit.getVisibility());
        // A down and up at the same point stays within the slop, so it counts as a tap and shows
        // the icons.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.quote_on_image_img_remove).getVisibility());
        first.findViewById(R.id.quote_on_image_img_remove).performClick();
        // Remove asks for confirmation; Yes drops both the view and its registry entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_yes).performClick();
        assertEquals(1, box.getChildCount());
        assertEquals(1, QuoteRegistry.textEffects.size());
        assertEquals("Picked", quote(ed, 0).getText().toString());
        // The remaining quote is now first, so editing it sends index 0.
        box.getChildAt(0).findViewById(R.id.quote_on_image_img_edit_effects).performClick();
        Intent editing = started(ed, QuoteRegistry.textEffectRequestCode);
        assertEquals(Act_Text_Effect.class.getName(), editing.getComponent().getClassName());
        assertTrue(editing.getBooleanExtra("isEditTextEffect", false));
        assertEquals(0, editing.getIntExtra("EditOnIndexValue", -1));
    }

    /** Issues 5 and 8: restyling the first of two quotes keeps both in place, and keeps what was not changed; text is sized once for the density. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void editRestylesTheQuoteInPlace() {
        Act_Edit_Gallery_Image ed = editor();
        // Entry 3 of the colour array, used as the expected shadow colour of the first quote.
        int blue = ed.getResources().getIntArray(R.array.color_codes)[3];
        // The first quote gets preset 1, colour 1 and shadow entry 3; the second gets preset 0 and
        // colour 4.
        place(ed, "First", 1, 1, 3);
        place(ed, "Second", 0, 4, -1);
        ViewGroup box = ed.findViewById(R.id.edit_gallery_layout_top_container);
        // A restyle that taps nothing keeps the red text and the blue shadow.
        restyleFirst(ed, -1, -1, -1);
        assertEquals(Color.RED, quote(ed, 0).getCurrentTextColor());
        assertEquals(blue, quote(ed, 0).getShadowColor());
        // Choosing colour entry 2 gives the asserted text colour, with a shadow of radius 3 named
        // soft_shadow.
        restyleFirst(ed, -1, 2, -1);
        assertEquals(-16725933, quote(ed, 0).getCurrentTextColor());
        assertEquals(3f, quote(ed, 0).getShadowRadius(), 0.01f);
        assertEquals(ed.getString(R.string.soft_shadow), QuoteRegistry.textEffects.get(0).getShadow().getName());
        // Preset 4 with shadow entry 0 changes the shadow's name to engrave_shadow but keeps both
        // colours.
        restyleFirst(ed, 4, -1, 0);
        assertEquals(-16725933, quote(ed, 0).getCurrentTextColor());
        assertEquals(blue, quote(ed, 0).getShadowColor());
        assertEquals(ed.getString(R.string.engrave_shadow), QuoteRegistry.textEffects.get(0).getShadow().getName());
        // Restyling replaced the first quote in place: still two views and two registry entries,
        // in their old order.
        assertEquals(2, box.getChildCount());
        assertEquals(2, QuoteRegistry.textEffects.size());
        assertEquals("First", quote(ed, 0).getText().toString());
        assertEquals("Second", quote(ed, 1).getText().toString());
        assertEquals(Color.YELLOW, quote(ed, 1).getCurrentTextColor());
        // The size matches the dimension resource once, with no extra density scaling.
        assertEquals(ed.getResources().getDimension(R.dimen.text_size), quote(ed, 0).getTextSize(), 0.01f);
        box.getChildAt(1).findViewById(R.id.quote_on_image_img_edit_effects).performClick();
        // The second quote still opens with its own index 1.
        assertEquals(1, started(ed, QuoteRegistry.textEffectRequestCode).getIntExtra("EditOnIndexValue", -1));
    }

    /**
     * Opens the edit screen for the first quote, checks that the effect screen returns index 0,
     * and feeds the result back under code 999.
     */
    private static void restyleFirst(Act_Edit_Gallery_Image ed, int preset, int colour, int shadow) {
        ViewGroup box = ed.findViewById(R.id.edit_gallery_layout_top_container);
        box.getChildAt(0).findViewById(R.id.quote_on_image_img_edit_effects).performClick();
        Intent edit = started(ed, QuoteRegistry.textEffectRequestCode);
        Intent back = styled(edit, preset, colour, shadow);
        assertEquals(0, back.getIntExtra("EditOnIndexValue", -1));
        shadowOf(ed).receiveResult(edit, 999, back);
    }

    /**
     * setup takes the editor through to resumed, so its views are laid out.
     */
    private static Act_Edit_Gallery_Image editor() {
        return Robolectric.buildActivity(Act_Edit_Gallery_Image.class).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs work the click posted to the main looper before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView img) {
        // The cast assumes the image view holds a BitmapDrawable, which the effect tests rely on.
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    /**
     * Writes a 5 by 5 PNG that is P everywhere except a white centre at (2, 2) and a black corner
     * at (4, 4). PNG is lossless, so the pixels read back exactly.
     */
    private static String picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        b.eraseColor(P);
        b.setPixel(2, 2, Color.WHITE);
        b.setPixel(4, 4, Color.BLACK);
        File f = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * Takes the next activity started for a result and fails unless its request code matches.
     */
    private static Intent started(Activity a, int request) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, r.requestCode);
        return r.intent;
    }

    /** Taps the preset, text colour and shadow colour entries given (-1 taps none), then Done. */
    private static Intent styled(Intent start, int preset, int colour, int shadow) {
        Act_Text_Effect te = Robolectric.buildActivity(Act_Text_Effect.class, start).setup().get();
        // performItemClick is called with a null view, so the handlers must get by with position
        // and id.
        if (preset >= 0) ((ListView) te.findViewById(R.id.text_effect_list_style_effects)).performItemClick(null, preset, preset);
        if (colour >= 0) ((GridView) te.findViewById(R.id.text_effect_grid_colors)).performItemClick(null, colour, colour);
        if (shadow >= 0) {
            ViewGroup row = (ViewGroup) ((ViewGroup) te.findViewById(R.id.text_effect_style_color)).getChildAt(0);
            row.getChildAt(shadow).performClick();
            if (shadow == 0) te.onBackPressed();
        }
        shadowOf(te).clickMenuItem(R.id.action_done);
        // Done must finish with result code 999, which the editor treats as a text effect result.
        assertEquals(999, shadowOf(te).getResultCode());
        return shadowOf(te).getResultIntent();
    }

    /**
     * Writes the text, taps Done, checks the text reaches the effect screen under "Quote", styles
     * it, and returns the result to the editor.
     */
    private static void place(Act_Edit_Gallery_Image ed, String text, int preset, int colour, int shadow) {
        click(ed, R.id.footer_add_quote);
        click(ed, R.id.layout_quotes_options_writequote);
        ((EditText) ed.findViewById(R.id.edit_gallery_edt_quote)).setText(text);
        click(ed, R.id.edit_gallery_img_done_add_quote);
        Intent start = started(ed, QuoteRegistry.textEffectRequestCode);
        assertEquals(text, start.getStringExtra("Quote"));
        shadowOf(ed).receiveResult(start, 999, styled(start, preset, colour, shadow));
        // Lets the editor finish placing the quote before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView quote(Activity ed, int i) {
        ViewGroup box = ed.findViewById(R.id.edit_gallery_layout_top_container);
        // Each quote is a child of the top container holding its own text view.
        return box.getChildAt(i).findViewById(R.id.quote_on_image_txt_quote);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are equal; the coordinates are relative to the view the event
        // is dispatched to.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
