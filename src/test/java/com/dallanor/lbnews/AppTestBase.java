/*
 * Starts each Robolectric test with the app as the platform would: Firebase reset and initialized
 * through its provider, AsyncTask work run inline, and the application in app. Tests then start a
 * StandInServer or a dead address, toggle connectivity and idle the main looper; teardown stops
 * the server, clears the property and drops Firebase instances.
 */
package com.dallanor.lbnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dallanor.server.StandInServer;
import com.dallanor.utilities.clsHTTP;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The host's part for the tests: the app as the platform starts it (FirebaseInitProvider first),
 * its background tasks run as they are started, and the stand-in server behind the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Two questions, each with four answers, a note and four vote counts; only the second fills
     * all four answers and the note.
     */
    protected static final String QUESTIONS = "[{\"id\":\"1\",\"question\":\"Old?\",\"answer1\":\"a\",\"answer2\":\"b\","
            + "\"answer3\":\"c\",\"answer4\":\"\",\"note\":\"\",\"votes\":[2,1,1,0]},"
            + "{\"id\":\"2\",\"question\":\"Which?\",\"answer1\":\"w\",\"answer2\":\"x\",\"answer3\":\"y\","
            + "\"answer4\":\"z\",\"note\":\"today\",\"votes\":[1,0,2,0]}]";

    protected MainApplication app;
    protected StandInServer server;

    @Before
    public void setUpHost() throws ReflectiveOperationException {
        // Firebase keeps its topics store in a static field, which a new process starts without.
        Field topics = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
        // The field is private, so reflection needs access before it is set to null.
        topics.setAccessible(true);
        topics.set(null, null);
        // Creating the provider initializes FirebaseApp before the application object is used
        // below.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dallanor.lbnews.firebaseinitprovider");
        // Background work now runs on the calling thread; results are still posted to the main
        // looper, so tests call idle to see them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDownHost() {
        if (server != null) {
            server.stop();
        }
        // Without this the next test's clsHTTP calls would still go to this test's server.
        System.clearProperty(clsHTTP.SERVER_PROPERTY);
        // Lets the next setUp create the default FirebaseApp again, which would otherwise already
        // exist.
        FirebaseApp.clearInstancesForTest();
    }

    protected void startServer(String news, String questions) throws IOException {
        server = new StandInServer(news, questions);
        // From here every clsHTTP call goes to the StandInServer, whose start returns the text
        // that replaces scheme and host.
        System.setProperty(clsHTTP.SERVER_PROPERTY, server.start(0));
    }

    /** The server setting points at a port where nothing listens. */
    protected void serverDown() throws IOException {
        // Starting then stopping a server leaves an address nothing answers on, so requests to it
        // fail with an IOException.
        StandInServer closed = new StandInServer("[]", "[]");
        String url = closed.start(0);
        closed.stop();
        System.setProperty(clsHTTP.SERVER_PROPERTY, url);
    }

    protected void setOnline(boolean online) {
        // A null active network reads as offline to code asking ConnectivityManager; online is a
        // connected Wi-Fi network.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A news item of the server's JSON array. */
    protected static String item(String title, String description, String link) {
        // Values are pasted in unescaped, so they must hold no quotes or backslashes; every item
        // gets the same source, date and empty image.
        return "{\"source\":\"lbc\",\"title\":\"" + title + "\",\"link\":\"" + link + "\",\"description\":\""
                + description + "\",\"date\":\"2026-12-15 09:30:00\",\"image\":\"\"}";
    }
}
