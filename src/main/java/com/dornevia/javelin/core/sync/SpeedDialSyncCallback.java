package com.dornevia.javelin.core.sync;

import android.content.Context;

import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.core.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class SpeedDialSyncCallback implements Callback {

	final Context context;
	
	SpeedDialSyncCallback(Context context) {
		this.context = context;
	}
	

	@Override
	public void onError(Exception error) {
		SyncClient.enableSpeedDialSync(context);
		
	}
	
	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject responseJson = (JSONObject) result;
			
			String status = responseJson.getString("status");
			if (status.equals("error")) {
				onError(new ServerErrorException());
				return;
			} 
			
			// everything is ok,
			SyncClient.disableSpeedDialSync(context);
			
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
