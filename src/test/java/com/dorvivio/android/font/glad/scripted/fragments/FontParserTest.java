/*
 * Feeds three font descriptions, one at a time, through the same FontParser and checks the list it
 * builds up. The expected rules are these: the display name comes from the displayname attribute
 * and is empty when that attribute is absent. The TTF is the last filename element, and an empty
 * filename gives a question mark.
 */
package com.dorvivio.android.font.glad.scripted.fragments;

import static org.junit.Assert.assertEquals;

import com.dorvivio.android.font.glad.scripted.adapters.Fonts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** FontParser's rules on font descriptions that the test gives. */
@RunWith(RobolectricTestRunner.class)
public class FontParserTest {

    @Test
    public void readsNameAndLastFilenameWithDefaults() {
        // FontParser is an inner class, so creating it needs a FontListFragment instance; no
        // fragment transaction is made.
        FontListFragment.FontParser parser = new FontListFragment().new FontParser();
        parse(parser, "<font displayname='A'><file><filename>a1.ttf</filename><filename>a2.ttf</filename></file></font>");
        parse(parser, "<font><file><filename>b.ttf</filename></file></font>");
        parse(parser, "<font displayname='C'><file><filename/></file></font>");

        List<Fonts> fonts = parser.getList();
        assertEquals(3, fonts.size());
        assertEquals("A", fonts.get(0).getName());
        assertEquals("a2.ttf", fonts.get(0).getTTF());
        assertEquals("", fonts.get(1).getName());
        assertEquals("b.ttf", fonts.get(1).getTTF());
        assertEquals("?", fonts.get(2).getTTF());
    }

    private static void parse(FontListFragment.FontParser parser, String xml) {
        parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }
}
