/*
 * Inflates the preference screen from the preferences XML resource; other screens pick up changes
 * when onResume rereads them.
 */
package ru.rallenex.transistors;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default SharedPreferences that every screen reads: "btheme" and "screenon".
 */
public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
