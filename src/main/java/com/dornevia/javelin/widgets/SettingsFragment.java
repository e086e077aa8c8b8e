/*
 * Builds the main settings screen from an XML resource and wires each preference to a small
 * listener class that holds this fragment. Preferences are stored in a shared preferences file
 * named "settings" instead of the default one. Wiring waits for onViewCreated because it uses the
 * list view.
 */
package com.dornevia.javelin.widgets;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.ListView;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

/**
 * The main settings fragment.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The name must be set before the XML is inflated so the inflated preferences read and
        // write that file.
        getPreferenceManager().setSharedPreferencesName("settings");

        addPreferencesFromResource(R.xml.neat_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupPreferences();
    }

    private void setupPreferences() {
        // getListView needs the fragment's view, which exists only from onViewCreated onward.
        ListView listView = getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // This single editor is shared by the translate and website listeners, so a commit by
        // either writes whatever the other has put.
        SharedPreferences.Editor prefsEditor = getPreferenceManager().getSharedPreferences().edit();

        // Each key looked up here must exist in the XML; findPreference returns null for an
        // unknown key, and the call after it would then throw.
        final Preference goPro = findPreference("go_pro");
        goPro.setOnPreferenceClickListener(new GoProPreferenceListener(this));

        PreferenceCategory cat = (PreferenceCategory) findPreference("javelin");
        // The go-pro entry is removed when AppUtils.isFastNetwork is true; its listener is
        // attached before that either way.
        if (AppUtils.isFastNetwork(getActivity())) {
            cat.removePreference(goPro);
        }

        // Now, we set up listener for the sync switch
        findPreference("is_javelin_sync_active").setOnPreferenceChangeListener(
                new SyncPreferenceChangeListener(this));

        // We set up the spirit mode option
        findPreference("enable_spirit_mode").setOnPreferenceClickListener(new SpiritModePreferenceListener(this));

        // We set up the translation option
        findPreference("translate_app").setOnPreferenceClickListener(new TranslatePreferenceListener(this,
                prefsEditor));

        findPreference("reset_homepage").setOnPreferenceClickListener(new ResetHomepagePreferenceListener(this));

        // We set up the changelog viewer option
        findPreference("changelog").setOnPreferenceClickListener(new ChangelogPreferenceListener(this));

        findPreference("browsing_advanced").setOnPreferenceClickListener(new AdvancedPreferenceListener(this));

        findPreference("lockscreen_interval").setOnPreferenceChangeListener(
                new LockscreenIntervalPreferenceListener(this));

        // We set up the about box
        findPreference("credits").setOnPreferenceClickListener(new OpenCreditsClickListener(this));

        findPreference("contact_dev").setOnPreferenceClickListener(new FeedbackClickListener(this));
        findPreference("visit_website").setOnPreferenceClickListener(new VisitWebsitePreferenceListener(this,
                prefsEditor));

        // BEGIN: Application version
        final Preference version = findPreference("version");
        try {
            // The installed version name becomes the summary; if the package lookup fails, the
            // summary stays as the XML defines it.
            version.setSummary(getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0).versionName
            );
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
    }
}
