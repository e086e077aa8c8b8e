/*
 * Builds the POST form for device registration from the sign-in access token, the fixed part id,
 * and the device id that SyncClient.register reuses or creates.
 */
package com.dornevia.javelin.core.sync;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class RegisterParams extends ArrayList<BasicNameValuePair> {

	final String accessToken;
	final String deviceId;
	
	RegisterParams(String accessToken, String deviceId) {
		this.accessToken = accessToken;
		this.deviceId = deviceId;
		add(new BasicNameValuePair("access_token", accessToken));
		add(new BasicNameValuePair("part_id", "javelin_part"));
		add(new BasicNameValuePair("device_id", deviceId));
	}
}
