/*
 * Handles the response to a Pro purchase submission: on success it stores gift_url in preferences
 * and notifies next; on error it forwards a failure.
 */
package com.dornevia.javelin.sync;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONObject;

final class GiftUrlCallback implements Callback {
	final Callback next;
	final SharedPreferences.Editor editor;

	GiftUrlCallback(Callback next, SharedPreferences.Editor editor) {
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
				String giftUrl = response.getString("gift_url");
				editor.putString(PreferenceKey.GIFT_URL.toString(), giftUrl);
				// commit writes synchronously, so the gift URL is saved before next is told.
				editor.commit();

				if (next != null) {
					// next receives null, not the server response.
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
