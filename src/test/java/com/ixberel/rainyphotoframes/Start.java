/*
 * Runs the app's launch path without a device. It builds the launcher activity under Robolectric
 * and polls until that activity starts the next screen. It then builds that screen from the
 * captured intent and draws its window to a PNG under target/ so the result can be looked at.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.ixberel.rainyphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.ixberel.rainyphotoframes.activities.Act_Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: `mvn -B test -Dtest=Start` runs the app from its launcher activity under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest, so the test follows whatever activity is
        // declared as the entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs the create, start and resume steps so the splash begins its timer.
        Activity splash = Robolectric.buildActivity(Act_Splash_Screen.class, launch).setup().get();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Showing: " + splash.getClass().getSimpleName());
        // Waits up to 5000 ms for the splash to start the next activity.
        Intent next = waitForNextActivity(splash, 5000);
        // The next activity's class is loaded from the intent's component name, so any target
        // works.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing: " + main.getClass().getSimpleName());
        View root = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory. try-with-resources closes the stream even
        // when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/" + main.getClass().getSimpleName() + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/" + main.getClass().getSimpleName() + ".png");
    }

    /** The splash hands over from its own thread after its delay. */
    static Intent waitForNextActivity(Activity splash, long millis) throws InterruptedException {
        // Deadline for the polling loop below.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            // Polls every 50 ms instead of blocking, since the hand-over happens on the splash's
            // own thread.
            Thread.sleep(50);
        }
        // Reaching the deadline fails the test instead of returning null.
        throw new AssertionError("the splash did not hand over");
    }
}
