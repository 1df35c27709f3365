/*
 * Checks the other-apps grid under Robolectric in three states: FeedServer running and the feed
 * read, no active network, and no server, so the download fails. AsyncTasks normally run inline,
 * and launch idles the main looper before returning. One test instead queues the tasks and runs
 * them only after the activity is recreated. The server is stopped after each test that started
 * it.
 */
package com.dorvivio.android.font.glad.scripted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.android.font.glad.scripted.utils.JSONfunctions;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.FeedServer;

/** The other-apps part of the launcher, against the feed stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsFragmentTest {
    private FeedServer feed;

    @Before
    public void inlineTasks() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopFeed() {
        if (feed != null) {
            feed.stop();
        }
    }

    @Test
    public void onlineShowsFeedInGridAndOpensPlayUrlOnTap() throws Exception {
        feed = FeedServer.start();
        MainActivity activity = launch();

        GridView grid = activity.findViewById(R.id.gridView);
        // The served feed is expected to list three apps, and the no-data layout stays hidden once
        // it loads.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout_no_data).getVisibility());
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("Round Fonts", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());

        // The click is at position 0, so the opened link is expected to be the first feed entry's
        // store URL, not that of the cell built for position 2.
        grid.performItemClick(cell, 0, 0);

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/apps/handwriting-fonts", open.getDataString());
    }

    @Test
    public void downloadFinishingAfterRecreateFillsTheNewGrid() throws Exception {
        feed = FeedServer.start();
        List<Runnable> queued = new ArrayList<>();
        // Collecting the tasks instead of running them keeps the feed download pending across
        // recreate, so its result can arrive only after the new activity exists.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        controller.recreate();
        // Running the queued tasks and then idling delivers the download that began before
        // recreate; the test expects it to fill the recreated activity's grid.
        for (Runnable task : queued) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = controller.get().findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void offlineShowsWarningAndDownloadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes CheckInternetConnection report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = launch();

        ImageView warning = activity.findViewById(R.id.main_warning_image);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(R.drawable.warning192, shadowOf(warning.getDrawable()).getCreatedFromResId());
        assertEquals("No internet connection!",
                ((TextView) activity.findViewById(R.id.main_warning_textview)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.other_apps_title).getVisibility());
        // When offline, no adapter is expected on the grid, so no feed is downloaded.
        assertNull(((GridView) activity.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void failedDownloadShowsNoDataLayout() {
        // No server is started here, so the feed request fails, and the no-data layout is expected
        // in place of the grid.
        MainActivity activity = launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.other_apps_title).getVisibility());
        assertNull(((GridView) activity.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void feedErrorsGiveNull() throws Exception {
        feed = FeedServer.start();
        // A path the server lacks gets a 404, and a PNG body is not a JSON array, so both calls
        // are expected to return null.
        assertNull(JSONfunctions.getJSONfromURL("https://apps.example/other-apps/missing.json"));
        assertNull(JSONfunctions.getJSONfromURL("https://apps.example/other-apps/thumb1.png"));
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
