package com.dornevia.javelin.widgets;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.ListView;

import com.c.a.a.a;
import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils2;

/**
 * The main settings fragment.
 */
public class SettingsFragment extends a {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared-preferences name "settings" is set before the settings XML is passed in; keep
        // this order.
        a().setSharedPreferencesName("settings");

        a(R.xml.neat_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs here instead of in onCreate because it styles the ListView, which comes with
        // the created view.
        setupPreferences();
    }

    private void setupPreferences() {
        ListView listView = c();
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // One editor is shared by the translate and visit-website listeners; each commits its own
        // change.
        SharedPreferences.Editor prefsEditor = a().getSharedPreferences().edit();

        final Preference goPro = a("go_pro");
        goPro.setOnPreferenceClickListener(new GoProPreferenceListener(this));

        PreferenceCategory cat = (PreferenceCategory) a("javelin");
        // The go-pro entry is removed when AppUtils2.isFastNetwork is true; its listener is
        // attached before that either way.
        if (AppUtils2.isFastNetwork(getActivity())) {
            cat.removePreference(goPro);
        }

        // Now, we set up listener for the sync switch
        a("is_javelin_sync_active").setOnPreferenceChangeListener(
                new SyncPreferenceChangeListener(this));

        // We set up the spirit mode option
        a("enable_spirit_mode").setOnPreferenceClickListener(new SpiritModePreferenceListener(this));

        // We set up the translation option
        a("translate_app").setOnPreferenceClickListener(new TranslatePreferenceListener(this,
                prefsEditor));

        a("reset_homepage").setOnPreferenceClickListener(new ResetHomepagePreferenceListener(this));

        // We set up the changelog viewer option
        a("changelog").setOnPreferenceClickListener(new ChangelogPreferenceListener(this));

        a("browsing_advanced").setOnPreferenceClickListener(new AdvancedPreferenceListener(this));

        // We set up the about box
        a("credits").setOnPreferenceClickListener(new OpenCreditsClickListener(this));

        a("contact_dev").setOnPreferenceClickListener(new FeedbackClickListener(this));
        a("visit_website").setOnPreferenceClickListener(new VisitWebsitePreferenceListener(this,
                prefsEditor));

        // BEGIN: Application version
        final Preference version = a("version");
        // If the package lookup fails, the version summary is left unchanged.
        try {
            version.setSummary(getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0).versionName
            );
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
    }
}
