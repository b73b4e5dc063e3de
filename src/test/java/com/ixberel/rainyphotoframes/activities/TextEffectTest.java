/*
 * Robolectric tests cover the text effect screen, built fresh before each test with the quote "Hi"
 * and a drawable background. They drive its font list, shader tabs, colour grid, shadow colour row
 * and style list, reading the preview MyTextView and QuoteRegistry. The Done menu item must return
 * result 999 with the quote in MESSAGE and append one TextEffect to QuoteRegistry.textEffects.
 * That entry records the chosen font, gradient, colours and shadow. Native graphics mode lets the
 * outline test render the preview and inspect real pixels.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.rainyphotoframes.MyWidgets.MyTextView;
import com.ixberel.rainyphotoframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.state.QuoteRegistry;
import app.text.TextEffect;

/** J14: the text effect screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEffectTest {
    /**
     * The screen under test and its preview view, both rebuilt by setUp before every test.
     */
    private Act_Text_Effect te;
    private MyTextView demo;

    @Before
    public void setUp() {
        // A null path with a drawable resource id gives the screen a background without any file;
        // clearing textEffects makes index 0 the effect this test adds.
        QuoteRegistry.imagePath = null;
        QuoteRegistry.imageResId = R.drawable.tile_1;
        QuoteRegistry.textEffects.clear();
        te = Robolectric.buildActivity(Act_Text_Effect.class, new Intent().putExtra("Quote", "Hi")).setup().get();
        demo = te.findViewById(R.id.texteffect_tabtxt_demo);
        // Idling lets work posted during setup finish, so list and grid children exist before the
        // tests reach for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Font list from assets and shader tabs; Done returns 999 with MESSAGE and appends the gradient effect. */
    @Test
    public void fontAndGradientThenDone() {
        assertEquals("Hi", demo.getText().toString());
        ListView fonts = te.findViewById(R.id.text_effect_list_font_names);
        String[] names = te.getResources().getStringArray(R.array.font_names);
        assertEquals(names.length, fonts.getCount());
        // The font list shows font_names in array order.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], fonts.getItemAtPosition(i));
        Typeface before = demo.getTypeface();
        // The click goes to the row's own parent view, which handles selection; the toast names
        // the font in lower case while the stored name below is "Lobster".
        fonts.getChildAt(1).findViewById(R.id.font_parent_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lobster", ShadowToast.getTextOfLatestToast());
        // assertNotSame checks a different Typeface object was applied, not an equal one.
        assertNotSame(before, demo.getTypeface());
        // Only the selected row shows its tick; row 0 loses it.
        assertEquals(View.VISIBLE, fonts.getChildAt(1).findViewById(R.id.font_img_font_selected).getVisibility());
        assertEquals(View.GONE, fonts.getChildAt(0).findViewById(R.id.font_img_font_selected).getVisibility());

        // Idling after the shader tab click lets the tab fragments attach, so the tab layout and
        // candy grid can be found.
        te.findViewById(R.id.texteffect_tabtxt_shader).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = te.findViewById(R.id.text_effect_shader_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Candy", tabs.getTabAt(0).getText().toString());
        assertEquals("Hot Metal", tabs.getTabAt(1).getText().toString());
        assertEquals("Text", tabs.getTabAt(2).getText().toString());
        GridView candy = te.findViewById(R.id.frag_candy_shader_grid);
        // Tapping the first candy cell sets a BitmapShader on the preview's paint; Done later
        // records it as sh_candy_1.
        candy.getChildAt(0).findViewById(R.id.color_img_color).performClick();
        assertTrue(demo.getPaint().getShader() instanceof BitmapShader);

        shadowOf(te).clickMenuItem(R.id.action_done);
        assertEquals(999, shadowOf(te).getResultCode());
        assertEquals("Hi", shadowOf(te).getResultIntent().getStringExtra("MESSAGE"));
        assertEquals(1, QuoteRegistry.textEffects.size());
        TextEffect e = QuoteRegistry.textEffects.get(0);
        assertEquals("Hi", e.getText());
        assertEquals("Lobster", e.getFontName());
        assertEquals(R.drawable.sh_candy_1, e.getGradientImageRes());
        // With a gradient chosen and no colour picked, the stored text colour stays 0.
        assertEquals(0, e.getTextColor());
    }

    /** Colour grid and its picker, shadow colour list and its picker, the spooky outline; Done stores them. */
    @Test
    public void coloursPickersAndShadowPresets() {
        GridView colours = te.findViewById(R.id.text_effect_grid_colors);
        // The item click passes a null view, so the grid's handler works from the position alone:
        // position 1 sets red, position 0 opens the colour picker.
        colours.performItemClick(null, 1, 1);
        assertEquals(Color.RED, demo.getCurrentTextColor());
        colours.performItemClick(null, 0, 0);
        View picker = te.findViewById(R.id.colorpicker_layout_text);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The picker hides the action bar; back closes the picker and, after the 1 s idle lets
        // posted work run, shows the bar again.
        assertFalse(te.getSupportActionBar().isShowing());
        te.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, picker.getVisibility());
        assertTrue(te.getSupportActionBar().isShowing());
        // Red is picked again so it is the text colour Done records at the end.
        colours.performItemClick(null, 1, 1);

        // The first child of the style colour container holds the row of shadow colour swatches.
        ViewGroup shadowColours = (ViewGroup) ((ViewGroup) te.findViewById(R.id.text_effect_style_color)).getChildAt(0);
        shadowColours.getChildAt(0).performClick();
        View shadowPicker = te.findViewById(R.id.colorpicker_layout_shadow);
        assertEquals(View.VISIBLE, shadowPicker.getVisibility());
        te.onBackPressed();
        assertEquals(View.GONE, shadowPicker.getVisibility());
        // The fourth entry of color_codes, held as blue; tapping the fourth swatch must set
        // QuoteRegistry.highlightColor to it.
        int blue = te.getResources().getIntArray(R.array.color_codes)[3];
        shadowColours.getChildAt(3).performClick();
        assertEquals(blue, QuoteRegistry.highlightColor);

        ((ListView) te.findViewById(R.id.text_effect_list_style_effects)).performItemClick(null, 7, 7);
        // Style position 7 makes the text fill transparent, so only the outline is drawn; the name
        // check after Done shows it is the spooky shadow.
        assertEquals(Color.TRANSPARENT, demo.getCurrentTextColor());
        // Idling first lets the preview lay out, so it has a non-zero size to render into the
        // bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap b = Bitmap.createBitmap(demo.getWidth(), demo.getHeight(), Bitmap.Config.ARGB_8888);
        demo.draw(new Canvas(b));
        // Counts fully opaque pixels whose red, green and blue differ from the shadow colour by
        // less than 8 in total, e.g. off by 3 in red and 4 in blue sums to 7 and counts.
        int outline = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) == 255 && Math.abs(Color.red(p) - Color.red(blue)) + Math.abs(Color.green(p)
                        - Color.green(blue)) + Math.abs(Color.blue(p) - Color.blue(blue)) < 8) outline++;
            }
        assertTrue(outline > 0);

        shadowOf(te).clickMenuItem(R.id.action_done);
        TextEffect e = QuoteRegistry.textEffects.get(0);
        assertEquals(te.getString(R.string.spooky_shadow), e.getShadow().getName());
        assertEquals(blue, e.getShadowColor());
        // Done stores red as the text colour even though the preview now draws the fill
        // transparent.
        assertEquals(Color.RED, e.getTextColor());
    }
}
