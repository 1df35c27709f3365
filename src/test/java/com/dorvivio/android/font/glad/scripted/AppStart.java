/*
 * Renders the launcher under Robolectric with FeedServer running and saves the drawn screen as a
 * PNG. AsyncTasks run inline, so the feed and thumbnail downloads finish during setup, and idling
 * the main looper delivers their results. The decor view is then measured, laid out and drawn at a
 * fixed size before the bitmap is compressed to a file. The server is stopped in finally, so a
 * failed step does not leave its port bound.
 */
package com.dorvivio.android.font.glad.scripted;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.FeedServer;

/**
 * Starts the app under Robolectric, its host here, with the feed stand-in serving, and writes the
 * launcher's screen to target/screens/main.png. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer feed = FeedServer.start();
        try {
            ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // 720 by 1280 pixels matches the configured 360 by 640 dp at xhdpi, where one dp is
            // two pixels.
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            // Idling again lets work posted during layout finish before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));

            File file = new File("target/screens/main.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + file.getAbsolutePath());
        } finally {
            feed.stop();
        }
    }
}
