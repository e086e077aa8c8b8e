/*
 * Shows the app's preference screen, which is loaded from an XML resource and stored in the
 * "settings" preferences file, under a custom action bar with a back button. onCreate sets the
 * theme, loads the XML and then wires the action bar and the listeners, and initActivity needs the
 * XML loaded first because every findPreference lookup depends on it. Items that the running SDK
 * level or the purchase state make irrelevant are removed from their categories. Change listeners
 * check or react to new values, and click listeners open other screens or external links, or clear
 * cookies, history and cache.
 */
package com.dornevia.javelin.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.provider.Browser;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.utilities.AccountType;
import com.dornevia.javelin.utilities.SharedPrefKeys;
import com.dornevia.javelin.utilities.StaticVariables;
import com.dornevia.javelin.utilities.history.HistoryUtil;

import java.io.File;

public class SettingsActivity extends SherlockPreferenceActivity {
    /**
     * Holds the custom view placed in the action bar; the local ActionBar variable in
     * initActionBar has the same name and hides this field inside that method.
     */
    private RelativeLayout actionBar;
    /**
     * These keys must match the preference keys in the settings XML, because findPreference looks
     * the items up by these strings and returns null for a missing key.
     */
    private static final String VISIT_WEBSITE_KEY = "visit_website";
    private static final String TRANSLATE_APP_KEY = "translate_app";
    private static final String CONTACT_DEV_KEY = "contact_dev";
    private static final String VERSION_KEY = "version";
    private static final String GO_PRO_KEY = "go_pro";
    private static final String CREDITS_KEY = "credits";
    private static final String CLEAR_HISTORY_KEY = "clear_browsing_history";
    private static final String CLEAR_COOKIES_KEY = "clear_stored_cookies";
    private static final String ENABLE_SPIRIT_MODE = "enable_spirit_mode";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views the framework
        // creates there.
        setTheme(R.style.AppSettingsTheme);
        super.onCreate(savedInstanceState);
        // Naming the file before addPreferencesFromResource makes the XML preferences read and
        // write the same "settings" file that initActivity opens directly.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.settings);

