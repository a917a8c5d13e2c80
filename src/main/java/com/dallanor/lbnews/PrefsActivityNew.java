/*
 * Shows the preferences in the section layout and listens to the app's shared preferences while
 * the screen lives. Any change to any key sets the application's force-refresh flag. The listener
 * is added in onCreate and removed in onDestroy, so the preferences stop calling a destroyed
 * screen.
 */
package com.dallanor.lbnews;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings that MainApplication reads: font size, sound and vibrate. A change asks the news
 * list to reload when it is shown again.
 */
public class PrefsActivityNew extends SectionActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.sectionContent, new SettingsFragment()).commit();
        }
        ((MainApplication) getApplication()).getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        ((MainApplication) getApplication()).getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        ((MainApplication) getApplication()).setForceRefresLayout(true);
    }
}
