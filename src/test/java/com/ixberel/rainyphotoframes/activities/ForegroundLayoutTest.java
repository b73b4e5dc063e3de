/*
 * Checks that a Material ForegroundLinearLayout, built from an attribute set with
 * foregroundGravity bottom|right, paints its foreground drawable on top of its child and pins it
 * to that corner. The draw helper gives the layout a fixed-size foreground, a background and a
 * full-size child, then measures, lays out and renders it into a 100x100 bitmap. The test samples
 * pixels inside and just outside the 20x20 corner square.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.ForegroundLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForegroundLayoutTest {

    /**
     * Three distinct colors let each sampled pixel show which layer won; BACK should not show
     * anywhere, because the MATCH_PARENT child covers the whole layout.
     */
    private static final int FG = Color.BLUE, CHILD = Color.RED, BACK = Color.GREEN;

    private static Activity activity() {
        // setup() drives the activity through its start-up lifecycle, so it can serve as a live
        // context for the layout.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AttributeSet attrs() {
        // The gravity is given in its XML string form, so the layout's own attribute parsing is
        // what turns it into a gravity value.
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.foregroundGravity, "bottom|right").build();
    }

    /** Lays the layout out at 100x100 around a red child with a 20x20 blue foreground and draws it. */
    private static Bitmap draw(ForegroundLinearLayout layout) {
        GradientDrawable fg = new GradientDrawable();
        fg.setColor(FG);
        // setSize gives the drawable an intrinsic 20x20 size, and the gravity places it at that
        // size in the corner, covering x and y 80..99.
        fg.setSize(20, 20);
        layout.setForeground(fg);
        layout.setBackgroundColor(BACK);
        View child = new View(layout.getContext());
        child.setBackgroundColor(CHILD);
        layout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // EXACTLY specs force 100x100 whatever the content, and the MATCH_PARENT child is then
        // measured at 100x100 too.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // draw() paints the background, then the children, then the foreground, so the layer order
        // under test comes from the real drawing path.
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** J18: the foreground from XML gravity bottom|right is drawn over the child in the bottom-right corner; the child shows elsewhere. */
    @Test
    public void foregroundDrawnOverChildAtItsGravity() {
        Bitmap b = draw(new ForegroundLinearLayout(activity(), attrs()));
        assertEquals(FG, b.getPixel(90, 90));
        assertEquals(CHILD, b.getPixel(5, 5));
        // (75,90) and (90,75) sit just left of and just above the square, so they catch a
        // foreground stretched along one axis or placed by only one gravity flag.
        assertEquals(CHILD, b.getPixel(75, 90));
        assertEquals(CHILD, b.getPixel(90, 75));
    }
}
