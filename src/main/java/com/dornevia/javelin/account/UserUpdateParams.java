/*
 * Single form parameter sent by AccountApi.updateUser: the JSON email list under the key
 * "email_lis_json".
 */
package com.dornevia.javelin.account;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class UserUpdateParams extends ArrayList<BasicNameValuePair> {
    final String emailListJson;

    UserUpdateParams(String emailListJson) {
        this.emailListJson = emailListJson;

        add(new BasicNameValuePair("email_lis_json", emailListJson));
    }
}
