/*
 * Builds the POST form for a speed dial upload: the fixed part id, the user's sync id, and the
 * speed dial list passed through as the JSON string it was saved as.
 */
package com.dornevia.javelin.core.sync;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class SpeedDialSyncParams extends ArrayList<BasicNameValuePair> {

	final String syncUserId;
	final String speedDialJson;
	
	SpeedDialSyncParams(String syncUserId, String speedDialJson) {
		this.syncUserId = syncUserId;
		this.speedDialJson = speedDialJson;
		add(new BasicNameValuePair("part_id", "javelin_part"));
		add(new BasicNameValuePair("sync_user_id", syncUserId));
		add(new BasicNameValuePair("speed_dial_json", speedDialJson));
	}
}
