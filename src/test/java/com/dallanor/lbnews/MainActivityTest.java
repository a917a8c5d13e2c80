/*
 * Drives MainActivityOld as a user would: the news list is seeded as the splash does, taps go
 * through real touch events or clicks, and refresh runs its listener directly. Outcomes are read
 * from row views, toasts, dialogs, the next started activity and the cached news, with a
 * StandInServer or a dead address behind clsHTTP.
 */
package com.dallanor.lbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivityTest extends AppTestBase {
    /**
     * Longer than both cut lengths used here, 150 characters at font 22 and 126 at 26, so its row
     * always ends in "...".
     */
    private static final String LONG = "This description is long enough to be cut on the list, so that the whole of it is left "
            + "for the details screen to show; it goes on and on past the length that the list shows at the default font size.";

    /** The main screen as the splash opens it, over the given news. */
    private MainActivityOld openMain(String news) {
        // Parsed with Gson into the same list type the application keeps.
        app.setListNews_ModeList(new Gson().<List<cNews>>fromJson(news, new TypeToken<List<cNews>>() {}.getType()));
        // visible() attaches the window so rows are laid out and have real positions for
        // findViewHolderForAdapterPosition and getTop.
        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class).setup().visible().get();
        idle();
        return main;
    }

    private static View row(MainActivityOld main, int position) {
        // Null, and so a throw here, for a position not laid out; only rows on screen can be read.
        return ((RecyclerView) main.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down then up 50 ms later at one point is a single tap for the list's
        // RecyclerTouchListener; x and y are in the list's coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void clickText(MainActivityOld main, int text) {
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches is clicked, so the label must be unique on screen.
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** What the pull-down gesture does: the spinner shows and the refresh listener runs. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Reading SwipeRefreshLayout's private mListener calls the same listener the gesture
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, as the gesture would, so the test can check the screen turns it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
    }

    @Test
    public void listShowsEachItemAndRefreshReloadsIt() throws Exception {
        startServer("[" + item("Fresh", "new", "https://news.example/f") + "]", QUESTIONS);
        // Set before the screen opens so the first bind already uses 26.
        app.getPrefs().edit().putString("font_preference", "26").apply();
        MainActivityOld main = openMain("[" + item("Old", LONG, "https://news.example/o") + "]");
        RecyclerView list = main.findViewById(R.id.list);
        View row = row(main, 0);

        assertEquals("Old", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        TextView desc = row.findViewById(R.id.txtDesc);
        // 3300 / 26 = 126.9, truncated to 126 characters, then "...".
        assertEquals(LONG.substring(0, (int) (Message.DISPLAYED_CHARS_AT_SIZE_1 / 26)) + "...", desc.getText().toString());
        // getTextSize is in pixels; dividing by scaledDensity gives back the 26 sp the adapter
        // set.
        assertEquals(26f, desc.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // Compared with clsDateDiff against the current time rather than a fixed text.
        assertEquals(new clsDateDiff().getDiffDate(Constants.FORMATTER.parse("2026-12-15 09:30:00"), new Date()),
                ((TextView) row.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("https://news.example/o", ((TextView) row.findViewById(R.id.txtLink)).getText().toString());
        assertEquals(1, list.getItemDecorationCount());
        assertTrue(main.findViewById(R.id.ad) instanceof com.google.android.gms.ads.AdView);

        SwipeRefreshLayout swipe = main.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The refresh fetches from the StandInServer, which serves only the Fresh item.
        pullToRefresh(swipe);

        assertEquals("Fresh", ((TextView) row(main, 0).findViewById(R.id.txtTitle)).getText().toString());
        // The new JSON also reaches the cache that readNews reads.
        assertTrue(app.readNews().contains("Fresh"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void failedOrOfflineRefreshStopsTheSpinnerAndKeepsTheList() throws Exception {
        serverDown();
        MainActivityOld main = openMain("[" + item("Old", "o", "https://news.example/o") + "]");
        SwipeRefreshLayout swipe = main.findViewById(R.id.activity_main_swipe_refresh_layout);

        pullToRefresh(swipe);
        assertFalse(swipe.isRefreshing());
        // A failed fetch leaves the application's list as it was.
        assertEquals("Old", app.getListNews_ModeList().get(0).title);
        // The failure toast; the offline case below shows a different text.
        assertEquals("عذرا الأخبار غير متوفرة حاليا...", ShadowToast.getTextOfLatestToast());

        setOnline(false);
        // With no active network the refresh still stops the spinner, and shows the offline toast.
        pullToRefresh(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals("خدمة الانترنت غير متوفرة حاليا...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensDetailsForACutDescriptionAndTheWebPageForAWholeOne() {
        MainActivityOld main = openMain("[" + item("Long", LONG, "https://news.example/l") + ","
                + item("Short", "short", "https://news.example/s") + "]");
        RecyclerView list = main.findViewById(R.id.list);

        // A cut description opens NotifDetails with the whole text as the current message.
        tap(list, 10, row(main, 0).getTop() + 5);
        assertEquals(NotifDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LONG, app.getCurrentMessage().getDescription());

        // A description shown whole skips details and opens the link in DetailsWebActivity.
        tap(list, 10, row(main, 1).getTop() + 5);
        assertEquals(DetailsWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://news.example/s", app.getCurrentMessage().getLink().toString());

        setOnline(false);
        // Offline, a tap starts nothing and shows the offline toast.
        tap(list, 10, row(main, 1).getTop() + 5);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("خدمة الانترنت غير متوفرة حاليا...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowLinkOpensTheLinkAndShareSendsTheDescription() {
        MainActivityOld main = openMain("[" + item("A", "text", "https://news.example/a") + "," + item("B", "", "https://news.example/b") + "]");
        android.widget.LinearLayout row = (android.widget.LinearLayout) row(main, 0);

        // Children 4 and 5 of the row are the link and share actions, so the layout's child order
        // matters; the link opens ACTION_VIEW on its text.
        row.getChildAt(4).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news.example/a", open.getDataString());

        // Share goes through a chooser whose wrapped intent carries the description, a blank line
        // and the app-name line.
        row.getChildAt(5).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("text\n\nShared via '" + main.getString(R.string.app_name) + "'."));

        ((android.widget.LinearLayout) row(main, 1)).getChildAt(5).performClick();
        // A row with an empty description shares nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivityOld main = openMain("[]");
        NavigationView nav = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_settings, R.id.nav_prayer, R.id.nav_weather, R.id.nav_mekanik, R.id.nav_street, R.id.nav_currency};
        Class<?>[] screens = {PrefsActivityNew.class, PrayerCardViewActivity.class, WeatherActivity.class,
                MekanikActivity.class, TrafficActivity.class, CurrencyActivity.class};
        // The drawer is reopened each round; every item must start its screen and close the
        // drawer.
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(nav);
            nav.getMenu().performIdentifierAction(items[i], 0);
            idle();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(nav));
        }

        // Policy opens a web page; more-apps and nav_facebook start from the application; two
        // about dialogs follow, then a share chooser; nav_game starts nothing and exit finishes
        // the screen.
        nav.getMenu().performIdentifierAction(R.id.nav_policy, 0);
        assertEquals("https://vendor.example/digital_policy_lbnews.html", shadowOf(main).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_MoreApps, 0);
        // Started through the application, so the main screen's shadow would not see it.
        assertEquals("market://search?q=examplevendor", shadowOf(app).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_facebook, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        nav.getMenu().performIdentifierAction(R.id.nav_About, 0);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().contains("version 5.1"));
        nav.getMenu().performIdentifierAction(R.id.nav_AboutEng, 0);
        assertEquals("About us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        nav.getMenu().performIdentifierAction(R.id.nav_Share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        nav.getMenu().performIdentifierAction(R.id.nav_game, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        nav.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void floatingButtonsOpenQuestionTrafficAndCompetition() {
        MainActivityOld main = openMain("[]");
        // The floating buttons are found by label, so each label must appear once.
        int[] buttons = {R.string.fb_question, R.string.fb_traffic, R.string.fb_competition};
        Class<?>[] screens = {QuestionActivity.class, TrafficActivity.class, CoronaActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            clickText(main, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksForARatingUntilTheFlagIsSet() {
        MainActivityOld main = openMain("[]");

        // Back is consumed and shows the rating dialog instead of closing at once.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The negative button closes the screen without setting the don't-show flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertFalse(app.getSharedPreferences("apprater4", 0).getBoolean("dontshowagain", false));

        // A new screen over the same preferences, so the flag is still false and the dialog shows
        // again.
        main = openMain("[]");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button sets the flag, opens the store page through the application and
        // keeps the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(app.getSharedPreferences("apprater4", 0).getBoolean("dontshowagain", false));
        assertEquals("market://details?id=com.dallanor.lbnews", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        // With the flag set, back finishes at once with no dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
