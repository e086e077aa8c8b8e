/*
 * Builds the POST form for a history upload. It pairs the fixed part id with the user's email and
 * sync user id from preferences, and with the history list already serialized as a JSON string.
 */
package com.dornevia.javelin.core.sync;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class HistoryParams extends ArrayList<BasicNameValuePair> {

	final String googleEmail;
	final String syncUserId;
	final String historyJson;
	
	HistoryParams(String googleEmail, String syncUserId, String historyJson) {
		this.googleEmail = googleEmail;
		this.syncUserId = syncUserId;
		this.historyJson = historyJson;
		add(new BasicNameValuePair("part_id", "javelin_part"));
		add(new BasicNameValuePair("google_email", googleEmail));
		add(new BasicNameValuePair("sync_user_id", syncUserId));
		add(new BasicNameValuePair("history_log_json", historyJson));
	}
}
