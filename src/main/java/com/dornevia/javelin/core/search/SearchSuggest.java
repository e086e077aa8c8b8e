/*
 * Starts a GET request to the configured suggestion URL with the query's parameters, and wraps the
 * caller's callback so that it receives a plain list of strings.
 */
package com.dornevia.javelin.core.search;

import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.app.net.HttpRequest;
import com.dornevia.javelin.common.AppConfig;

public class SearchSuggest {
	
	public static void fetchSuggestions(String query, Callback listener) {
		SearchParams params = new SearchParams(query);
		new HttpRequest(AppConfig.suggestUrl, new SuggestCallback(listener), params).get();
	}

}
