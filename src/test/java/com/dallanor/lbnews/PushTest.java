/*
 * Drives MyFirebaseMessagingService and notifBox under Robolectric. receive turns key/value pairs
 * into a data-only RemoteMessage, delivers it to a newly set-up service and returns the
 * notification that was posted. opens reads back the intent behind that notification's tap. The
 * tests check which screen each "enotif" kind opens and what it carries, that sound and vibration
 * follow the preferences, and that empty or incomplete messages post nothing. They then press
 * notifBox's buttons, register a new token with the server from startServer, and watch the main
 * screen subscribe to the news topic.
 */
package com.dallanor.lbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dallanor.gcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PushTest extends AppTestBase {

    /**
     * Takes alternating keys and values, so the count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException at data[i + 1]. Returns the first notification posted for
     * this one message, or null when none was posted.
     */
    private Notification receive(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("news@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears what earlier calls in the same test posted. Without this, get(0) could return an
        // older notification, and an empty list would not prove that this message posted nothing.
        manager.cancelAll();
        // A fresh service instance per call, so only the app's preferences carry over between
        // messages, as the sound and vibrate checks below rely on.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static Intent opens(Notification notification) {
        // The Intent that the PendingIntent was built from, read without sending it, so its target
        // class and extras can be checked.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessagesPostNotificationsByKind() {
        // Kind 1 opens notifBox, and the text loses its markup and the hash sign, so "<b>Big</b>
        // #news" arrives as "Big news" in NOTIFICATION_DATA.
        Notification box = receive("enotif", "1", "Notice", "<b>Big</b> #news", "url", "https://news.example/b",
                "playstore", "0", "voteresult", "1", "winner", "0");
        // The short class name is relative to the package and starts with a dot, ".notifBox",
        // which substring(1) drops.
        assertEquals("notifBox", opens(box).getComponent().getShortClassName().substring(1));
        assertEquals("Big news", opens(box).getStringExtra("NOTIFICATION_DATA"));
        assertEquals("1", opens(box).getStringExtra("NOTIFICATION_VOTERESULTS"));
        assertEquals(Constants.CHANNEL_ID, box.getChannelId());

        // Kind 2 opens NotifDetails with the whole description; an empty image value still posts
        // the notification.
        Notification details = receive("enotif", "2", "Notice", "Article", "url", "https://news.example/a",
                "title", "Title", "desc", "Whole text", "pubDate", "2026-12-15 09:30:00", "source", "mtv", "image", "");
        assertEquals(NotifDetails.class.getName(), opens(details).getComponent().getClassName());
        assertEquals("Whole text", opens(details).getStringExtra("NOTIFICATION_DESC"));

        Notification simple = receive("enotif", "0", "Notice", "Hello");
        assertEquals(Splash.class.getName(), opens(simple).getComponent().getClassName());
        assertEquals("Hello", shadowOf(simple).getContentText().toString());
        // With the default preferences the notification carries a sound and no vibration pattern.
        assertNotNull(simple.sound);
        assertNull(simple.vibrate);
        // apply() updates the in-memory preferences at once, so the next message already sees
        // sound off and vibrate on.
        app.getPrefs().edit().putBoolean("sound_preference", false).putBoolean("vibrate_preference", true).apply();
        simple = receive("enotif", "3", "Notice", "Hello");
        assertNull(simple.sound);
        assertNotNull(simple.vibrate);

        // Empty text, or kind 2 without its fields, posts nothing; a message with no enotif key
        // still posts and opens Splash.
        assertNull(receive("enotif", "1", "Notice", ""));
        assertNull(receive("enotif", "2"));
        assertEquals(Splash.class.getName(), opens(receive("Notice", "No kind")).getComponent().getClassName());
    }

    private notifBox openBox(String data, String url, String playstore, String voteresults, String winner) {
        Intent intent = new Intent(app, notifBox.class).putExtra(notifBox.NOTIFICATION_DATA, data)
                .putExtra(notifBox.NOTIFICATION_URL, url).putExtra(notifBox.NOTIFICATION_PLAYSTORE, playstore)
                .putExtra(notifBox.NOTIFICATION_VOTERESULTS, voteresults).putExtra(notifBox.NOTIFICATION_WINNER, winner);
        return Robolectric.buildActivity(notifBox.class, intent).setup().get();
    }

    @Test
    public void notifBoxCutsTheTextKeepsAWinnerAndOpensByItsFlags() {
        // A new char array is all '\0', so replacing that character gives 120 'x' characters.
        String longText = new String(new char[120]).replace('\0', 'x');
        notifBox box = openBox(longText, "com.example.app", "1", "0", "0");
        // Text over 100 characters is cut to the first 100 plus "...", here turning 120 characters
        // into 103.
        assertEquals(longText.substring(0, 100) + "...", ((TextView) box.findViewById(R.id.txtnotifdata)).getText().toString());
        Button details = box.findViewById(R.id.btnnotifDetails);
        assertEquals(box.getString(R.string.titleView), details.getText().toString());
        details.performClick();
        assertEquals("market://details?id=com.example.app", shadowOf(box).getNextStartedActivity().getDataString());
        assertTrue(box.isFinishing());
        // Winner "0" leaves the winner code empty.
        assertEquals("", app.getWinnerCode());

        // Winner "1" shows all 120 characters uncut and stores them as the winner code;
        // voteresults "1" makes the button open OldResultActivity.
        box = openBox(longText, "", "0", "1", "1");
        assertEquals(longText, ((TextView) box.findViewById(R.id.txtnotifdata)).getText().toString());
        assertEquals(longText, app.getWinnerCode());
        box.<Button>findViewById(R.id.btnnotifDetails).performClick();
        assertEquals(OldResultActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        // With no flag set the button reads titleDetails and opens Splash. The handlers take a
        // View but are called with null here, so they must not read it.
        box = openBox("Plain", "https://news.example/p", "0", "0", "0");
        assertEquals(box.getString(R.string.titleDetails), box.<Button>findViewById(R.id.btnnotifDetails).getText().toString());
        box.onnotifdetails(null);
        assertEquals(Splash.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        box.onnotifopenurl(null);
        assertEquals("https://news.example/p", shadowOf(box).getNextStartedActivity().getDataString());
        box.onnotifshare(null);
        // Sharing goes through a chooser; the intent it starts holds the real send intent under
        // EXTRA_INTENT. That intent's text begins with the notice text, a newline, the url and a
        // blank line.
        Intent shared = shadowOf(box).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Plain\nhttps://news.example/p\n\n"));
    }

    @Test
    public void newTokenIsRegisteredOnTheServerAndKept() throws Exception {
        // Registration needs a reachable server; empty news and questions are enough.
        startServer("[]", "[]");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token:42");
        // registeredIds() returns a copy, taken after onNewToken has returned.
        assertTrue(server.registeredIds().contains("token:42"));
        assertEquals("token:42", app.getRegID());
    }

    @Test
    public void mainScreenSubscribesToTheNewsTopic() throws Exception {
        app.setListNews_ModeList(new ArrayList<cNews>());
        Robolectric.buildActivity(MainActivityOld.class).setup();
        String queue = "";
        // Subscription completes off the main thread, so this polls up to 50 times at 100 ms
        // intervals, about five seconds. Each round idles the main looper and rereads the
        // topic_operation_queue string in the com.google.android.gms.appid preferences, stopping
        // once it contains "S!news".
        for (int i = 0; i < 50 && !queue.contains("S!news"); i++) {
            Thread.sleep(100);
            idle();
            queue = app.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "");
        }
        // The queue is passed as the failure message, so a failure shows what was queued instead.
        assertTrue(queue, queue.contains("S!news"));
    }
}
