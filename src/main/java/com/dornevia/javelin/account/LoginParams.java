/*
 * Form parameters for the proxy login; the password goes under the key "passwd", the same key
 * AccountApi.login reads from GOM_LOGIN.
 */
package com.dornevia.javelin.account;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class LoginParams extends ArrayList<BasicNameValuePair> {
    final String username;
    final String password;

    LoginParams(String username, String password) {
        this.username = username;
        this.password = password;
        add(new BasicNameValuePair("username", username));
        add(new BasicNameValuePair("passwd", password));
    }
}
