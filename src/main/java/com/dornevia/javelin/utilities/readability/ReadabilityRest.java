/*
 * Sends page content to a text-extraction service on a caller-chosen host and hands back the
 * extracted title and body text. Each method builds an https URI from the host and a fixed path,
 * wraps the caller's receiver in an adapter, and starts a RestRequest: raw HTML goes by post, a
 * page address by get. The adapter reads the "text" and "title" strings from the parsed JSONObject
 * and passes them on as a Pair.
 */
package com.dornevia.javelin.utilities.readability;

import android.util.Pair;

import com.dornevia.javelin.utilities.rest.RestRequest;
import com.dornevia.javelin.utilities.rest.RestResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ReadabilityRest {

	public static void getReadability(String gomHost, final String rawHtml,
			final RestResultReceiver restResultReceiver) {
		
		final String endpoint = "/javelin/text/extract/";
		String uri = "https://" + gomHost + endpoint;
		List<NameValuePair> params = new ArrayList<NameValuePair>() {
			{
				add(new BasicNameValuePair("html", rawHtml));
			}
		};

		RestRequest request = new RestRequest(uri, new RestResultReceiver() {

			@Override
			public void onError(Exception e) {
				restResultReceiver.onError(e);
			}

			@Override
			public void onResultReceived(Object result) {
				JSONObject jsonObject = (JSONObject) result;
				try {
					// getString throws when a key is absent, and a null response throws here too;
					// both land in the catch and reach the caller's onError instead of a Pair.
					String text = jsonObject.getString("text");
					String title = jsonObject.getString("title");
					// The Pair holds (title, text), the reverse of the order the fields are read.
					restResultReceiver.onResultReceived(new Pair<String, String>(
							title, text));
				} catch (Exception e) {
					onError(e);
				}
			}

			@Override
			public void preResultReceived(Object jsonObj) {
				// Parsed JSON goes straight to the typed handler with no further preparation.
				onResultReceived(jsonObj);
			}
		}, params);

		request.post();

	}
	
	public static void getReadabilityFromUrl(String gomHost, final String url,
			final RestResultReceiver restResultReceiver) {
		final String endpoint = "/javelin/url/extract/";
		String uri = "https://" + gomHost + endpoint;
		List<NameValuePair> params = new ArrayList<NameValuePair>() {
			{
				add(new BasicNameValuePair("url", url));
			}
		};

		RestRequest request = new RestRequest(uri, new RestResultReceiver() {

			@Override
			public void onError(Exception e) {
				restResultReceiver.onError(e);
			}

			@Override
			public void onResultReceived(Object result) {
				JSONObject jsonObject = (JSONObject) result;
				try {
					String text = jsonObject.getString("text");
					String title = jsonObject.getString("title");
					restResultReceiver.onResultReceived(new Pair<String, String>(
							title, text));
				} catch (Exception e) {
					onError(e);
				}
			}

			@Override
			public void preResultReceived(Object jsonObj) {
				onResultReceived(jsonObj);
			}
		}, params);

		// The url parameter goes out with get(), whereas raw HTML above goes out with post().
		request.get();

	}	
}
