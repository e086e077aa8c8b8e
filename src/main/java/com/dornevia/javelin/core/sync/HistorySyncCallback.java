/*
 * Interprets the server's reply to a history upload and runs the caller's success action only when
 * the status field is "ok". An "error" status, or a malformed, null or non-object reply, goes to
 * onFailure.
 */
package com.dornevia.javelin.core.sync;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class HistorySyncCallback implements Callback {
	final SharedPreferences.Editor editor;
	final Runnable onSuccess;

	HistorySyncCallback(SharedPreferences.Editor editor, Runnable onSuccess) {
		this.editor = editor;
		this.onSuccess = onSuccess;
	}

	/**
	 * The error argument is unused. The only effect is the SHOULD_SYNC_SPEEDDIAL flag, written
	 * through the editor that uploadHistory passes in.
	 */
	@Override
	public void onFailure(Exception error) {
	
		// we should log this
		
		// make sure that the speed dial is marked for syncing later
		editor.putBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), true);
		editor.apply();
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject responseJson = (JSONObject) result;
			
			String status = responseJson.getString("status");
			// Other status values fall through silently.
			if (status.equals("error")) {
				onFailure(new ServerErrorException());
				return;
			} else if (status.equals("ok")) {
				// everything is ok,
				
				onSuccess.run();
				
			}
			
		} catch (JSONException err) {
			onFailure(err);
		} catch (NullPointerException err) {
			onFailure(err);
		} catch (ClassCastException err) {
			onFailure(err);
		}
	}
	
	@Override
	public void onComplete(Object result) {
		// Completion is treated the same as success.
		onSuccess(result);
		
	}

}
