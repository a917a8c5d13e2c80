/*
 * Checks two things. Settings changed in PrefsActivityNew are read back by the app at once, and
 * MainActivityOld fetches its list again when it is left and resumed. Each section screen also
 * titles its toolbar and closes from it. Values are set through the fragment's preference objects,
 * which store them in shared preferences; the app getters report the new values straight away.
 */
package com.dallanor.lbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class SettingsTest extends AppTestBase {

    @Test
    public void changedSettingsAreReadAndTheListReloadsOnReturn() throws Exception {
        // Only the server holds a "Reloaded" item and the main screen starts with an empty list,
        // so the row checked at the end must come from a fetch.
        startServer("[" + item("Reloaded", "r", "https://news.example/r") + "]", "[]");
        app.setListNews_ModeList(new ArrayList<cNews>());
        ActivityController<MainActivityOld> main = Robolectric.buildActivity(MainActivityOld.class).setup();
        // Defaults before any change: font size 22, sound on, vibrate off.
        assertEquals(22f, app.getFontSizePref(), 0);
        assertTrue(app.isSoundNotificationEnabled());
        assertFalse(app.isVibrateEnabled());
        // Pausing and stopping the main screen stands for leaving it to open the settings;
        // restart, start and resume below bring it back.
        main.pause().stop();

        PrefsActivityNew prefs = Robolectric.buildActivity(PrefsActivityNew.class).setup().get();
        // The framework PreferenceFragment is hosted in sectionContent, so it is found through
        // getFragmentManager, not a support fragment manager.
        PreferenceFragment fragment = (PreferenceFragment) prefs.getFragmentManager().findFragmentById(R.id.sectionContent);
        ((ListPreference) fragment.findPreference("font_preference")).setValue("26");
        ((CheckBoxPreference) fragment.findPreference("sound_preference")).setChecked(false);
        ((CheckBoxPreference) fragment.findPreference("vibrate_preference")).setChecked(true);
        assertEquals(prefs.getString(R.string.title_settings), ((Toolbar) prefs.findViewById(R.id.toolbarSection)).getTitle());

        assertEquals(26f, app.getFontSizePref(), 0);
        assertFalse(app.isSoundNotificationEnabled());
        assertTrue(app.isVibrateEnabled());

        main.restart().start().resume();
        idle();
        // The force-refresh flag is false again once the screen has come back.
        assertFalse(app.getForceRefresLayout());
        RecyclerView list = main.get().findViewById(R.id.list);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        assertEquals("Reloaded", title.getText().toString());
    }

    @Test
    public void sectionScreensShowTheirTitleAndGoBack() {
        // screens and titles pair up by index, so both arrays must keep the same length and order.
        Class<?>[] screens = {PrayerCardViewActivity.class, WeatherActivity.class, MekanikActivity.class,
                TrafficActivity.class, CurrencyActivity.class, CoronaActivity.class};
        int[] titles = {R.string.title_prayer, R.string.title_weather, R.string.title_mekanik, R.string.title_traffic,
                R.string.title_currency, R.string.title_competition};
        for (int i = 0; i < screens.length; i++) {
            SectionActivity screen = (SectionActivity) Robolectric.buildActivity(screens[i].asSubclass(SectionActivity.class)).setup().get();
            Toolbar toolbar = screen.findViewById(R.id.toolbarSection);
            assertEquals(screen.getString(titles[i]), toolbar.getTitle());
            // The toolbar's second child is clicked as its back control, after which the screen
            // must be finishing.
            toolbar.getChildAt(1).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
