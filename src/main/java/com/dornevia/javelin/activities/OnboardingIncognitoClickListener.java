/*
 * Moves onboarding from the incognito screen to the bypass screen by starting
 * OnboardingBypassActivity on each click; this listener does not finish the current activity.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class OnboardingIncognitoClickListener implements View.OnClickListener {
	final OnboardingIncognitoActivity activity;
	
	OnboardingIncognitoClickListener(final OnboardingIncognitoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OnboardingBypassActivity.class);
    activity.startActivity(intent);
	}

}
