package com.dornevia.javelin.core.search;

import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.core.net.HttpRequest;

public class SearchSuggest {
	
	public static void fetchSuggestions(String query, Callback listener) {
		SearchParams params = new SearchParams(query);
		new HttpRequest("http://google.com/complete/search", new SuggestCallback(listener), params).get();
	}

}
