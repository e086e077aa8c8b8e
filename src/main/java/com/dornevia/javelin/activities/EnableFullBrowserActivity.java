/*
 * Shows the full-browser trial offer. Two trial image buttons share one FullBrowserTrialListener,
 * and the go-back text gets a FullBrowserFinishListener; both are given this activity. onStart and
 * onStop pair the a and b calls on com.google.a.a.a.p, and onPause resets HAS_LEFT_APP.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

public class EnableFullBrowserActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.enable_full_browser);
        setupListeners();
    }

    private void setupListeners() {
        setupBackButton();
        setupTrialButtons();
    }

    private void setupTrialButtons() {
        ImageView trialBtn1= (ImageView) findViewById(R.id.start_free_trial_btn);
        ImageView trialBtn2 = (ImageView) findViewById(R.id.start_free_trial_btn2);
        // A single listener is shared, so both trial buttons behave the same.
        FullBrowserTrialListener trialBtnListener = new FullBrowserTrialListener(this);
        trialBtn1.setOnClickListener(trialBtnListener);
        trialBtn2.setOnClickListener(trialBtnListener);
    }

    private void setupBackButton() {
        TextView goBackTV= (TextView) findViewById(R.id.go_back_textview);
        goBackTV.setOnClickListener(new FullBrowserFinishListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.a.a.a.p.a((Context) this).b(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.a.a.a.p.a((Context) this).a(this);
    }

    @Override
    public void onPause() {
        // Mode 0 is Context.MODE_PRIVATE, so this is the same "settings" file the other activities
        // write; commit stores false under HAS_LEFT_APP before super.onPause.
        SharedPreferences settings = getSharedPreferences("settings", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        editor.commit();
        super.onPause();
    }

}
