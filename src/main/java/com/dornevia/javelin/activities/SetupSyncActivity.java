/*
 * Shows the sync sign-in screen for an email passed in the launching intent and styles its bars
 * for the SDK level. The sign-in button is handed to SetupSyncClickListener. When an OK result for
 * request code 1002 returns, the screen shows a spinner and starts SyncTokenFetchTask; errors
 * reach the UI thread through showError. Pausing writes HAS_LEFT_APP as false.
 */
package com.dornevia.javelin.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.widgets.LatoLightTextView;

public class SetupSyncActivity extends android.support.v7.app.AppCompatActivity {

    String email;

    /**
     * Created in setupProgressDialog and shown in onActivityResult, so it must exist before any
     * result arrives.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_sync);
        setupViews();
    }

    private void setupViews() {
        applyTopPadding();
        setStatusBarTint();
        setupActionBar();
        loadEmail();
        bindSignInButton();
        setupProgressDialog();
    }

    private void bindSignInButton() {
        FrameLayout button = (FrameLayout) findViewById(R.id.sign_in_account_btn);
        button.setOnClickListener(new SetupSyncClickListener(this));
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.signing_in));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancellable, so the back key cannot dismiss it while the token fetch runs.
        progressDialog.setCancelable(false);
    }

    private void loadEmail() {
        email = getIntent().getStringExtra("email");
        // A missing extra finishes the activity, but finish only schedules closing, so the rest of
        // setup still runs.
        if (email == null) {
            finish();
        }
        TextView emailView = (TextView) findViewById(R.id.email);
        emailView.setText(email);
    }

    /**
     * Top padding ends as zero from Lollipop on, status bar height plus 56 dp on KitKat, and zero
     * below KitKat.
     */
    private void applyTopPadding() {
        int padding = 0;
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            padding = AppUtils.dpToPixels(this, 56);
        }
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) padding = 0;
        else if (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            padding = AppUtils.getStatusBarHeight(this) + AppUtils.dpToPixels(this, 56);
        }
        findViewById(R.id.root_container).setPadding(0, padding, 0, 0);
    }

    private void setStatusBarTint() {
        // Status bar tinting needs KitKat or later and uses the carrot colour resource.
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.carrot));
        }
    }

    private void setupActionBar() {
        // Replaces the title with a centred custom LatoLightTextView at size 24 and keeps the up
        // arrow; the action bar is used without a null check.
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        LatoLightTextView title = new LatoLightTextView(this);
        title.setText(getString(R.string.setup_sync));
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(24);
        actionBar.setCustomView(title, new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen, as back would.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showError(Exception e) {
        // Posts the error display to the UI thread, so showError can be called from a background
        // thread.
        runOnUiThread(new SyncAuthErrorRunnable(this, e));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or any result other than OK, do nothing and leave the dialog
        // hidden.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            progressDialog.show();
            new SyncTokenFetchTask(this).execute();
        }
    }

    @Override
    public void onPause() {
        // commit blocks until the flag is written, and this happens before super.onPause runs.
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        editor.commit();
        super.onPause();
    }

}
