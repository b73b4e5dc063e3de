/*
 * Robolectric tests cover the picture-grid screens reached from the main menu: the quote
 * background screen in normal and grid-collage modes, and the famous-people/emoji screen. `open`
 * clicks a menu entry and builds the screen from the intent that click started, so menu extras and
 * QuoteRegistry flags carry over. `pick` taps one grid cell, after which the tests read
 * QuoteRegistry fields and the next started intent. Expected counts and resource ids come from the
 * app's typed arrays, not fixed numbers, except the collage frame count of 9.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.ixberel.rainyphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.state.QuoteRegistry;

@RunWith(RobolectricTestRunner.class)
public class PicturePickersTest {

    /** J6: categories, a category's image grid, back to the categories, a picked image opens the editor. */
    @Test
    public void backgroundsPickAnImage() {
        // Opened through the quotes entry, which clears isGridCollage, so a pick here goes to the
        // editor rather than a collage screen.
        Act_Quote_Background bk = open(R.id.img_quotes, Act_Quote_Background.class);
        View categories = bk.findViewById(R.id.quote_bk_layout_categories);
        assertEquals(View.VISIBLE, categories.getVisibility());
        bk.findViewById(R.id.quote_bk_layout_birthday).performClick();
        TypedArray images = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.birthday_images);
        GridView grid = bk.findViewById(R.id.quote_bk_gridview);
        // The grid holds one cell per entry of birthday_images, and the category panel is hidden
        // in its place.
        assertEquals(images.length(), grid.getAdapter().getCount());
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals(View.VISIBLE, bk.findViewById(R.id.quote_bk_layout_grid_images).getVisibility());
        // A stale file path is planted so the null check below proves a resource pick clears it.
        QuoteRegistry.imagePath = "/stale/file.png";
        pick(grid, 1);
        Intent editor = shadowOf(bk).getNextStartedActivity();
        assertEquals(Act_Edit_Gallery_Image.class.getName(), editor.getComponent().getClassName());
        // -1 is the default for a missing entry, so a wrong or absent id cannot match by chance.
        assertEquals(images.getResourceId(1, -1), QuoteRegistry.imageResId);
        assertNull(QuoteRegistry.imagePath);
        // The first back only returns from the image grid to the categories; the second back
        // finishes the screen.
        bk.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, bk.findViewById(R.id.quote_bk_layout_grid_images).getVisibility());
        assertFalse(bk.isFinishing());
        bk.onBackPressed();
        assertTrue(bk.isFinishing());
    }

    /** J7: frame positions open the three collage screens; a returned collage file opens in the editor. */
    @Test
    public void gridCollageStyles() {
        // Opened through the grid entry, which sets isGridCollage, so taps start collage screens
        // for a result instead of the editor.
        Act_Quote_Background bk = open(R.id.img_grid, Act_Quote_Background.class);
        bk.findViewById(R.id.quote_bk_layout_love).performClick();
        TypedArray frames = bk.getResources().obtainTypedArray(R.array.love_frames);
        GridView grid = bk.findViewById(R.id.quote_bk_gridview);
        assertEquals(9, grid.getAdapter().getCount());
        Class<?>[] screens = {Act_Grid_Collage_Frame_One.class, Act_Grid_Collage_Frame_Two.class, Act_Grid_Collage_Frame_Three.class};
        IntentForResult started = null;
        // Positions 0, 4 and 8 map to screens[p / 3]: 0/3=0 → One, 4/3=1 → Two, 8/3=2 → Three,
        // i.e. three frames per collage style.
        for (int p : new int[]{0, 4, 8}) {
            pick(grid, p);
            started = shadowOf(bk).getNextStartedActivityForResult();
            assertEquals(screens[p / 3].getName(), started.intent.getComponent().getClassName());
            // The extra's default of -1 differs from the array default of 0, so a missing img_id
            // extra fails the check.
            assertEquals(frames.getResourceId(p, 0), started.intent.getIntExtra("img_id", -1));
            assertEquals(QuoteRegistry.collageRequestCode, started.requestCode);
        }
        // Only the last started collage (position 8) is answered; collageResultCode with a file
        // path extra makes the screen store that path, open the editor and finish.
        shadowOf(bk).receiveResult(started.intent, QuoteRegistry.collageResultCode,
                new Intent().putExtra("GridCollageFilePath", "/sdcard/DCIM/PictureQuote/collage.png"));
        Intent editor = shadowOf(bk).getNextStartedActivity();
        assertEquals(Act_Edit_Gallery_Image.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/PictureQuote/collage.png", QuoteRegistry.imagePath);
        assertTrue(bk.isFinishing());
    }

    /** J11: famous people and emoji screens show their own set; a picked picture opens the editor. */
    @Test
    public void famousPeopleAndEmojiPictures() {
        // Each pair is a menu entry id and the typed array that screen is expected to show.
        int[][] sets = {{R.id.img_famous, R.array.famous_people_images}, {R.id.img_emojis, R.array.emoji_images}};
        for (int[] set : sets) {
            Act_Famous_People_Emoji_Quote screen = open(set[0], Act_Famous_People_Emoji_Quote.class);
            TypedArray images = screen.getResources().obtainTypedArray(set[1]);
            GridView grid = screen.findViewById(R.id.famous_people_quote_gridview);
            assertEquals(images.length(), grid.getAdapter().getCount());
            // The adapter item must be the resource id itself as an Integer, since the int is
            // boxed for comparison.
            assertEquals(images.getResourceId(0, -1), grid.getAdapter().getItem(0));
            QuoteRegistry.imagePath = "/stale/file.png";
            // The last position is picked to reach the end of the array.
            int last = images.length() - 1;
            pick(grid, last);
            Intent editor = shadowOf(screen).getNextStartedActivity();
            assertEquals(Act_Edit_Gallery_Image.class.getName(), editor.getComponent().getClassName());
            assertEquals(images.getResourceId(last, -1), QuoteRegistry.imageResId);
            assertNull(QuoteRegistry.imagePath);
        }
    }

    /**
     * Each call builds a fresh main activity, so the only link between screens is the started
     * intent and static registry state.
     */
    private static <T extends Activity> T open(int mainEntry, Class<T> screen) {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(mainEntry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pick(GridView grid, int position) {
        // Pending main-looper tasks run first, so work posted while the screen was set up has
        // finished before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // getView with a null convertView builds a fresh cell, so any position can be tapped
        // whether or not it is laid out on screen; the position is also passed as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
