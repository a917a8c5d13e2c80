/*
 * Runs Splash through its start paths: fetched online, offline with a cache, offline with none,
 * and a failed fetch. startSplash sets Splash up and lets background work settle with idle(). It
 * then moves the paused main looper one second ahead so delayed hand-overs run, and returns the
 * next activity Splash started, or null. Where MainActivityOld is the target, the news it receives
 * is checked through app.getListNews_ModeList or by building it from that intent.
 */
package com.dallanor.lbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashTest extends AppTestBase {

    /** Starts the splash and lets it hand over; the intent it started, or null. */
    private Intent startSplash(ActivityController<Splash> splash) {
        splash.setup();
        idle();
        // Runs the main-looper tasks due within the next second of virtual time; the hand-over has
        // to fall inside that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void startOnlineShowsTheFetchedNewsAndCachesThem() throws Exception {
        String news = "[" + item("First", "one", "https://news.example/1") + "," + item("Second", "two", "https://news.example/2") + "]";
        startServer(news, QUESTIONS);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);

        Intent next = startSplash(splash);

        assertEquals(MainActivityOld.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The cache holds the server's reply string unchanged.
        assertEquals(news, app.readNews());
        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // A view holder exists only for rows already laid out; both rows are laid out after setup.
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTitle);
        assertEquals("Second", title.getText().toString());
    }

    @Test
    public void startOfflineOpensTheCachedNews() {
        setOnline(false);
        app.writeNews("[" + item("Cached", "c", "https://news.example/c") + "]");
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);

        Intent next = startSplash(splash);

        assertEquals(MainActivityOld.class.getName(), next.getComponent().getClassName());
        // Offline, an Arabic toast is shown and the cached news still opens the main screen.
        assertEquals("خدمة الانترنت غير متوفرة حاليا...", ShadowToast.getTextOfLatestToast());
        assertEquals("Cached", app.getListNews_ModeList().get(0).title);
    }

    @Test
    public void startOfflineWithoutCacheClosesAfterThreeSeconds() {
        setOnline(false);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);

        assertNull(startSplash(splash));
        // Without a cache nothing is started, and the splash is still open after one second. Two
        // seconds later it is finishing, so it closes some time after one second and by three.
        assertTrue(!splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void failedFetchFallsBackToTheCache() throws Exception {
        // Only the server fails here, and the cache is used just as when offline.
        serverDown();
        app.writeNews("[" + item("Cached", "c", "https://news.example/c") + "]");
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);

        Intent next = startSplash(splash);

        assertEquals(MainActivityOld.class.getName(), next.getComponent().getClassName());
        assertEquals("Cached", app.getListNews_ModeList().get(0).title);
    }
}