        initActionBar();
        initActivity();
    }

    /**
     * Replaces the action bar contents with a custom layout and shows only that view; its back
     * button just finishes this activity.
     */
    private void initActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_settings);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.actionBar = (RelativeLayout)actionBar.getCustomView();
        ImageView backBtn = (ImageView)this.actionBar.findViewById(R.id.back_btn);
        backBtn.setBackgroundResource(R.drawable.button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Wires every preference in turn; a key that is absent from the XML would make the later calls
     * on its Preference fail. The editor is shared by the two link listeners below.
     */
    private void initActivity(){
        final SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = settings.edit();

        // On KitKat and later the list is pushed below the status bar plus a 48 dp band and gets
        // 25 dp at the bottom, for example 50 px status bar + 96 px for 48 dp = 146 px top
        // padding.
        if(AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT){
            int topPadding = AppUtils.getStatusBarHeight(this) + AppUtils.dpToPixels(this, 48);
            findViewById(android.R.id.list).setPadding(
                    findViewById(android.R.id.list).getPaddingLeft(),
                    topPadding,
                    findViewById(android.R.id.list).getPaddingRight(),
                    AppUtils.dpToPixels(this, 25)
            );
        }

        // The listener is attached even when the item has been removed on JELLY_BEAN_MR2 and
        // later, so in practice it only matters on older SDKs where the item is still shown.
        Preference flashPref = findPreference("enableflash");
        if(AppConfig.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            PreferenceCategory category = (PreferenceCategory)findPreference("configure_browser");
            category.removePreference(flashPref);
        }
        flashPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean checked = (Boolean) newValue;
                // Turning the option off is always accepted. Turning it on is accepted only when
                // the named package is found; getApplicationInfo throws NameNotFoundException
                // otherwise, and returning false after the toast keeps the stored value unchanged.
                if (checked) {
                    boolean installed = false;
                    try {
                        ApplicationInfo info = getPackageManager()
                                .getApplicationInfo("com.adobe.flashplayer", 0);
                        if (info != null)
                            installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    if ((checked && installed) || !checked)
                        return true;
                    else {
                        AppUtils.showShortToast(getApplicationContext(),
                                getString(R.string.flash_not_installed));
                        return false;
                    }
                }
                return true;
            }
        });
        // The new locale is always saved, since the listener returns true; the dialog only tells
        // the user that a restart is needed, and its Ok button just dismisses it.
        Preference userSelectedLocale = findPreference(SharedPrefKeys.USER_SELECTED_LOCALE_LANG.lowerString());
        userSelectedLocale.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle(getString(R.string.requires_restart))
                    .setMessage(getString(R.string.requires_restart_desc));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return true;
            }
        });

        Preference hideStatusOption = findPreference("hidestatus");
        // On KitKat and later this option is taken off the screen; on older SDKs, changing it
        // shows the same restart-required dialog and saves the value.
        if(AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            PreferenceCategory category = (PreferenceCategory)findPreference("configure_browser");
            category.removePreference(hideStatusOption);
        }
        hideStatusOption.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle(getString(R.string.requires_restart))
                        .setMessage(getString(R.string.requires_restart_desc));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return true;
            }
        });

        // This option is kept only on KitKat and later, the reverse of the hidestatus rule above.
        if(AppConfig.sdkVersion < Build.VERSION_CODES.KITKAT) {
            Preference transparentNavBar = findPreference(SharedPrefKeys.HIDE_NAV_BAR.lowerString());
            PreferenceCategory category = (PreferenceCategory) findPreference("configure_browser");
            category.removePreference(transparentNavBar);
        }

        Preference optoutPref = findPreference(SharedPrefKeys.OPT_OUT_ANALYTICS.lowerString());
        optoutPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new checked value goes straight to setAppOptOut, so the opt-out takes effect
                // at once as well as being stored.
                Boolean checked = (Boolean)newValue;
                GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(SettingsActivity.this);
                googleAnalytics.setAppOptOut(checked);
                return true;
            }
        });

        Preference homepage = findPreference(SharedPrefKeys.HOMEPAGE.lowerString());
        homepage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // For account type 0 when AppUtils.isAllowed is true, the change is refused and a
                // dialog offers the pro screen instead; otherwise the URL is checked for a scheme.
                int acctype = AccountType.get(SettingsActivity.this);
                boolean returnVal = false;
                if((acctype == 0) &&
                        AppUtils.isAllowed(SettingsActivity.this)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                        builder.setTitle(getString(R.string.go_pro))
                            .setMessage(getString(R.string.hope_enjoy_using_javelin));
                        builder.setPositiveButton(getString(R.string.enable_javelin_pro), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            Intent intent = new Intent(SettingsActivity.this, GoJavelinProActivity.class);
                            startActivity(intent);
                            // Settings closes once the pro screen is opened, so going back from it
                            // skips this screen.
                            finish();
                        }
                    });
                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else{
                    String homepageUrl = (String)newValue;
                    if(!homepageUrl.startsWith("http://") && !homepageUrl.startsWith("https://")) {
                        homepageUrl = "http://" + homepageUrl;
                        // This editor writes to the preference manager's file, the "settings" file
                        // named in onCreate.
                        SharedPreferences.Editor edit = getPreferenceManager().getSharedPreferences().edit();
                        edit.putString(SharedPrefKeys.HOMEPAGE.lowerString(), homepageUrl);
                        edit.commit();
                    }else
                        returnVal = true;
                }
                return returnVal;
            }
        });

        Preference clearHistPref = findPreference(CLEAR_HISTORY_KEY);
        clearHistPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The clearing runs on the calling thread before the toast, so the toast appears
                // only after every step in clearHistory has returned.
                clearHistory();
                AppUtils.showShortToast(SettingsActivity.this,
                        getString(R.string.history_cleared));
                return true;
            }
        });
        Preference clearCookiePref = findPreference(CLEAR_COOKIES_KEY);
        clearCookiePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                clearCookies();
                AppUtils.showShortToast(SettingsActivity.this,
                        getString(R.string.cookies_cleared));
                return true;
            }
        });
        Preference enableSpiritPref = findPreference(ENABLE_SPIRIT_MODE);
        enableSpiritPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The click returns false, unlike the other click listeners, so it is reported as
                // unhandled and any intent declared for this item in the XML would also run.
                Intent keepJerkyAliveIntent = new Intent(SettingsActivity.this,
                        KeepJerkyAliveActivity.class);
                startActivity(keepJerkyAliveIntent);
                return false;
            }
        });
        PreferenceCategory privacySecurityCategory = (PreferenceCategory)findPreference("privacy_security");
        // The item is hidden once the IS_UPGRADED flag is true; this flag is read with the key's
        // toString() form, while the lookups above use lowerString().
        if(settings.getBoolean(SharedPrefKeys.IS_UPGRADED.toString(), false)){
            privacySecurityCategory.removePreference(enableSpiritPref);
        }

        Preference creditsPref = findPreference(CREDITS_KEY);
        creditsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent open = new Intent(SettingsActivity.this, CreditsActivity.class);
                startActivity(open);
                return true;
            }
        });
        Preference goProPref = findPreference(GO_PRO_KEY);
        goProPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent open = new Intent(SettingsActivity.this, GoJavelinProActivity.class);
                startActivity(open);
                return true;
            }
        });
        PreferenceCategory javelinCategory = (PreferenceCategory)findPreference("javelin");
        // The go-pro entry is removed for users who have already bought pro, so it is only offered
        // to the others.
        if(AppUtils.hasPurchasedPro(this)){
            javelinCategory.removePreference(goProPref);
        }

        Preference translateAppPref = findPreference(TRANSLATE_APP_KEY);
        translateAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String url = AppConfig.localizationUrl;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // The flag is committed before startActivity so that it is already saved when the
                // external viewer takes over.
                edit.putBoolean(SharedPrefKeys.SKIP_SETTING_INTENT_ONE_TIME.toString(), true);
                edit.commit();
                startActivity(i);
                return true;
            }
        });

        Preference visitWebsitePref = findPreference(VISIT_WEBSITE_KEY);
        visitWebsitePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String url = AppConfig.homepageUrl;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Same order as for the translation link: the one-time flag is committed first,
                // then the homepage URL is opened.
                edit.putBoolean(SharedPrefKeys.SKIP_SETTING_INTENT_ONE_TIME.toString(), true);
                edit.commit();
                startActivity(i);
                return true;
            }
        });

        Preference contactDevPref = findPreference(CONTACT_DEV_KEY);
        contactDevPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email,
                // and the subject line is filled in beforehand.
                final Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", AppConfig.contactEmail, null));
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Feedback for Javelin Browser");
                startActivity(Intent.createChooser(emailIntent, "Hello.."));
                return true;
            }
        });

        // The summary shows the installed versionName; if the app's own package cannot be found,
        // the summary stays as the XML sets it.
        Preference versionPref = findPreference(VERSION_KEY);
        try {
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionPref.setSummary(appVersion);
        } catch (PackageManager.NameNotFoundException e) {}
    }

    /**
     * createInstance sets up the sync manager that older WebView cookie handling needs before
     * removeAllCookie is called; all cookies of the app's WebViews are removed.
     */
    public void clearCookies(){
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);
        cookieManager.removeAllCookie();
    }

    /**
     * Clears the app's history for all time, then saved WebView form and HTTP auth data, then the
     * older-SDK extras and the stock browser history, and last the cache directory.
     */
    public void clearHistory(){
        HistoryUtil.clearHistory(this, HistoryUtil.FOREVER);
        WebViewDatabase webViewDb = WebViewDatabase.getInstance(this);
        webViewDb.clearFormData();
        webViewDb.clearHttpAuthUsernamePassword();
        // Before JELLY_BEAN_MR2 the saved site passwords and stored favicons are also cleared; on
        // newer SDKs these calls are skipped.
        if(AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webViewDb.clearUsernamePassword();
            WebIconDatabase.getInstance().removeAllIcons();
        }
        // The stock browser history is only cleared when StaticVariables.noStockBrowser is false,
        // and a NullPointerException from that call is caught and ignored.
        if (!StaticVariables.noStockBrowser) {
            try {
                Browser.clearHistory(getContentResolver());
            } catch (NullPointerException e) {
            }
        }
        trimCache(this);
    }

    /**
     * Deletes the app cache directory recursively, including the directory itself; any exception
     * is caught, so clearing history still ends without error.
     */
    void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first: each child is removed before its parent, and the first child that
     * cannot be deleted makes it return false at once, leaving later siblings and the parent in
     * place. A plain file skips the loop and is removed by dir.delete(). For example,
     * cache/a/b.txt deletes b.txt, then a, then cache.
     */
    boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
