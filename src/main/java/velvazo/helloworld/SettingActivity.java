/*
 * Builds the preference screen from the XML resource, then hooks the entry keyed "theme" so that a
 * click on it opens ThemeActivity for a result.
 */
package velvazo.helloworld;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Settings over res/xml/settings.xml: the keys the other screens read, and the theme entry.
 */
public class SettingActivity extends PreferenceActivity {

    /**
     * Request code attached to the ThemeActivity launch so its result can be told apart.
     */
    static final int THEME_REQUEST = 38;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // findPreference returns null when settings.xml has no "theme" key, so that key must
        // exist; returning true marks the click as handled.
        findPreference("theme").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startActivityForResult(new Intent(SettingActivity.this, ThemeActivity.class), THEME_REQUEST);
                return true;
            }
        });
    }
}
