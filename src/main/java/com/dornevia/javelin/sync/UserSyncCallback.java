/*
 * Parses the user-sync response and saves the account type, first-use time, gifted flag, sync time
 * and gift URL to preferences. It then notifies next, or forwards any error to it.
 */
package com.dornevia.javelin.sync;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONObject;

final class UserSyncCallback implements Callback {
	final Callback next;
	final SharedPreferences.Editor editor;

	UserSyncCallback(Callback next, SharedPreferences.Editor editor) {
		this.next = next;
		this.editor = editor;
	}

	@Override
	public void onFailure(Exception e) {
		if (next != null) {
			next.onFailure(e);
		}
	}

	@Override
	public void onSuccess(Object input) {
		try {
			JSONObject response = (JSONObject) input;

			if (response.getString("status").equals("error")) {
				onFailure(new ServerErrorException());
			} else {

				// "pro" maps to 30, "gift" to 20, and any other string to 0.
				String accountType = response.getString("account_type");
				if (accountType.equals("pro")) {
					editor.putInt(PreferenceKey.ACCOUNT_TYPE.toString(), 30);
				} else if (accountType.equals("gift")) {
					editor.putInt(PreferenceKey.ACCOUNT_TYPE.toString(), 20);
				} else {
					editor.putInt(PreferenceKey.ACCOUNT_TYPE.toString(), 0);
				}

				// A missing field here or below throws before commit, so none of this response's
				// values are persisted and onFailure runs instead.
				Long firstUsed = response.getLong("first_used_timestamp");
				editor.putLong(PreferenceKey.FIRST_USED.toString(), firstUsed);

				boolean beenGifted = response.getBoolean("been_gifted");
				editor.putBoolean(PreferenceKey.BEEN_GIFTED.toString(), beenGifted);

				// update the last sync time
				editor.putLong(PreferenceKey.LAST_SYNC_TIMESTAMP.toString(), AppUtils.currentTimeSeconds());


				// gift_url is required too; it is the last field read before the single commit
				// that saves all values together.
				String giftUrl = response.getString("gift_url");
				editor.putString(PreferenceKey.GIFT_URL.toString(), giftUrl);
				editor.commit();

				if (next != null) {
					next.onSuccess(null);
				}


			}

		} catch (Exception e) {
			onFailure(e);
		}
	}

	@Override
	public void onComplete(Object response) {
		onSuccess(response);
	}
}
