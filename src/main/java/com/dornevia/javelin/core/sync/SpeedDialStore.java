/*
 * Keeps the speed dial list in the "settings" preferences as a JSON array of URL strings, falling
 * back to a built-in default list when nothing has been saved. addSpeedDial reads the current
 * list, appends a URL and saves it. Once the user is synced, it also pushes the new JSON to the
 * server through SyncClient. A separate helper rewrites one query parameter of a URL.
 */
package com.dornevia.javelin.core.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpeedDialStore {

	public static void saveSpeedDialJson(Context context, String json) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PreferenceKey.LOCAL_SPEED_DIAL_URL_LIS_JSON.getKey(), json);
		editor.apply();
		Log.d("jerky", json);
	}
	
	public static String getSpeedDialJson(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Until the first save, every read returns a freshly built default list.
		return prefs.getString(PreferenceKey.LOCAL_SPEED_DIAL_URL_LIS_JSON.getKey(), defaultSpeedDialJson());
		
		
	}
	
	/**
	 * Example: replaceQueryParam("a.com/p?x=1&y=2", "x", "9") gives "a.com/p?x=9&y=2&", with a
	 * trailing ampersand after the last kept parameter. When the key is absent, for example z, it
	 * is appended after that ampersand as "a.com/p?x=1&y=2&z=9". Every parameter with a matching
	 * key is replaced, and the value is inserted without URL encoding.
	 */
	public static String replaceQueryParam(String url, String key, String newValue) {
		String newUrl = "";
		if (!url.contains("?")) {
			// A URL with no query simply gains one, so "a.com/p" becomes "a.com/p?x=9".
			newUrl = url + "?" + key + "=" + newValue;
		} else {
			String baseUrl = url.split("\\?")[0];
			String queryString = url.split("\\?")[1];
			
			newUrl = baseUrl + "?";
			
			String[] queryParams = queryString.split("&");
			boolean replaced = false;
			
			for (String param : queryParams) {
				String pKey = param.split("=")[0];
				if (pKey.equals(key)) {
					newUrl = newUrl + "" + key + "=" + newValue + "&";
					replaced = true;
				} else {
					newUrl = newUrl + "" + param + "&";
				}
				
			}
			if (!replaced) {
				newUrl = newUrl + key + "=" + newValue;
			}
		}
		return(newUrl);
	}
	
	
	public static void addSpeedDial(Context context, String url) {
		
		// Homepage URLs are refused with a toast and never stored.
		if (url.startsWith("http://home.browser.example")) {
			AppUtils.showShortToast(context, "The homepage cannot be addded to itself");
		} else {
		
		
			String urlsJson = getSpeedDialJson(context);
			try {
				JSONArray urls = new JSONArray(urlsJson);
				
				// insert the new page
				urls.put(url);
				
				// Duplicates are not checked, so the same URL can be appended more than once.
				String newJson = urls.toString();
				
				saveSpeedDialJson(context, newJson);
				
				// The server copy is updated only for synced users; otherwise only the local list
				// changes.
				boolean synced = SyncClient.isSynced(context);
				if (synced) {
					SyncClient.syncSpeedDial(context, newJson);
				}
				

				
				
			} catch (JSONException e) {
				// If the stored string is not a valid JSON array, nothing is saved or synced.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The defaults are serialized the same way as saved lists, so readers can treat both alike.
	 */
	public static String defaultSpeedDialJson() {
		List<String> urls = new ArrayList<String>();
		urls.add("http://google.com");
		urls.add("http://facebook.com");
		urls.add("http://twitter.com");
		urls.add("http://vendor.example");
		urls.add("http://community.vendor.example");
		urls.add("http://product.vendor.example");
		
		JSONArray json = new JSONArray();
		for (String url : urls) {
			json.put(url);
		}
		
		return(json.toString());
		
	}
	
	/**
	 * Matches by prefix, the same test that addSpeedDial uses to refuse a URL.
	 */
	public static boolean isHomepageUrl(String url) {
		return(url.startsWith("http://home.browser.example"));
	}
}
