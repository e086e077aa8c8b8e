/*
 * Form parameters for registration: the JSON email list and then the purchase JSON string, each
 * also kept in a final field.
 */
package com.dornevia.javelin.account;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Http Request parameters arguments used to establish a new subscription.
 *
 */
final class RegisterParams extends ArrayList<BasicNameValuePair> {
    final String emailListJson;
    final String purchaseJson;

    RegisterParams(String emailListJson,
                   String purchaseJson) {
        this.emailListJson = emailListJson;
        this.purchaseJson = purchaseJson;

        // The email key matches the one used by the user-update and new-user params.
        add(new BasicNameValuePair("email_lis_json", emailListJson));
        add(new BasicNameValuePair("purchase_json", purchaseJson));
    }
}
