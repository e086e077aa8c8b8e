/*
 * Form payload for the pro endpoint: the email list as a JSON array string plus the raw purchase
 * info, as name/value pairs.
 */
package com.dornevia.javelin.sync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

final class ProPurchaseList extends ArrayList {
	final List emails;
	final String purchaseInfo;

	ProPurchaseList(List emails, String purchaseInfo) {
		super();

		this.emails = emails;
		this.purchaseInfo = purchaseInfo;

		add(new BasicNameValuePair("email_lis_json", new JSONArray(this.emails).toString()));
		// A null purchaseInfo, as syncUser passes, still adds this pair with a null value.
		add(new BasicNameValuePair("purchase_info", this.purchaseInfo));
	}
}
