package com.dornevia.javelin.core.sync;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.core.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class HistorySyncCallback implements Callback {
	final SharedPreferences.Editor editor;
	final Runnable onSuccess;

	HistorySyncCallback(SharedPreferences.Editor editor, Runnable onSuccess) {
		this.editor = editor;
		this.onSuccess = onSuccess;
	}

	@Override
	public void onError(Exception error) {
	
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
			if (status.equals("error")) {
				onError(new ServerErrorException());
				return;
			} else if (status.equals("ok")) {
				// everything is ok,
				
				onSuccess.run();
				
			}
			
		} catch (JSONException err) {
			onError(err);
		} catch (NullPointerException err) {
			onError(err);
		} catch (ClassCastException err) {
			onError(err);
		}
	}
	
	@Override
	public void onResponse(Object result) {
		onSuccess(result);
		
	}

}
