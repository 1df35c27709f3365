/*
 * Launches PreviewActivityNew with the same two extras that a list tap sends, then checks the
 * action bar, the info line and the sample sentences. The title is expected to be the font name
 * with the up arrow enabled. The info text is expected to be font_info formatted with that name.
 * Each of six sample views is expected to hold a sentence from the sentences array, drawn in one
 * typeface that differs from the info line's.
 */
package com.dorvivio.android.font.glad.scripted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The preview, started with the intent that a tap on the list sends. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityNewTest {

    @Test
    public void showsFontNameInfoAndSixSentencesInTheFont() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivityNew.class)
                .putExtra("fontName", "DejaVu Sans Mono")
                .putExtra("ttf", "DejaVuSansMono.ttf");
        PreviewActivityNew activity = Robolectric.buildActivity(PreviewActivityNew.class, intent).setup().get();

        ActionBar bar = activity.getSupportActionBar();
        assertEquals("DejaVu Sans Mono", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(activity.getString(R.string.font_info, "DejaVu Sans Mono"),
                ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());

        List<String> sentences = Arrays.asList(activity.getResources().getStringArray(R.array.sentences));
        Typeface typeface = ((TextView) activity.findViewById(R.id.textView010)).getTypeface();
        assertNotNull(typeface);
        // A typeface equal to the info line's would mean the TTF was not applied to the samples.
        assertNotEquals(((TextView) activity.findViewById(R.id.tv_info)).getTypeface(), typeface);
        for (int id : new int[]{R.id.textView010, R.id.textView01, R.id.textView1,
                R.id.textView2, R.id.textView3, R.id.textView4}) {
            TextView sample = activity.findViewById(id);
            // Trimming lets a sample carry surrounding whitespace and still match its array entry.
            assertTrue(sentences.contains(sample.getText().toString().trim()));
            assertEquals(typeface, sample.getTypeface());
        }

        // The up arrow leads to the parent that the manifest names.
        assertEquals(MainActivity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
