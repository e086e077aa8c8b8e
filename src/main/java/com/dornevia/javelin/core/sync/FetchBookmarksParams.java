/*
 * Builds the query for a bookmark fetch: the fixed part id, the service token saved at
 * registration, and a bookmarks flag set to true.
 */
package com.dornevia.javelin.core.sync;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class FetchBookmarksParams extends ArrayList<BasicNameValuePair> {

	final String serviceToken;
	
	FetchBookmarksParams(String serviceToken) {
		this.serviceToken = serviceToken;
		add(new BasicNameValuePair("part_id", "javelin_part"));
		add(new BasicNameValuePair("service_token", serviceToken));
		add(new BasicNameValuePair("bookmarks", "true"));
	}
}
