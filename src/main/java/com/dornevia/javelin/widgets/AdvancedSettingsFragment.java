/*
 * Settings screen that loads the advanced preferences from XML into the "settings"
 * shared-preferences file and wires two clear entries to click listeners. onCreate names the
 * preferences file before the XML is added, and onViewCreated binds the listeners once the list
 * view exists. The listener objects are built with this fragment. The public clearCookies and
 * clearBrowsingData methods do the wiping: cookies go through CookieManager, and browsing data
 * covers the app's history store, WebView form and auth data, the platform browser history unless
 * a flag skips it, and the app cache directory.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebViewDatabase;
import android.widget.ListView;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.utilities.history.HistoryUtil;

import java.io.File;

public class AdvancedSettingsFragment extends PreferenceFragment  {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name has to be set before addPreferencesFromResource, so the inflated preferences
		// read and write the "settings" file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.advanced_settings);

	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // getListView in bindClearActions depends on the created view, so binding happens here
        // after super.onViewCreated.
        bindClearActions();
        
	}
	
	private void bindClearActions(){
		 ListView listView = getListView();
		   listView.setVerticalScrollBarEnabled(false);
	       
	       listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		 // The keys must exist in advanced_settings, since findPreference looks the preference up
		 // by key and the result is used directly.
		 findPreference("clear_browsing_history").setOnPreferenceClickListener(new ClearHistoryPreferenceListener(this));
		 findPreference("clear_stored_cookies").setOnPreferenceClickListener(new ClearCookiesClickListener(this));
		
	}
	
    public void clearCookies() {
    	CookieManager cookieManager = CookieManager.getInstance();
    	
    	// A CookieSyncManager instance is created first because older platforms require one to
    	// exist before CookieManager is used.
    	CookieSyncManager.createInstance(getActivity());
    	cookieManager.removeAllCookie();
    }
    
    
    public void clearBrowsingData() {

    	 // HistoryUtil.FOREVER is passed as the span to the app's own HistoryStore, which is
    	 // cleared before the WebView databases.
    	 HistoryStore.deleteRecent(getActivity(), HistoryUtil.FOREVER);
        // Clearing some form data-related databases.
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(getActivity());
        webViewDatabase.clearFormData();
        webViewDatabase.clearHttpAuthUsernamePassword();
        
        // Saved usernames, passwords and icons are cleared only when AppConfig.sdkVersion is below
        // JELLY_BEAN_MR2.
        if (AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webViewDatabase.clearUsernamePassword();

            WebIconDatabase.getInstance().removeAllIcons();
        }

        // When the static Prefs.skipBrowserHistoryClear flag is true, the platform Browser history
        // is left alone. A NullPointerException from the call is swallowed so the cache step below
        // still runs.
        if (!Prefs.skipBrowserHistoryClear) {
            try {
                Browser.clearHistory(getActivity().getContentResolver());
            } catch (NullPointerException ex) {
                // ignored
            }
        }
        
        // The cache directory is cleared last, after every database step above.
        clearCacheDir(getActivity());

    }

    /**
     * A false result from deleteRecursively is ignored and any exception is swallowed, so callers
     * never see a failure here; the cache directory itself is deleted too, not just its contents.
     */
    void clearCacheDir(Context context) {
        try {
            File dir = context.getCacheDir();

            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
            // clearing the cache is best effort; failures are ignored
        }
    }

    /**
     * Works depth first: children are removed before their parent, because File.delete fails on a
     * non-empty directory. It returns false at the first child that can't be deleted and leaves
     * the rest in place. For a plain file it simply returns dir.delete().
     */
    boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

}
