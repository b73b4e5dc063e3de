package com.ixberel.rainyphotoframes.MyWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that can outline its text: with a stroke width over 0, the outline is drawn in the
 * stroke colour first and the normal fill on top of it.
 */
public class MyTextView extends AppCompatTextView {

    private int strokeWidth;
    private int strokeColor;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set_stroke(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void set_bt_stroke_color(int color) {
        strokeColor = color;
        invalidate();
    }

    public void set_bt_stroke_Spooky_color(int color) {
        set_bt_stroke_color(color);
    }

    public void set_bt_stroke_Etherel_color(int color) {
        set_bt_stroke_color(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && getLayout() != null) {
            // The layout draws with getPaint(), so it is switched to stroke for this pass only.
            // super.onDraw sets the fill colour again itself.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
