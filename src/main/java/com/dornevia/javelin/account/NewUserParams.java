/*
 * Single form parameter carrying the JSON-encoded email list under the key "email_lis_json".
 */
package com.dornevia.javelin.account;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class NewUserParams extends ArrayList<BasicNameValuePair> {
    final String emailListJson;

    NewUserParams(String emailListJson) {
        this.emailListJson = emailListJson;

        add(new BasicNameValuePair("email_lis_json", emailListJson));
    }
}
