/*
 * Adapts a raw suggestion response for the caller's callback. The result is expected to be a JSON
 * array whose element at index 1 lists the suggestions, and each entry is turned into a string.
 * Any parse or cast problem reaches the caller as a failure.
 */
package com.dornevia.javelin.core.search;

import com.dornevia.javelin.app.net.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class SuggestCallback implements Callback {
	final Callback listener;
	
	SuggestCallback(Callback listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(Exception error) {
		listener.onFailure(error);
		
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONArray responseJson = (JSONArray) result;
			// A null response is reported as a failure with a null exception, so the listener must
			// accept a null error.
			if (responseJson == null) {
				onFailure(null);
				return;
			}
			// the second element holds the suggestion strings
			JSONArray suggestions = responseJson.getJSONArray(1);
			
			ArrayList<String> suggestionStrings = new ArrayList<String>();
			
			if (suggestions != null) {
				for (int i = 0; i < suggestions.length(); i++) {
					suggestionStrings.add(suggestions.get(i).toString());
				}
			}
			listener.onSuccess(suggestionStrings);
		} catch (JSONException err) {
			// A response that is not an array, or has no array at index 1, ends up here or in the
			// cast branch below, never in the listener's success path.
			onFailure(err);
		} catch (ClassCastException err) {
			onFailure(err);
		}
		
	}

	@Override
	public void onComplete(Object result) {
		// Completion is handled exactly like success.
		onSuccess(result);
	}

}
