/*
 * Processes the user-update response: on status "ok" it copies the upgrade flag, purchase JSON and
 * account object from the returned user into settings and reports the flag; any other status
 * reports false without touching settings.
 */
package com.dornevia.javelin.account;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class UserUpdateCallback implements Callback {
    final Callback callback;
    final SharedPreferences.Editor editor;

    UserUpdateCallback(Callback callback, SharedPreferences.Editor editor) {
        this.callback = callback;
        this.editor = editor;
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject accountJson = null;
        String status;
        Boolean status_isPos = false;
        String purchaseJsonString = null;
        try {
            JSONObject resultJson = (JSONObject) result;
            status = resultJson.getString("status");
            // status_isPos starts as whether status is "ok" and, when it is, is replaced by the
            // user's own boolean "status" field.
            status_isPos = status.equals("ok");

            if (status_isPos) {
                JSONObject userJson = resultJson.getJSONObject("user");
                accountJson = userJson.getJSONObject("account");
                purchaseJsonString = userJson.getString("purchase_json");
                // Any missing key under "user" aborts with onFailure before anything is written.
                status_isPos = userJson.getBoolean("status");
            }
        } catch (JSONException e) {
            onFailure(e);
            return;
        } catch (NullPointerException e) {
            onFailure(e);
            return;
        }
        // Example: {"status":"ok","user":{"status":false,...}} stores IS_UPGRADED false and
        // completes with false, while {"status":"error"} completes with false and writes nothing.
        if (status.equals("ok")) {
            editor.putBoolean(PreferenceKey.IS_UPGRADED.toString(), status_isPos);
            editor.putString(PreferenceKey.PURCHASE_JSON.toString(), purchaseJsonString);
            // GOM_LOGIN receives the "account" object, which AccountApi.login later reads for
            // username and passwd.
            editor.putString(PreferenceKey.GOM_LOGIN.toString(), accountJson.toString());
            editor.commit();
            callback.onComplete(status_isPos);
        } else {
            callback.onComplete(new Boolean(false));
        }
    }

    @Override
    public void onComplete(Object result) {
        onSuccess(result);
    }
}
