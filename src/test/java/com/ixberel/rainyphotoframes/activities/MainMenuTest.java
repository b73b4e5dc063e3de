/*
 * Robolectric tests drive the main menu activity through its full lifecycle. At start they read
 * the permission request it made and the ad log lines it wrote. They then click each menu entry
 * and check which screen the next started intent names, and which extras or static QuoteRegistry
 * flags go with it. Back presses are replayed against the simulated main-looper clock. The two
 * helpers share no state, and each test builds its own activity.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ixberel.rainyphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.state.QuoteRegistry;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * setup() runs create, start and resume, so the views exist and onCreate side effects such as
     * the permission request have already happened before any assertion runs.
     */
    private static Act_Main start() {
        return Robolectric.buildActivity(Act_Main.class, new Intent()).setup().get();
    }

    /**
     * Each call pops one intent from the shadow's started-activity queue, so clicks must be
     * checked in the order they happen; if the click started nothing, next is null and the
     * getComponent call fails.
     */
    private static Intent click(Act_Main main, int id, Class<?> expected) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** J2: each of the 7 entries opens its screen with its extras; permissions are requested; ad calls reach the stand-in. */
    @Test
    public void entriesOpenTheirScreensWithPermissionsAndAds() {
        // CAMERA is granted before the activity starts, so the assertion below can show that an
        // already granted permission is left out of the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Act_Main main = start();
        // Only the last request is inspected: it must carry request code 10 and exactly 10
        // permission names, including both storage permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        List<String> asked = List.of(request.requestedPermissions);
        // The list is passed as the failure message so a mismatch prints every requested name.
        assertEquals(asked.toString(), 10, asked.size());
        assertTrue(asked.containsAll(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
        assertFalse(asked.contains(Manifest.permission.CAMERA));
        List<String> ads = new ArrayList<>();
        // The first space-separated word of each message is taken as the call name, e.g.
        // "AdView.loadAd ..." gives "AdView.loadAd"; containsAll ignores order and any extra
        // calls.
        ShadowLog.getLogsForTag("AdStandIn").forEach(l -> ads.add(l.msg.split(" ")[0]));
        assertTrue(ads.toString(), ads.containsAll(List.of("MobileAds.initialize", "AdView.loadAd", "InterstitialAd.loadAd")));

        // Null extras means the snaps entry attaches no bundle at all, not merely an empty one.
        assertNull(click(main, R.id.btn_your_snaps, Act_Your_Snaps_Images.class).getExtras());
        click(main, R.id.img_photos, Act_Gallery_Photo_Select.class);
        // The flag is set to true first, so the check after the quotes click proves that entry
        // resets it rather than finding it already false.
        QuoteRegistry.isGridCollage = true;
        click(main, R.id.img_quotes, Act_Quote_Background.class);
        assertFalse(QuoteRegistry.isGridCollage);
        assertEquals("Manage Quotes", click(main, R.id.img_manage_quotes, Act_Quotes.class).getStringExtra("Title"));
        assertEquals("FamousPeople", click(main, R.id.img_famous, Act_Famous_People_Emoji_Quote.class).getStringExtra("ForActivity"));
        // The grid entry opens the same background screen as the quotes entry; only the registry
        // flag tells the two apart.
        click(main, R.id.img_grid, Act_Quote_Background.class);
        assertTrue(QuoteRegistry.isGridCollage);
        assertEquals("Emoji", click(main, R.id.img_emojis, Act_Famous_People_Emoji_Quote.class).getStringExtra("ForActivity"));
    }

    /** J2: first back hints and stays, a second back within 3 s finishes, after 3 s one back only hints again. */
    @Test
    public void backTwiceWithinThreeSecondsCloses() {
        Act_Main main = start();
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Press BACK again"));
        assertFalse(main.isFinishing());
        // Advancing the looper clock by the full 3 s lets the first press's window expire, so the
        // next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clearing toasts makes the next toast check see only what the second press shows.
        ShadowToast.reset();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Press BACK again"));
        // 2.5 s after the re-armed press is still inside the 3 s window, so this third press
        // finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
