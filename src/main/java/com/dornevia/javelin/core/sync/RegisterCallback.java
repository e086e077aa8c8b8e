/*
 * Completes device registration. From the server's JSON reply it reads a service token and a user
 * object, then saves the sync identity into preferences through the editor that
 * SyncClient.register passes in. It marks the app as synced and runs the success action. An error
 * status, or any exception along the way, runs the error action instead.
 */
package com.dornevia.javelin.core.sync;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONObject;

final class RegisterCallback implements Callback {
	final Runnable onErrorRunnable;
	final SharedPreferences.Editor editor;
	final Runnable onSuccessRunnable;

	RegisterCallback(Runnable onErrorRunnable, SharedPreferences.Editor editor, Runnable onSuccessRunnable) {
		this.onErrorRunnable = onErrorRunnable;
		this.editor = editor;
		this.onSuccessRunnable = onSuccessRunnable;
	}

	@Override
	public void onFailure(Exception error) {
		onErrorRunnable.run();
		
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			
			
			// Unlike the other sync callbacks, any status other than "error" is treated as success
			// and parsing continues.
			String status = json.getString("status");
			if (status.equals("error")) {
				onFailure(new ServerErrorException());
				return;
			} 
			
			String serviceToken = json.getString("token");
			JSONObject user = json.getJSONObject("user");
			
			// All five user fields are required. A missing one throws before any preference is
			// written, so a partial profile is never saved.
			String syncId = user.getString("sync_user_id");
			String googleId = user.getString("google_id");
			String fullName = user.getString("name");
			String email = user.getString("email");
			String profilePicUrl = user.getString("profile_picture");
			
			// update the settings
			editor.putBoolean(PreferenceKey.IS_SYNCED.getKey(), true);
			editor.putString(PreferenceKey.SYNC_USER_ID.getKey(), syncId);
			editor.putString(PreferenceKey.SYNC_GOOGLE_ID.getKey(), googleId);
			editor.putString(PreferenceKey.SYNC_GOOGLE_EMAIL.getKey(), email);
			editor.putString(PreferenceKey.SYNC_USER_NAME.getKey(), fullName);
			
			editor.putString(PreferenceKey.SYNC_PROFILE_PIC_URL.getKey(), profilePicUrl);
			editor.putString(PreferenceKey.SYNC_SERVICE_TOKEN.getKey(), serviceToken);
			// The sync tooltip flag is reset to false on every successful registration.
			editor.putBoolean(PreferenceKey.HAS_SHOWN_SYNC_TOOLTIP.getKey(), false);
			editor.apply();
			
			
			// apply writes to disk in the background, but the in-memory preferences are already
			// updated, so isSynced reads true from this point on.
			onSuccessRunnable.run();
			
		} catch (Exception err) {
			// Catching Exception also sends a failure of the success action itself into the error
			// action.
			onFailure(err);
		}
		
	}
	
	@Override
	public void onComplete(Object result) {
		onSuccess(result);
		
	}

}
