/*
 * Drives MainActivity under Robolectric through the font list built from the assets and through
 * the back-key rating dialog, whose answer lands in DBAdapter's table. Each test launches with
 * AsyncTasks run inline and the looper idled, so the list has loaded before any assertion.
 * pressBack dispatches a back key-down and returns the newest dialog. storedFlag reads the newest
 * flag row back through a fresh DBAdapter.
 */
package com.dorvivio.android.font.glad.scripted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.glad.scripted.adapters.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The font list and the rate-me dialog, started from the launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String MARKET = "market://details?id=com.dorvivio.android.font.glad.scripted";
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.dorvivio.android.font.glad.scripted";

    private MainActivity activity;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFontsFromAssetsAndOpensPreviewOnTap() {
        ListView list = activity.findViewById(R.id.lvFonts);
        // The test assets are expected to describe exactly one font.
        assertEquals(1, list.getAdapter().getCount());
        TextView card = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("DejaVu Sans Mono", card.getText().toString());

        // A tap on the first card is expected to start PreviewActivityNew with the font's display
        // name and TTF file name as extras.
        list.performItemClick(card, 0, 0);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivityNew.class.getName(), preview.getComponent().getClassName());
        assertEquals("DejaVu Sans Mono", preview.getStringExtra("fontName"));
        assertEquals("DejaVuSansMono.ttf", preview.getStringExtra("ttf"));
    }

    @Test
    public void sureStoresSureAndOpensMarket() {
        Dialog dialog = pressBack();
        assertTrue(dialog.isShowing());

        // The rate button is expected to store SURE and to open the store page through its
        // market-scheme link.
        dialog.findViewById(R.id.appirater_rate_button).performClick();

        assertEquals("SURE", storedFlag());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());
    }

    @Test
    public void sureOpensWebLinkWhenNoStoreAppAnswers() {
        // checkActivities(true) makes startActivity fail for any intent that nothing resolves.
        // Only the web-link intent is registered here, so the market intent fails and the test
        // expects the web link to be started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), new ResolveInfo());

        pressBack().findViewById(R.id.appirater_rate_button).performClick();

        assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notNowStoresNotNowAndFinishes() {
        pressBack().findViewById(R.id.appirater_cancel_button).performClick();

        assertEquals("NOTNOW", storedFlag());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterSureFinishesWithoutDialog() {
        // A stored SURE answer is expected to make back finish the activity directly, without
        // showing a dialog.
        DBAdapter db = new DBAdapter(activity);
        db.open();
        db.insertPlay("01/01/2026 10:00:00.000", "SURE");
        db.close();

        Dialog dialog = pressBack();

        assertTrue(activity.isFinishing());
        // The latest dialog may be null when no dialog was ever shown, hence the null check.
        assertFalse(dialog != null && dialog.isShowing());
    }

    private Dialog pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowDialog.getLatestDialog();
    }

    private String storedFlag() {
        DBAdapter db = new DBAdapter(activity);
        db.open();
        Cursor cursor = db.fetchFlag();
        // With no row yet this returns null instead of throwing, because moveToFirst returns false
        // on an empty cursor.
        String flag = cursor.moveToFirst() ? cursor.getString(0) : null;
        db.close();
        return flag;
    }
}
