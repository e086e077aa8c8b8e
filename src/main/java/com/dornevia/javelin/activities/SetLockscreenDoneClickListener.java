/*
 * Confirms a new passcode. With fewer than 6 digits it shows an alert and stays on the screen;
 * otherwise it stores the digits under PASSCODE in the private "settings" preferences and opens
 * the browser.
 */
package com.dornevia.javelin.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dornevia.javelin.common.PreferenceKey;

class SetLockscreenDoneClickListener implements View.OnClickListener {
	final SetLockscreenActivity activity;
	
	SetLockscreenDoneClickListener(final SetLockscreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Any entry of 6 or more characters passes this check; an entry of 5 digits gets the
		// alert.
		if (activity.enteredPin.length() < 6) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
 			builder.setTitle("Set a Passcode");
 			builder.setMessage("Please key in a 6 digit passcode");
 			builder.setPositiveButton("Ok", new PasscodeTooShortDialogClickListener(this));
 			builder.show();
		} else {
			final SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = settings.edit();
			editor.putString(PreferenceKey.PASSCODE.toString(), activity.enteredPin);
			// commit writes synchronously, so the passcode is saved before the browser starts.
			editor.commit();
			
			Intent intent = new Intent(activity, BrowserActivity.class);
			// CLEAR_TASK together with NEW_TASK starts the browser in a fresh task, so Back cannot
			// return to the onboarding or passcode screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}
}
