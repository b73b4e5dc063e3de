/*
 * Moves the touched view by the finger's offset from where it went down, measured from the view's
 * position at that moment. It calls back into the editor activity only when the touch never became
 * a drag.
 */
package com.ixberel.rainyphotoframes.MyWidgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixberel.rainyphotoframes.activities.Act_Edit_Gallery_Image;

/**
 * Drags a quote view over the picture. A tap that moves less than the touch slop shows the
 * quote's edit and remove icons instead.
 */
public class TouchListener implements View.OnTouchListener {

    private final Act_Edit_Gallery_Image activity;
    /**
     * Screen coordinates are used because the view moves under the finger, which would shift
     * positions measured inside the view.
     */
    private float downRawX, downRawY, startX, startY;
    private boolean dragging;

    public TouchListener(Act_Edit_Gallery_Image activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Once the slop is passed, dragging stays on for the rest of the gesture, so
                // coming back near the start point still moves the view.
                if (dragging || Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    v.setX(startX + dx);
                    v.setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    activity.showBorderOnClickedView(v);
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps MOVE and UP coming to this listener.
        return true;
    }
}
