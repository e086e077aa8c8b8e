/*
 * Fetches autocomplete suggestions for a phrase with a get carrying output, q and client params,
 * and reports them as a list of strings. The adapter expects a JSON array whose second element
 * holds the suggestions. A null response or a JSON read error goes to the caller's onError.
 */
package com.dornevia.javelin.utilities.search;

import com.dornevia.javelin.utilities.rest.RestRequest;
import com.dornevia.javelin.utilities.rest.RestResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class SearchUtil {
	public static void getSuggestions(final String phrase,
			final RestResultReceiver restResultReceiver) {
		String uri = "http://google.com/complete/search";
		List<NameValuePair> params = new ArrayList<NameValuePair>() {
			{
				add(new BasicNameValuePair("output", "toolbar"));
				add(new BasicNameValuePair("q", phrase));
				add(new BasicNameValuePair("client", "firefox"));
			}
		};

		RestRequest request = new RestRequest(uri, new RestResultReceiver() {

			@Override
			public void onError(Exception e) {
				restResultReceiver.onError(e);
			}

			@Override
			public void onResultReceived(Object result) {
				try {
					JSONArray res = (JSONArray) result;
					if (res == null) {
						onError(null);
					} else {
						// For a response ["cat", ["cat food", "cats"]], this picks the inner
						// array, giving the list "cat food", "cats".
						JSONArray suggestions = res.getJSONArray(1);
						ArrayList<String> listdata = new ArrayList<String>();
						if (suggestions != null) {

							for (int i = 0; i < suggestions.length(); i++) {
								listdata.add(suggestions.get(i).toString());
							}
						}
						restResultReceiver.onResultReceived(listdata);
					}
				} catch (JSONException e) {
					onError(e);
				}
			}

			@Override
			public void preResultReceived(Object jsonObj) {
				onResultReceived(jsonObj);
			}
		}, params);

		request.get();

	}
}
