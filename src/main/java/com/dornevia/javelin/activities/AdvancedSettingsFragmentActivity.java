/*
 * Hosts the advanced settings screen. onCreate inflates the settings layout and then, in order,
 * tints the status bar, puts a centered all-caps title with an up arrow in the support action bar,
 * and swaps an AdvancedSettingsFragment into the container view. The up arrow closes the screen.
 * Each pause writes false under HAS_LEFT_APP in the private "settings" preferences, the same write
 * the other activities here make on pause.
 */
package com.dornevia.javelin.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.widgets.AdvancedSettingsFragment;
import com.dornevia.javelin.widgets.LatoLightTextView;

public class AdvancedSettingsFragmentActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        initialize();
    }

    private void initialize() {
        setupStatusBarTint();
        setupActionBar();
        setupSettingsFragment();
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        // The transparent icon and empty title clear the default header, so only the custom title
        // view added below is visible.
        ab.setIcon(android.R.color.transparent);
        ab.setTitle("");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        LatoLightTextView titleTextView= new LatoLightTextView(this);
        titleTextView.setText(getString(R.string.advanced));
        titleTextView.setAllCaps(true);
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        // The float overload of setTextSize takes scaled pixels, so the title follows the user's
        // font scale.
        titleTextView.setTextSize(24);
        ab.setCustomView(titleTextView, new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Without this flag the custom title view set above is not displayed.
        ab.setDisplayShowCustomEnabled(true);
    }

    private void setupSettingsFragment() {
        View main = findViewById(R.id.container);
        // The condition is false only for SDK levels from KitKat up to but not including Lollipop
        // (19 and 20), where the layout's padding is kept; every other level sets the top padding
        // to the current bottom padding.
        if(AppConfig.sdkVersion < Build.VERSION_CODES.KITKAT || AppConfig.sdkVersion >= Build.VERSION_CODES.LOLLIPOP){
            main.setPadding(main.getPaddingLeft(), main.getPaddingBottom(), main.getPaddingRight(), main.getPaddingBottom());
        }
        // replace removes any fragment already in the container, so exactly one
        // AdvancedSettingsFragment sits there after each onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new AdvancedSettingsFragment()).commit();
    }

    private void setupStatusBarTint() {
        // Tinting is applied only from KitKat on, using the text_blue color.
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.text_blue));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        // The home item is the up arrow enabled in setupActionBar: it closes this activity and
        // reports the event as handled, while any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public void onPause() {
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        // commit writes synchronously, so the flag is stored before super.onPause runs.
        editor.commit();
        super.onPause();
    }

}
