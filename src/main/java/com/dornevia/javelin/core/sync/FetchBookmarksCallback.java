/*
 * Handles the reply to a bookmark fetch the same way the reply to a bookmark upload is handled. An
 * "ok" status saves the returned bookmark JSON, stores the did_merge flag and runs the success
 * action.
 */
package com.dornevia.javelin.core.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchBookmarksCallback implements Callback {
	final Context context;
	final SharedPreferences.Editor editor;
	final Runnable onSuccess;

	FetchBookmarksCallback(Context context, SharedPreferences.Editor editor, Runnable onSuccess) {
		this.context = context;
		this.editor = editor;
		this.onSuccess = onSuccess;
	}

	/**
	 * Failures are ignored: unlike the upload path, nothing is flagged for a later retry, and the
	 * success action never runs.
	 */
	@Override
	public void onFailure(Exception error) {
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject responseJson = (JSONObject) result;
			
			String status = responseJson.getString("status");
			// Any status other than "error" or "ok" is dropped without calling either path.
			if (status.equals("error")) {
				onFailure(new ServerErrorException());
				return;
			} else if (status.equals("ok")) {
				// everything is ok,
				// we need to merge the bookmarks
				String bookmarksJson = responseJson.getString("bookmark_json");
				String bookmarksAreMerged = responseJson.getString("did_merge");
				BookmarkUtils.saveJson(context, bookmarksJson);
				
				editor.putString(PreferenceKey.HAS_MERGED_BOOKMARKS.getKey(), bookmarksAreMerged);
				// commit is synchronous, so the saved bookmarks and the merge flag are both in
				// place before onSuccess runs.
				editor.commit();
				
				onSuccess.run();
				
			}
			
		} catch (JSONException err) {
			onFailure(err);
		} catch (NullPointerException err) {
			// A null result, or a reply that lacks any of the three keys, lands in one of these
			// handlers and is silently dropped.
			onFailure(err);
		} catch (ClassCastException err) {
			onFailure(err);
		}
	}
	
	@Override
	public void onComplete(Object result) {
		onSuccess(result);
	}

}
