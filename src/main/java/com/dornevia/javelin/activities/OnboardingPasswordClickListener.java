/*
 * Leaves the password-protected onboarding screen for passcode entry by starting
 * SetLockscreenActivity on each click; this listener does not finish the current activity.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class OnboardingPasswordClickListener implements View.OnClickListener {
	final OnboardingPasswordProtectedActivity activity;
	
	OnboardingPasswordClickListener(final OnboardingPasswordProtectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetLockscreenActivity.class);
		activity.startActivity(intent);
	}
}
