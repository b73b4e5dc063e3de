package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;

/**
 * Shows the splash for up to splashDelay ms, or less if the screen is touched, then opens
 * Act_Main.
 */
public class Act_Splash_Screen extends AppCompatActivity {

    /**
     * The thread to process splash screen events
     */
    private Thread splashThread;
    /**
     * The amount of time to wait before launching the main screen
     * via the splash thread.
     */
    protected int splashDelay = 3000;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        // The thread to wait for splash screen events

        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Inside the anonymous Thread, "this" is the thread itself, the same monitor
                    // onTouchEvent notifies.
                    synchronized (this) {
                        // Wait given period of time or exit on touch
                        wait(splashDelay);
                    }

                } catch (InterruptedException ex) {
                    // Interruption only ends the wait early
                } finally {
                    finish();

                    // Run next activity
                    Intent intent = new Intent();
                    intent.setClass(Act_Splash_Screen.this, Act_Main.class);
                    startActivity(intent);
                    finish();

                    try {
                        // Act_Main is already started, so this only keeps the background thread
                        // alive for another splashDelay.
                        Thread.sleep(splashDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        splashThread.start();

    }


    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            // notifyAll requires holding this monitor, or it throws IllegalMonitorStateException.
            synchronized (splashThread) {
                splashThread.notifyAll();
            }
        }
        // Returning true consumes every touch event on this screen.
        return true;
    }


}
