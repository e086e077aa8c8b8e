/*
 * Moves onboarding from the bypass screen to the password-protected screen by starting
 * OnboardingPasswordProtectedActivity on each click; this listener does not finish the current
 * activity.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class OnboardingBypassClickListener implements View.OnClickListener {
	final OnboardingBypassActivity activity;
	
	OnboardingBypassClickListener(final OnboardingBypassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OnboardingPasswordProtectedActivity.class);
    activity.startActivity(intent);
	}

}
