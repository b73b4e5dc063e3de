package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForegroundLayoutTest {

    private static final int FG = Color.BLUE, CHILD = Color.RED, BACK = Color.GREEN;

    private static Activity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AttributeSet attrs(boolean insidePadding) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.foregroundGravity, "bottom|right")
                .addAttribute(com.google.android.material.R.attr.foregroundInsidePadding, String.valueOf(insidePadding))
                .build();
    }

    /** Lays the layout out at 100x100 around a red child with a 20x20 blue foreground and draws it. */
    private static Bitmap draw(d_2 layout, int padding) {
        GradientDrawable fg = new GradientDrawable();
        fg.setColor(FG);
        fg.setSize(20, 20);
        layout.setForeground(fg);
        layout.setBackgroundColor(BACK);
        layout.setPadding(padding, padding, padding, padding);
        View child = new View(layout.getContext());
        child.setBackgroundColor(CHILD);
        layout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** J18: the foreground from XML gravity bottom|right is drawn over the child in the bottom-right corner; the child shows elsewhere. */
    @Test
    public void foregroundDrawnOverChildAtItsGravity() {
        Bitmap b = draw(new d_2(activity(), attrs(true)), 0);
        assertEquals(FG, b.getPixel(90, 90));
        assertEquals(CHILD, b.getPixel(5, 5));
        assertEquals(CHILD, b.getPixel(75, 90));
        assertEquals(CHILD, b.getPixel(90, 75));
    }

    /** J18: setForegroundGravity(BOTTOM) fills in START (bottom-left); foregroundInsidePadding=false insets the foreground by the padding. */
    @Test
    public void gravityDefaultsAndPaddingInset() {
        Activity activity = activity();
        d_2 bottom = new d_2(activity, null);
        bottom.setForegroundGravity(Gravity.BOTTOM);
        Bitmap b = draw(bottom, 0);
        assertEquals(FG, b.getPixel(5, 90));
        assertEquals(CHILD, b.getPixel(90, 90));
        assertEquals(CHILD, b.getPixel(5, 75));

        Bitmap inset = draw(new d_2(activity, attrs(false)), 10);
        assertEquals(FG, inset.getPixel(85, 85));
        assertEquals(BACK, inset.getPixel(95, 95));
        assertEquals(CHILD, inset.getPixel(65, 85));
        Bitmap over = draw(new d_2(activity, attrs(true)), 10);
        assertEquals(FG, over.getPixel(95, 95));
        assertEquals(CHILD, over.getPixel(75, 75));
    }
}
