/*
 * Background half of sync setup. doInBackground calls e.a with the activity's email and an oauth2
 * scope string, then registers the resulting token with SyncClient, passing success and failure
 * runnables. Errors are routed by type: IOException and d post SyncFailureRunnable to the UI
 * thread, while g goes to activity.showError.
 */
package com.dornevia.javelin.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.dornevia.javelin.core.sync.SyncClient;

import java.io.IOException;

public class SyncTokenFetchTask extends AsyncTask {
	final SetupSyncActivity activity;
	
	public SyncTokenFetchTask(final SetupSyncActivity activity) {
		this.activity = activity;
	}
	
	@Override protected Object doInBackground(final Object[] params) {
		String token = null;
		
		try {
			token = com.google.android.gms.auth.e.a(activity, activity.email,
					"oauth2:https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/plus.profile.emails.read");
			Log.d("jerky", "token received");
		} catch (IOException transientEx) {
			// Network or server error, try later
			transientEx.printStackTrace();
			activity.runOnUiThread(new SyncFailureRunnable(this));
		} catch (com.google.android.gms.auth.g authEx) {
			// Recover (with e.g. activity.startActivityForResult)
			activity.showError(authEx);
		} catch (com.google.android.gms.auth.d fatalException) {
			// The fetch failed, no point in trying again
			activity.runOnUiThread(new SyncFailureRunnable(this));
		}
		
		// token stays null whenever a catch block ran, so register is called only after e.a
		// returned a non-null value.
		if (token != null) {
			// Auth successful
			SyncClient.register(activity, token, new SyncSuccessRunnable(this), new SyncFailureRunnable(this));
		}
		return token;
	}
}
