/*
 * Applies or clears a WebView proxy through ProxySettings, and reads proxy credentials from a JSON
 * string in the "settings" SharedPreferences.
 */
package com.dornevia.javelin.utilities.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.dornevia.javelin.common.proxy.ProxySettings;
import com.dornevia.javelin.utilities.SharedPrefKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebViewProxyUtil {
	public static void setWebViewProxy(WebView web, String host, Integer port) {
		ProxySettings.setProxy(web, host, port);
	}
	
	public static void removeWebViewProxy(WebView web) {
		ProxySettings.resetProxy(web);
	}
	
	/**
	 * Expects stored JSON shaped like {"proxy":{"username":...,"passwd":...}}. With nothing
	 * stored, the "{}" default has no "proxy" key, so getJSONObject throws JSONException.
	 */
	public static String getProxyLogin(Context ctx) throws JSONException {
		final SharedPreferences settings = ctx.getSharedPreferences("settings", 0);
		String defVal = "{}";
		String str = settings.getString(SharedPrefKeys.PROXY_JSON_STR.toString(), defVal);
		JSONObject jsonObject = new JSONObject(str);
		jsonObject = jsonObject.getJSONObject("proxy");
		
		return jsonObject.getString("username");
	}
	
	/**
	 * Follows the same lookup path as getProxyLogin but returns "passwd", and parses the stored
	 * string again on every call.
	 */
	public static String getProxySecret(Context ctx) throws JSONException {
		final SharedPreferences settings = ctx.getSharedPreferences("settings", 0);
		String defVal = "{}";
		String str = settings.getString(SharedPrefKeys.PROXY_JSON_STR.toString(), defVal);
		JSONObject jsonObject = new JSONObject(str);
		jsonObject = jsonObject.getJSONObject("proxy");
		
		return jsonObject.getString("passwd");
	}
}
