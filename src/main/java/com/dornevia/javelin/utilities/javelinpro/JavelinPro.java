package com.dornevia.javelin.utilities.javelinpro;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.utilities.SharedPrefKeys;
import com.dornevia.javelin.utilities.Utils;
import com.dornevia.javelin.utilities.gom.error.GomRestException;
import com.dornevia.javelin.utilities.rest.RestRequest;
import com.dornevia.javelin.utilities.rest.RestResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JavelinPro {

	/**
	 * @Description: 
	 * @param ctx
	 * @param backendUrl without trailing slash
	 * @param emailList
	 * @param restResultReceiver
	 */
	public static void sync(final Context ctx, String backendUrl,
			final List<String> emailList, final RestResultReceiver restResultReceiver) {
		// Reads and writes share the "settings" preferences file used by isSyncable and the proxy
		// helpers.
		final SharedPreferences settings = ctx.getSharedPreferences("settings", 0);
		final SharedPreferences.Editor ed = settings.edit();
		
		
		// read the stored first used timestamp
		Long first_used_timestamp;
		first_used_timestamp = settings.getLong(SharedPrefKeys.FIRST_USED.toString(), 0);
		// intialise our REST handler
		String endpoint = "/javelin/user/";
		String url = "https://" + backendUrl + endpoint;
		// if hasSentPurchaseInfo, we have recorded it, and got a gift_url back
		// in return. therefore just carry on the sync. otherwise, we must send
		// the purchase info first so the shared pref can be updated
		boolean hasSentData = settings.getBoolean(
				SharedPrefKeys.HAS_SENT_JAVELIN_PRO_PURCHASE.toString(), false);
		// If purchase data was marked as sent but its JSON was never stored, it is resent instead
		// of syncing. In that path restResultReceiver is never notified.
		if (hasSentData) {
			String purchaseInfo = settings.getString(SharedPrefKeys.JAVELIN_PRO_PURCHASE_JSON.toString(), null);
			// they have sent their data, but for some reason it has never been stored
			if (purchaseInfo == null) {
				// We need to retry sending the purchase data to the
				// backend
				sendPurchaseInfo(ctx, backendUrl, emailList, null, null);
				// dont execute any further code
				return;
			}
		}
		
		
		// build the ArrayList of the params to be passed ready for building up
		// the query string
		final List<NameValuePair> params = new ArrayList<NameValuePair>() {
			{
				// The email list is sent as a JSON array string under the key "email_lis_json".
				add(new BasicNameValuePair("email_lis_json", new JSONArray(emailList).toString()));
			}
		};

		// send the request!
		RestRequest rr = new RestRequest(url, new RestResultReceiver() {

			@Override
			public void onError(Exception exception) {
				// call the inner error method
				if (restResultReceiver != null)
					restResultReceiver.onError(exception);
			}

			@Override
			public void onResultReceived(Object jsonObject) {
				// update any shared preferences required
				try {
					JSONObject r = (JSONObject) jsonObject;
					// A response with status "error" goes through onError, which forwards to
					// restResultReceiver if it is non-null.
					if (r.getString("status").equals("error"))
						onError(new GomRestException());
					else {
						// EXAMPLE JSON RESPONSE:
						/*
							SUCCESS: 
								{
									'status':'success'
									,	'account_type': ('pro'/'gift'/other)
									, 'first_used_timestamp':<first_used_timestamp>
									, 'been_gifted':<true/false>
									, 'gift_url':'<generated_gift_url>'
								}
							ERROR:
								{ 
									'status':'error'	
								}
							
						 */
						// what account type have they got?
						String accountType = r.getString("account_type");
						// Any account type other than "pro" or "gift" is stored as 0.
						if (accountType.equals("pro"))
							ed.putInt(SharedPrefKeys.ACCOUNT_TYPE.toString(), 30);
						else if (accountType.equals("gift"))
							ed.putInt(SharedPrefKeys.ACCOUNT_TYPE.toString(), 20);
						else
							ed.putInt(SharedPrefKeys.ACCOUNT_TYPE.toString(), 0);
						// get the first_used_timestamp and store it
						Long firstUsed = r.getLong("first_used_timestamp");
						ed.putLong(SharedPrefKeys.FIRST_USED.toString(), firstUsed);
						// get the boolean of whether or not we have been
						// gifted, and store it
						boolean beenGifted = r.getBoolean("been_gifted");
						ed.putBoolean(SharedPrefKeys.BEEN_GIFTED.toString(), beenGifted);
						// store the most recent sync timestamp
						ed.putLong(SharedPrefKeys.LAST_SYNC_TIMESTAMP.toString(), Utils.getUnixTimestamp());
						// store the gift_url in shared preferences
						String giftUrl = r.getString("gift_url");
						// Nothing is committed until every key has been read. If a key is missing
						// or r is not a JSONObject, the catch routes to onError and no preference
						// is saved.
						ed.putString(SharedPrefKeys.GIFT_URL.toString(), giftUrl);
						// always commit our shared pref edits
						ed.commit();
						// call the inner onResultReceived() method
						if (restResultReceiver != null)
							restResultReceiver.onResultReceived(null);
					}
				} catch (Exception e) {
					// On success the receiver gets null; the synced values are only available
					// through shared preferences.
					onError(e);
				}
			}

			// A pre-result is handled exactly like a final result.
			@Override
			public void preResultReceived(Object jsonObject) {
				// Dont worry about any progress or anything, as neither is
				// critical to functionality
				onResultReceived(jsonObject);
			}
		}, params);

		// the magic line
		rr.get("javelin/user");
	}
	
	/**
	 * @Description: 
	 * @param ctx
	 * @param backendUrl without trailing slash
	 * @param emailList
	 * @param purchaseInfoJson
	 * @param restResultReceiver
	 */
	public static void sendPurchaseInfo(final Context ctx, String backendUrl,
			final List<String> emailList, String purchaseInfoJson, 
			final RestResultReceiver restResultReceiver) {
		final SharedPreferences settings = ctx.getSharedPreferences("settings", 0);
		final SharedPreferences.Editor ed = settings.edit();
		// intialise our REST handler
		String endpoint = "/javelin/pro/";
		String url = "https://" + backendUrl + endpoint;
		
		// build the ArrayList of the params to be passed ready for building up
		// the query string
		final List<NameValuePair> params = new ArrayList<NameValuePair>() {
			{
				add(new BasicNameValuePair("email_lis_json", new JSONArray(emailList).toString()));
				// purchaseInfoJson may be null when called from the retry in sync.
				add(new BasicNameValuePair("purchase_info", purchaseInfoJson));
			}
		};

		// send the request!
		RestRequest rr = new RestRequest(url, new RestResultReceiver() {

			@Override
			public void onError(Exception exception) {
				// call the inner error method
				if (restResultReceiver != null)
					restResultReceiver.onError(exception);
			}

			@Override
			public void onResultReceived(Object jsonObject) {
				// update any shared preferences required
				try {
					JSONObject r = (JSONObject) jsonObject;
					if (r.getString("status").equals("error"))
						onError(new GomRestException());
					else {
						/*
						 * EXAMPLE JSON RESPONSE: ON SUCCESS: { 'status':
						 * 'success' , 'gift_url':'<generated_gift_url>' } ON
						 * ERROR: { 'status':'error' }
						 */
						
						String giftUrl = r.getString("gift_url");
						// Only the gift URL is saved; the purchase flags and JSON are left as they
						// were.
						ed.putString(SharedPrefKeys.GIFT_URL.toString(), giftUrl);
						// always commit our shared pref edits
						ed.commit();
						// call the inner onResultReceived() method
						if (restResultReceiver != null)
							restResultReceiver.onResultReceived(null);
					}
				} catch (Exception e) {
					onError(e);
				}
			}

			@Override
			public void preResultReceived(Object jsonObject) {
				// Dont worry about any progress or anything, as neither is
				// critical to functionality
				onResultReceived(jsonObject);
			}
		}, params);

		// the magic line
		rr.put("javelin/pro");
	}
	
	/**
	 * This is true when no sync was ever stored (stored value 0). It is also true when more than
	 * 10080 seconds have passed since the last successful sync.
	 */
	public static boolean isSyncable(Context ctx) {
		final SharedPreferences settings = ctx.getSharedPreferences("settings", 0);
		long lastSync = settings.getLong(
				SharedPrefKeys.LAST_SYNC_TIMESTAMP.toString(), 0);
		long unixTime = Utils.getUnixTimestamp();
		return unixTime - lastSync > 10080;
	}
	
}
