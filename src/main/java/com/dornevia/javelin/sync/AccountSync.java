/*
 * Posts the user's email list, or a Pro purchase, to a licence host. The matching callback then
 * writes the server's reply into the "settings" SharedPreferences. isSyncDue reads the last sync
 * time that UserSyncCallback stores, so callers can decide when to call syncUser again.
 */
package com.dornevia.javelin.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.app.net.HttpRequest;

import java.util.List;

public class AccountSync {
	public static void syncUser(Context context, String host, List emails, Callback next) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();


		Long firstUsed = prefs.getLong(PreferenceKey.FIRST_USED.toString(), 0);

		String submitUrl = AppConfig.licenceScheme + host + "/javelin/user/";

		// If the purchase is flagged as sent but its stored JSON is missing, the purchase is
		// re-sent instead. That call passes a null callback, so next is never notified, and the
		// user sync is skipped for this call.
		if (prefs.getBoolean(PreferenceKey.HAS_SENT_JAVELIN_PRO_PURCHASE.toString(), false)) {
			String purchaseInfo = prefs.getString(PreferenceKey.JAVELIN_PRO_PURCHASE_JSON.toString(), null);
			// sanity check
			if (purchaseInfo == null) {
				// purchase marked as sent but we don't have the stored purchase
				// just re-submit the purchase without purchaseInfo
				syncPro(context, host, emails, null, null);
				return;
			}
		}

		// ok... submit
		List formData = new UserEmailList(emails);
		// The editor is handed to the callback, which commits the server's values only on a
		// successful response.
		HttpRequest request = new HttpRequest(submitUrl, new UserSyncCallback(next, editor), formData);
		request.submit("javelin/user");
	}

	/**
	 * Sends the email list plus purchaseInfo to the pro endpoint; GiftUrlCallback stores the
	 * returned gift URL.
	 */
	public static void syncPro(Context context, String host, List emails, String purchaseInfo, Callback next) {

		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();


		String submitUrl = AppConfig.licenceScheme + host + "/javelin/pro/";
		List formData = new ProPurchaseList(emails, purchaseInfo);
		HttpRequest request = new HttpRequest(submitUrl, new GiftUrlCallback(next, editor), formData);
		request.submitPurchase("javelin/pro");
	}

	/**
	 * Due once the current time exceeds the stored LAST_SYNC_TIMESTAMP plus 10080. A missing value
	 * defaults to 0, so the first check is due. Example: a last sync of 1,000,000 becomes due
	 * after 1,010,080.
	 */
	public static boolean isSyncDue(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		long syncInterval = 10080L;
		boolean isSyncDue = AppUtils.currentTimeSeconds() > prefs.getLong(PreferenceKey.LAST_SYNC_TIMESTAMP.toString(), 0) + syncInterval;
		return isSyncDue;
	}


}
