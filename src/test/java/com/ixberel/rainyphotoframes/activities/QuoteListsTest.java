/*
 * Robolectric tests cover the quote category list, a category's quote list and the favourites
 * list. Each is opened in pick mode, from a plain intent, or manage mode, through the menu's
 * manage entry. `tapFor` clicks a row and pops the for-result intent, `build` turns it into the
 * next screen, and `answers` feeds back RESULT_OK and checks the code passed upward. Favourites
 * are shared through FavoritesStore. The tests read the raw JSON in "pref_favorite_quotes" to
 * check what is persisted.
 */
package com.ixberel.rainyphotoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixberel.rainyphotoframes.Quotes_Files.Quote;
import com.ixberel.rainyphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.state.FavoritesStore;
import app.state.QuoteRegistry;

@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {

    /** J15: categories with MyQuotes first only when favourites exist; a pick further down returns as 777; Title means manage mode. */
    @Test
    public void quoteCategories() {
        Act_Quotes quotes = pickMode();
        assertFalse(QuoteRegistry.isManageMode);
        ListView list = quotes.findViewById(R.id.quotes_list);
        // With no favourites stored there are 10 categories, so row 1 is Wedding; once a favourite
        // exists there are 11, with MyQuotes at row 0.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("BirthDay", list.getAdapter().getItem(0));
        IntentForResult detail = tapFor(quotes, list, 1, Act_Quotes_Detail.class, QuoteRegistry.quotesDetailRequestCode);
        assertEquals("Wedding", detail.intent.getStringExtra("QuoteCategory"));
        // 777 is the code this list passes up after the detail screen answers it.
        answers(quotes, detail, 777);
        // A favourite is stored and a fresh category screen is built, so its list is computed with
        // the favourite present.
        store("Mine");
        quotes = pickMode();
        list = quotes.findViewById(R.id.quotes_list);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("MyQuotes", list.getAdapter().getItem(0));
        // The MyQuotes row opens the favourites screen with textEffectRequestCode rather than
        // quotesDetailRequestCode, yet still answers upward with 777.
        answers(quotes, tapFor(quotes, list, 0, Act_Favorite_Quotes.class, QuoteRegistry.textEffectRequestCode), 777);
        Act_Quotes manage = manageMode();
        assertTrue(QuoteRegistry.isManageMode);
        assertEquals("Manage Quotes", manage.getTitle().toString());
    }

    /** J16 pick mode: the category's quotes; a tap opens text effects and its answer returns as 888. */
    @Test
    public void quotesOfACategoryPick() {
        Act_Quotes quotes = pickMode();
        Act_Quotes_Detail detail = build(tapFor(quotes, quotes.findViewById(R.id.quotes_list), 0,
                Act_Quotes_Detail.class, QuoteRegistry.quotesDetailRequestCode), Act_Quotes_Detail.class);
        ListView list = detail.findViewById(R.id.quotes_detail_list);
        // The expected rows come from the same Quote.quotesForCategory call for the category at
        // row 0, so count and text stay in step with the data.
        List<Quote> expected = Quote.quotesForCategory("BirthDay");
        assertEquals(expected.size(), list.getAdapter().getCount());
        // Row 2's text must travel to the text effect screen as the "Quote" extra.
        IntentForResult effect = tapFor(detail, list, 2, Act_Text_Effect.class, QuoteRegistry.detailTextEffectRequestCode);
        assertEquals(expected.get(2).getText(), effect.intent.getStringExtra("Quote"));
        // The detail screen passes the answer upward as 888 with the MESSAGE extra unchanged.
        answers(detail, effect, 888);
    }

    /** J16 manage mode: a tap stores a favourite (kept after a restart), a second tap removes it. */
    @Test
    public void quotesOfACategoryToggleFavourite() {
        Act_Quotes manage = manageMode();
        // The started intent is kept so the detail screen can be built a second time from it,
        // which acts as a restart.
        IntentForResult started = tapFor(manage, manage.findViewById(R.id.quotes_list), 0,
                Act_Quotes_Detail.class, QuoteRegistry.quotesDetailRequestCode);
        ListView list = build(started, Act_Quotes_Detail.class).findViewById(R.id.quotes_detail_list);
        String text = Quote.quotesForCategory("BirthDay").get(1).getText();
        assertEquals(R.drawable.fav_normal, icon(list, 1));
        tap(list, 1);
        assertEquals(R.drawable.fav_selected, icon(list, 1));
        // The raw preference value is compared with Gson's JSON for a one-item list, so the
        // storage format is checked, not only the store's read-back.
        assertEquals(json(text), stored());
        assertEquals(Arrays.asList(text), new FavoritesStore(RuntimeEnvironment.getApplication()).getFavorites());
        // The second screen starts with the icon already selected, which shows the favourite was
        // read back from storage.
        list = build(started, Act_Quotes_Detail.class).findViewById(R.id.quotes_detail_list);
        assertEquals(R.drawable.fav_selected, icon(list, 1));
        tap(list, 1);
        assertEquals(R.drawable.fav_normal, icon(list, 1));
        // After removal the stored value is an empty JSON array, not null or a missing key.
        assertEquals("[]", stored());
    }

    /** J17 pick mode: the stored favourites; a tap opens text effects and its answer returns as 888. */
    @Test
    public void myQuotesPick() {
        store("First", "Second");
        Act_Favorite_Quotes fav = myQuotes(pickMode());
        ListView list = fav.findViewById(R.id.favoritequote_list);
        assertEquals(2, list.getAdapter().getCount());
        // In pick mode the edit button that adds custom quotes is hidden.
        assertEquals(View.GONE, fav.findViewById(R.id.favoritequote_edit).getVisibility());
        IntentForResult effect = tapFor(fav, list, 1, Act_Text_Effect.class, QuoteRegistry.textEffectRequestCode);
        assertEquals("Second", effect.intent.getStringExtra("Quote"));
        answers(fav, effect, 888);
    }

    /** J17 manage mode: empty input only toasts; a custom quote is added and a row deleted, both stored. */
    @Test
    public void myQuotesAddAndDelete() {
        store("First", "Second");
        Act_Favorite_Quotes fav = myQuotes(manageMode());
        ListView list = fav.findViewById(R.id.favoritequote_list);
        // Whitespace-only input counts as empty: it only shows a toast and leaves storage
        // unchanged, while the dialog still closes.
        addQuote(fav, "  ");
        assertEquals("Please enter quote.", ShadowToast.getTextOfLatestToast());
        assertEquals(json("First", "Second"), stored());
        addQuote(fav, "Mine");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(json("First", "Second", "Mine"), stored());
        // Idling lays out the list, so getChildAt(0) returns a row view.
        shadowOf(Looper.getMainLooper()).idle();
        // In the favourites list the row's favourite icon deletes that row; row 0 is "First", so
        // "Second" and "Mine" remain in order.
        list.getChildAt(0).findViewById(R.id.quotes_detail_design_img_favorite).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(json("Second", "Mine"), stored());
    }

    /**
     * An explicit intent with no extras: the absence of a Title extra is what puts the screen in
     * pick mode.
     */
    private static Act_Quotes pickMode() {
        return Robolectric.buildActivity(Act_Quotes.class, new Intent(RuntimeEnvironment.getApplication(), Act_Quotes.class)).setup().get();
    }

    /**
     * Going through the menu adds the "Title" extra the menu attaches, which switches the screen
     * to manage mode.
     */
    private static Act_Quotes manageMode() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.img_manage_quotes).performClick();
        return Robolectric.buildActivity(Act_Quotes.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Row 0 must be MyQuotes, so favourites have to be stored before the category screen passed in
     * was built.
     */
    private static Act_Favorite_Quotes myQuotes(Act_Quotes quotes) {
        return build(tapFor(quotes, quotes.findViewById(R.id.quotes_list), 0,
                Act_Favorite_Quotes.class, QuoteRegistry.textEffectRequestCode), Act_Favorite_Quotes.class);
    }

    private static <T extends Activity> T build(IntentForResult started, Class<T> screen) {
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /**
     * ListView only has child views for visible rows, so the child index is the position minus the
     * first visible position; the position must be on screen.
     */
    private static void tap(ListView list, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
    }

    /**
     * Consumes one for-result intent and checks both its target screen and request code before
     * returning it.
     */
    private static IntentForResult tapFor(Activity screen, ListView list, int pos, Class<?> next, int request) {
        tap(list, pos);
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(next.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        return started;
    }

    /**
     * The "Picked" MESSAGE value lets the caller check the extra is passed up unchanged along with
     * the screen's own result code.
     */
    private static void answers(Activity screen, IntentForResult started, int result) {
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "Picked"));
        assertTrue(screen.isFinishing());
        assertEquals(result, shadowOf(screen).getResultCode());
        assertEquals("Picked", shadowOf(screen).getResultIntent().getStringExtra("MESSAGE"));
    }

    /**
     * The child index equals the position here, which holds only while the first visible row is 0;
     * getCreatedFromResId works because the icon is set from a drawable resource.
     */
    private static int icon(ListView list, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView view = list.getChildAt(pos).findViewById(R.id.quotes_detail_design_img_favorite);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The latest dialog is taken to be the one the edit button just opened.
     */
    private static void addQuote(Activity fav, String text) {
        fav.findViewById(R.id.favoritequote_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_custom_quote_edt_quote)).setText(text);
        dialog.findViewById(R.id.add_custom_quote_img_done_add_quote).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void store(String... quotes) {
        new FavoritesStore(RuntimeEnvironment.getApplication()).setFavorites(new ArrayList<>(Arrays.asList(quotes)));
    }

    /**
     * Mode 0 is MODE_PRIVATE; null means the key was never written.
     */
    private static String stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_favorite_quotes", 0).getString("key_favorite_quote", null);
    }

    /**
     * Builds the expected JSON with Gson the same way the stored list is compared above, e.g.
     * ["First","Second"].
     */
    private static String json(String... quotes) {
        return new Gson().toJson(Arrays.asList(quotes));
    }
}
