/*
 * Checks the details screen, the web page screen and TestViewHolder against messages set as the
 * application's current one, or against notification extras. Screens are built with Robolectric
 * and read through shadows: the web view's last loaded data or URL, the source icon's drawable and
 * the next started activity.
 */
package com.dallanor.lbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

public class DetailsTest extends AppTestBase {

    /**
     * The description carries a newline so its HTML form can be checked, and is cut at font 22.
     */
    private static Message message(String source, String link) {
        Message message = new Message();
        message.setTitle("Title");
        message.setDescription(22, "Line one\nline two");
        message.setDate("2026-12-15 09:30:00");
        message.setLink(link);
        message.setImage("");
        message.setSource(source);
        return message;
    }

    @Test
    public void detailsShowTheCurrentMessage() throws Exception {
        app.setCurrentMessage(message("lbc", "https://news.example/1"));
        NotifDetails details = Robolectric.buildActivity(NotifDetails.class).setup().get();

        // Only the time of day of the message's date shows here.
        assertEquals("09:30", ((TextView) details.findViewById(R.id.txtDetailsPubDate)).getText().toString());
        // The expected text comes from formatTimeAgo itself, so the check tests wiring rather than
        // wording.
        assertEquals(details.formatTimeAgo(Constants.FORMATTER.parse("2026-12-15 09:30:00"), new Date()),
                ((TextView) details.findViewById(R.id.txtDetailsDiffPubDate)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgSourceDetails).getVisibility());
        assertEquals(R.drawable.lbc, shadowOf(details.sourceIcon).getCreatedFromResId());
        String html = shadowOf((WebView) details.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        // Line breaks in the description become <BR/> in the HTML the web view loads.
        assertTrue(html, html.contains("Line one<BR/>line two"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnmoreinfo).getVisibility());
        // Share text is the title, a blank line, then the link.
        assertTrue(details.createShareIntent().getStringExtra(Intent.EXTRA_TEXT).startsWith("Title\n\nhttps://news.example/1\n\n"));

        details.findViewById(R.id.btnmoreinfo).performClick();
        assertEquals(DetailsWebActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // An unknown source and an empty link, which setLink leaves null.
        app.setCurrentMessage(message("unknown", ""));
        details = Robolectric.buildActivity(NotifDetails.class).setup().get();
        // No icon for an unknown source, and no more-info button without a link.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.imgSourceDetails).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.btnmoreinfo).getVisibility());
        // Without a link the share text goes from the title straight to the "Shared via" line.
        assertTrue(details.createShareIntent().getStringExtra(Intent.EXTRA_TEXT).startsWith("Title\n\nShared via"));
    }

    /**
     * Notification extras build a new message that replaces the current one, so the old link and
     * source must not appear.
     */
    @Test
    public void detailsNotificationOpensItsOwnArticle() {
        app.setCurrentMessage(message("lbc", "https://news.example/old"));
        Intent intent = new Intent(app, NotifDetails.class).putExtra("NOTIFICATION_DATA", "Notice")
                .putExtra("NOTIFICATION_URL", "https://news.example/pushed").putExtra("NOTIFICATION_TITLE", "Pushed")
                .putExtra("NOTIFICATION_DESC", "Pushed text").putExtra("NOTIFICATION_DATE", "2026-12-15 10:00:00")
                .putExtra("NOTIFICATION_SOURCE", "mtv").putExtra("NOTIFICATION_IMAGE", "");

        NotifDetails details = Robolectric.buildActivity(NotifDetails.class, intent).setup().get();

        assertEquals("Pushed", app.getCurrentMessage().getTitle());
        assertEquals("https://news.example/pushed", app.getCurrentMessage().getLink().toString());
        assertEquals("10:00", ((TextView) details.findViewById(R.id.txtDetailsPubDate)).getText().toString());
        assertEquals(R.drawable.mtv, shadowOf(details.sourceIcon).getCreatedFromResId());
        String html = shadowOf((WebView) details.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Pushed text"));
    }

    @Test
    public void webPageScreenLoadsTheLink() {
        app.setCurrentMessage(message("lbc", "https://news.example/page"));
        DetailsWebActivity web = Robolectric.buildActivity(DetailsWebActivity.class).setup().get();

        // The web view gets the link's full text and the toolbar the message title.
        assertEquals("https://news.example/page", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Title", web.getSupportActionBar().getTitle());
    }

    /**
     * TestViewHolder finds its views by the ids textViewdata and imageView, so the row is built by
     * hand with just those two.
     */
    @Test
    public void itemHolderBindsItsViews() {
        android.widget.LinearLayout item = new android.widget.LinearLayout(app);
        TextView text = new TextView(app);
        text.setId(R.id.textViewdata);
        android.widget.ImageView image = new android.widget.ImageView(app);
        image.setId(R.id.imageView);
        item.addView(text);
        item.addView(image);

        TestViewHolder holder = new TestViewHolder(item);

        assertEquals(text, holder.textView);
        assertEquals(image, holder.imageView);
        assertNotNull(holder.itemView);
    }
}
