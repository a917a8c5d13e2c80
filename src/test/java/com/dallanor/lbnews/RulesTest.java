/*
 * Plain JUnit checks with no Robolectric or AppTestBase: they build Message and clsDateDiff
 * directly and need no app or server.
 */
package com.dallanor.lbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

/** The rules under the list: Message's two descriptions and link, and the time ago of a row. */
public class RulesTest {

    @Test
    public void displayedDescriptionIsCutByTheFontSize() {
        Message message = new Message();
        // The first argument is the font size; at 22, a text of up to 150 characters shows whole.
        message.setDescription(22, "short");
        assertEquals("short", message.getDisplayedDescription());

        String text = new String(new char[400]).replace('\0', 'a');
        message.setDescription(22, text);
        assertEquals(text, message.getDescription());
        // Longer text stays whole in getDescription but shows only the first 150 characters plus
        // "...". At size 30 the cut falls at 110, and exactly 150 characters at size 22 are not
        // cut.
        assertEquals(text.substring(0, 150) + "...", message.getDisplayedDescription());
        message.setDescription(30, text);
        assertEquals(text.substring(0, 110) + "...", message.getDisplayedDescription());
        message.setDescription(22, text.substring(0, 150));
        assertEquals(text.substring(0, 150), message.getDisplayedDescription());
    }

    @Test
    public void linkIsNullWhenTheTextIsNoUrl() {
        Message message = new Message();
        message.setLink("not a link");
        assertNull(message.getLink());
        message.setLink("https://news.example/x");
        assertEquals("https://news.example/x", message.getLink().toString());
    }

    @Test
    public void timeAgoTakesTheLargestUnitUnderItsLimit() {
        clsDateDiff diff = new clsDateDiff();
        Date start = new Date(1_000_000_000_000L);
        // Results are compared exactly, including the double space here and the leading and
        // trailing spaces below; the two-minute case checks only the start.
        assertEquals("منذ  ثانية", diff.getDiffDate(start, new Date(start.getTime() + 1000)));
        assertTrue(diff.getDiffDate(start, new Date(start.getTime() + 2 * 60_000)).startsWith("منذ دقيقتين"));
        assertEquals(" منذ 5 ساعات ", diff.getDiffDate(start, new Date(start.getTime() + 5 * 3_600_000L)));
        assertEquals(" منذ 30 يوم ", diff.getDiffDate(start, new Date(start.getTime() + 30 * 86_400_000L)));
    }
}
