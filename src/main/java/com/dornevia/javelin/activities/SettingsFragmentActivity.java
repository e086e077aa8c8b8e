/*
 * Hosts the settings fragment under an AppCompat action bar whose title is a centred, upper-case
 * custom text view, and tints the status bar on KitKat and later. It can also open a Google
 * account chooser after checking that Google Play services are available. The chosen account name
 * is handed to SetupSyncActivity as the "email" extra. Request code 1000 links pickGoogleAccount
 * to onActivityResult, and 1001 is passed as the request code for the Play services error dialog.
 * Every pause clears HAS_LEFT_APP in the shared settings.
 */
package com.dornevia.javelin.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.widgets.LatoLightTextView;
import com.dornevia.javelin.widgets.SettingsFragment;

public class SettingsFragmentActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setupViews();
    }

    /**
     * Runs in this order: the status bar tint first, then the action bar, and finally the fragment
     * is placed in its container.
     */
    private void setupViews() {
        applyStatusBarTint();
        configureActionBar();
        setupFragment();
    }

    //Add title
    private void configureActionBar() {
        //setup the action bar
        android.support.v7.app.ActionBar actionbar = getSupportActionBar();

        // The transparent icon and empty title hide the defaults, so only the custom view below
        // shows.
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setTitle("");
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);

        LatoLightTextView tv = new LatoLightTextView(this);
        tv.setText(getString(R.string.settings_title));
        tv.setAllCaps(true);
        tv.setTextColor(getResources().getColor(R.color.white));
        // With a single argument, setTextSize takes scaled pixels, so the title is 24 sp.
        tv.setTextSize(24f);

        actionbar.setCustomView(tv, new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionbar.setDisplayShowCustomEnabled(true);
    }

    private void setupFragment() {
        //For fit system windows
        View toplevelview = findViewById(R.id.container);

        // The padding is reset on every version except KitKat up to, but not including, Lollipop.
        if(!(AppConfig.sdkVersion>=Build.VERSION_CODES.KITKAT && AppConfig.sdkVersion<Build.VERSION_CODES.LOLLIPOP))
            toplevelview.setPadding(
                    toplevelview.getPaddingLeft(),
                    toplevelview.getPaddingBottom(),
                    toplevelview.getPaddingRight(),
                    toplevelview.getPaddingBottom()
            );

        // Display the fragment as the main content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new SettingsFragment())
                .commit();
    }

    private void applyStatusBarTint() {
        // SystemBarTintManager is only created from KitKat on. On older versions the status bar is
        // left as it is.
        if(AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT){
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.text_blue));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home: {
                finish();
                return true;
            }

            default:break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing beyond what checkPlayServices shows when Play services are unavailable.
     * Otherwise it opens a chooser limited to com.google accounts, and the result comes back to
     * onActivityResult under code 1000.
     */
    public void pickGoogleAccount() {
        // Prevent the user from attempting to sign in without Google Play
        // services
        if (checkPlayServices()) {

            // Build a new intent to pick an account
            startActivityForResult(
                    AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
                            false, null, null, null, null),
                    1000);
        }
    }

    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. For any other status it shows the Play services error
        // dialog when the error is user-recoverable, or a device-not-supported toast otherwise,
        // and then returns false.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean success = true;

        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, this, 1001).show();
            } else {
                AppUtils.showShortToast(this, getString(R.string.device_not_supported));
            }
            success = false;
        }
        return success;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or any other request code does nothing. data is read only when the
        // result is OK.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            startSyncActivity(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        }
    }

    private void startSyncActivity(String email) {
        Intent i = new Intent(this, SetupSyncActivity.class);
        i.putExtra("email", email);
        startActivity(i);
    }

    @Override
    public void onPause() {
        // HAS_LEFT_APP is cleared and committed before super.onPause, on every pause of the
        // settings screen.
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        editor.commit();
        super.onPause();
    }

}
