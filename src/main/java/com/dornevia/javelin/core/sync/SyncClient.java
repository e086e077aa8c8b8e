/*
 * Sends the browser's data to the sync server and keeps the sync state in the private "settings"
 * preferences. register stores or reuses a device id and posts it with the sign-in token; its
 * callback then saves the user id, email and service token that later calls read back. Uploads of
 * history, bookmarks and speed dial post to the /sync endpoint, and a bookmark fetch sends a GET
 * there with the service token. Each request gets a callback that updates stored flags or local
 * data once the server answers, so results arrive later rather than on return.
 */
package com.dornevia.javelin.core.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.app.net.HttpRequest;

import java.util.List;

public class SyncClient {
	
	public static void register(Context context, String accessToken, Runnable onSuccess, Runnable onError) {
		
		// The editor made here is handed to the callback, so the profile it writes on success goes
		// into this same preferences file.
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String url = AppConfig.syncServerUrl + "/part/register";
		
		
		// retrieve or create the new device_id
		String deviceId = AppUtils.generateUuid();
		
		
		// A fresh UUID is generated on every call but kept only when no device id is stored yet,
		// so the first saved id stays fixed across registrations.
		String existingDeviceId = prefs.getString(PreferenceKey.DEVICE_ID.getKey(), null);
		if (existingDeviceId == null) {
			editor.putString(PreferenceKey.DEVICE_ID.getKey(), deviceId);
			editor.apply();
		} else {
			deviceId = existingDeviceId;
		}
		
		
		
		RegisterParams params = new RegisterParams(accessToken, deviceId);
		// onError is passed first and onSuccess last, matching the RegisterCallback constructor
		// order.
		new HttpRequest(url, new RegisterCallback(onError, editor, onSuccess), params).post();
		
	}
	
	public static boolean isSynced(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Reads false until a registration reply has been stored.
		return(prefs.getBoolean(PreferenceKey.IS_SYNCED.getKey(), false));
	
	}
	
	
	public static void uploadHistory(Context context, List historyItems, Runnable onSuccess) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String url = AppConfig.syncServerUrl + "/sync";
	
		// The email and user id default to null when the user has not registered, and they are
		// passed on unchanged.
		String googleEmail = prefs.getString(PreferenceKey.SYNC_GOOGLE_EMAIL.getKey(), null);
		String syncUserId = prefs.getString(PreferenceKey.SYNC_USER_ID.getKey(), null);
		
		String jsonString = HistoryStore.toJsonArray(historyItems);
		
		HistoryParams params = new HistoryParams(googleEmail, syncUserId, jsonString);
		new HttpRequest(url, new HistorySyncCallback(editor, onSuccess), params).post();
		
	}
	
	
	// sends the local bookmarks; the callback stores the bookmarks returned by the server
	public static void syncBookmarks(Context context, BookmarkFolder folder, Runnable onSuccess) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String url = AppConfig.syncServerUrl + "/sync";
		
		String syncUserId = prefs.getString(PreferenceKey.SYNC_USER_ID.getKey(), null);
		// The merge flag is kept as a string, defaults to "false", and is overwritten by the
		// server's did_merge value after each successful upload or fetch.
		String hasMergedBookmarks = prefs.getString(PreferenceKey.HAS_MERGED_BOOKMARKS.getKey(), "false");
		
		
		BookmarkSyncParams params = new BookmarkSyncParams(syncUserId, folder, hasMergedBookmarks);
		new HttpRequest(url, new BookmarkMergeCallback(context, editor, onSuccess), params).post();
		
	}
	
	public static void fetchBookmarks(Context context, Runnable onSuccess) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// The service token comes from registration; before that it is null.
		String serviceToken = prefs.getString(PreferenceKey.SYNC_SERVICE_TOKEN.getKey(), null);
		String url = AppConfig.syncServerUrl + "/sync";
		
		FetchBookmarksParams params = new FetchBookmarksParams(serviceToken);
		new HttpRequest(url, new FetchBookmarksCallback(context, editor, onSuccess), params).get();
	}
	
	
	// mark speed dial syncing as needed
	static void enableSpeedDialSync(Context context) {
		// Called by SpeedDialSyncCallback when an upload fails; disableSpeedDialSync clears the
		// same key after a successful one.
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), true);
		editor.apply();
	}
	
	static void disableSpeedDialSync(Context context) {
		// Runs only after the server accepts a speed dial upload.
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), false);
		editor.apply();
	}
	
	static void enableBookmarkSync(Context context) {
		// Called from BookmarkMergeCallback when a bookmark upload fails, marking bookmarks for a
		// later retry.
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PreferenceKey.SHOULD_SYNC_BOOKMARK.getKey(), true);
		editor.apply();
	}
	
	public static void syncSpeedDial(Context context, String speedDialJson) {
		// Sends the list exactly as SpeedDialStore saved it; the callback then clears or sets the
		// pending speed dial flag.
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String url = AppConfig.syncServerUrl + "/sync";
		
		// grab the sync id
		String syncId = prefs.getString(PreferenceKey.SYNC_USER_ID.getKey(), null);
		
		SpeedDialSyncParams params = new SpeedDialSyncParams(syncId, speedDialJson);
		new HttpRequest(url, new SpeedDialSyncCallback(context), params).post();
		
	}
	
	public static void touchHistoryTimestamp(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The timestamp is stored in whole seconds: the millisecond clock is divided by 1000 and
		// the remainder is dropped, so 5,999 ms becomes 5.
		editor.putLong(PreferenceKey.SYNC_HISTORY_TOUCH_TIMESTAMP.getKey(), System.currentTimeMillis() / 1000);
		editor.apply();
	}
	
	public static Long getHistoryTimestamp(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Returns 0 when no timestamp has been recorded, boxed into a Long.
		return(prefs.getLong(PreferenceKey.SYNC_HISTORY_TOUCH_TIMESTAMP.getKey(), 0));
	}
	
}
