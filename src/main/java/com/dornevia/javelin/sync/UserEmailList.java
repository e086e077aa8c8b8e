/*
 * Form payload for the user endpoint: one name/value pair holding the email list encoded as a JSON
 * array string.
 */
package com.dornevia.javelin.sync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

final class UserEmailList extends ArrayList {
	final List emails;

	UserEmailList(List emails) {
		super();
		this.emails = emails;

		add(new BasicNameValuePair("email_lis_json", new JSONArray(this.emails).toString()));
	}
}
