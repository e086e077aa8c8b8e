/*
 * Onboarding step that fills the shared onboarding_step layout with the onboarding_password text
 * and puts OnboardingPasswordClickListener on its next button.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dornevia.javelin.R;

/**
 * Onboarding page on the passcode lock; its button leads to the next step.
 */
public class OnboardingPasswordProtectedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the TextView and button below can be found.
        setContentView(R.layout.onboarding_step);
        ((TextView) findViewById(R.id.onboarding_step_text)).setText(R.string.onboarding_password);
        findViewById(R.id.onboarding_next_btn).setOnClickListener(new OnboardingPasswordClickListener(this));
    }
}
