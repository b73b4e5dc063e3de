package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Hosts an optional foreground drawable drawn over the content, placed by gravity inside either
 * the full view or its padded area.
 */
public class d_2 extends LinearLayoutCompat {



    private Drawable q;
    private final Rect r;
    private final Rect s;


    private int t_2;


    protected boolean u;
    boolean v;






    public d_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public d_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



        this.r = new Rect();
        this.s = new Rect();
        // 119 is Gravity.FILL, so by default the foreground is stretched over the whole container.
        this.t_2 = 119;
        this.u = true;
        this.v = false;



        TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        // The XML gravity is stored as given; the start and top defaults of setForegroundGravity
        // are not applied here.
        this.t_2 = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.t_2);
        Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            this.setForeground(drawable);
        }

        // When true the foreground ignores padding and covers the full view bounds; when false it
        // is inset by the padding.
        this.u = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        array.recycle();
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        Drawable drawable = this.q;
        if (drawable != null) {
            // Bounds are recomputed only after a size or layout change, not on every frame.
            if (this.v) {
                this.v = false;
                Rect container = this.r;
                Rect result = this.s;
                int width = this.getRight() - this.getLeft();
                int height = this.getBottom() - this.getTop();
                if (this.u) {
                    container.set(0, 0, width, height);
                } else {
                    container.set(this.getPaddingLeft(), this.getPaddingTop(), width - this.getPaddingRight(), height - this.getPaddingBottom());
                }

                Gravity.apply(this.t_2, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), container, result);
                drawable.setBounds(result);
            }

            // Drawn after super.draw so it sits above the content and children.
            drawable.draw(canvas);
        }
    }

    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.q;
        if (drawable != null) {
            drawable.setHotspot(x, y);
        }
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.q;
        if (drawable != null && drawable.isStateful()) {
            // Pushes pressed, focused and similar states so a stateful foreground follows the
            // view.
            this.q.setState(this.getDrawableState());
        }
    }

    public Drawable getForeground() {
        return this.q;
    }

    public int getForegroundGravity() {
        return this.t_2;
    }

    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.q;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR keeps a recompute already requested by onSizeChanged when this layout pass reports no
        // change.
        this.v |= changed;
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.v = true;
    }

    public void setForeground(Drawable drawable) {
        if (this.q != drawable) {
            Drawable previous = this.q;
            if (previous != null) {
                // Detach the old drawable so its invalidations and scheduled frames no longer
                // reach this view.
                previous.setCallback((Drawable.Callback)null);
                this.unscheduleDrawable(this.q);
            }

            this.q = drawable;
            if (drawable != null) {
                // Without this the view may skip draw() entirely and the foreground would never
                // appear.
                this.setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(this.getDrawableState());
                }

                if (this.t_2 == 119) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                this.setWillNotDraw(true);
            }

            this.requestLayout();
            this.invalidate();
        }

    }

    public void setForegroundGravity(int gravity) {
        if (this.t_2 != gravity) {
            // 8388615 is the relative horizontal mask and 112 the vertical mask; an axis with no
            // bits set falls back to START or TOP.
            int adjusted = gravity;
            // default horizontal gravity is start
            if ((8388615 & gravity) == 0) {
                adjusted = gravity | 8388611;
            }

            gravity = adjusted;
            // default vertical gravity is top
            if ((adjusted & 112) == 0) {
                gravity = adjusted | 48;
            }

            this.t_2 = gravity;
            if (this.t_2 == 119 && this.q != null) {
                Rect padding = new Rect();
                this.q.getPadding(padding);
            }

            this.requestLayout();
        }

    }

    protected boolean verifyDrawable(Drawable drawable) {
        // Lets invalidate and schedule callbacks coming from the foreground be accepted by this
        // view.
        return super.verifyDrawable(drawable) || drawable == this.q;
    }
}
