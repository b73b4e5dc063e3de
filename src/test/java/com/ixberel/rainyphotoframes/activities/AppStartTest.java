/*
 * Checks the start of the app under Robolectric. The application must be Global with the universal
 * image loader already set up, and the launcher must resolve to the splash. A touch on the splash
 * must start Act_Main. The splash delay is raised far beyond the test's two-second window, so any
 * hand-over seen can only come from the touch.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixberel.rainyphotoframes.Quotes_Files.Global;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs on the default Robolectric graphics mode, since no pixels are checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** J1: the launcher starts the splash under Global with the image loader set up; a touch hands over to Act_Main before the delay. */
    @Test
    public void launcherSplashTouchOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Global is the application class the manifest declares, and its setup must have run
        // before any activity.
        assertTrue(app instanceof Global);
        assertTrue(ImageLoader.getInstance().isInited());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher is the splash before the test builds it.
        assertEquals(Act_Splash_Screen.class.getName(), launch.getComponent().getClassName());
        ActivityController<Act_Splash_Screen> controller = Robolectric.buildActivity(Act_Splash_Screen.class, launch);
        // Set on the instance from get() before setup runs onCreate, so the 20000 ms delay applies
        // to this run.
        controller.get().splashDelay = 20000;
        Act_Splash_Screen splash = controller.setup().get();
        View content = splash.findViewById(android.R.id.content);
        // Converts the content view's centre into window coordinates, which activity-level
        // dispatchTouchEvent expects.
        int[] at = new int[2];
        content.getLocationInWindow(at);
        Intent next = null;
        long end = System.currentTimeMillis() + 2000;
        // Touches repeat every 50 ms for up to 2000 ms, because the hand-over may show up only
        // after a later check.
        while (next == null && System.currentTimeMillis() < end) {
            long t = SystemClock.uptimeMillis();
            // The down time equals the event time, and meta state 0 means no modifier keys.
            splash.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                    at[0] + content.getWidth() / 2f, at[1] + content.getHeight() / 2f, 0));
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("no hand-over after the touch", next);
        // The touch must lead straight to Act_Main.
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());
    }
}
