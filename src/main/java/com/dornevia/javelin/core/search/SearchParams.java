/*
 * Builds the form parameters for a suggestion request: a fixed output and client value, plus the
 * user's query under the q key.
 */
package com.dornevia.javelin.core.search;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class SearchParams extends ArrayList<BasicNameValuePair> {

	final String query;
	
	SearchParams(String query) {
		this.query = query;
		add(new BasicNameValuePair("output", "toolbar"));
		add(new BasicNameValuePair("q", query));
		add(new BasicNameValuePair("client", "firefox"));
	}
}
