/*
 * Tracks whether the speed dial still needs uploading. A reply with any status other than "error"
 * clears the pending flag. An error status or a bad reply sets the flag through SyncClient, so a
 * later sync can retry.
 */
package com.dornevia.javelin.core.sync;

import android.content.Context;

import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class SpeedDialSyncCallback implements Callback {

	final Context context;
	
	SpeedDialSyncCallback(Context context) {
		this.context = context;
	}
	

	/**
	 * The error itself is dropped; only the pending flag changes.
	 */
	@Override
	public void onFailure(Exception error) {
		SyncClient.enableSpeedDialSync(context);
		
	}
	
	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject responseJson = (JSONObject) result;
			
			String status = responseJson.getString("status");
			// Here any status except "error", even an unknown one, counts as success.
			if (status.equals("error")) {
				onFailure(new ServerErrorException());
				return;
			} 
			
			// everything is ok,
			SyncClient.disableSpeedDialSync(context);
			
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
		onSuccess(result);
		
	}

}
