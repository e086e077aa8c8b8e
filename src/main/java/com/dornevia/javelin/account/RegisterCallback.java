/*
 * Handles the registration response by saving the returned user object as login data and marking
 * the account upgraded, writing through the editor passed in by AccountApi.register.
 */
package com.dornevia.javelin.account;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterCallback implements Callback {
    final Callback callback;
    final SharedPreferences.Editor editor;

    RegisterCallback(SharedPreferences.Editor editor, Callback callback) {
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        // Both network failures and unreadable responses set IS_PURCHASE_REGISTERED to true and
        // commit before the wrapped callback is told.
        editor.putBoolean(PreferenceKey.IS_PURCHASE_REGISTERED.toString(), true);
        editor.commit();
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object result) {
        try {
            JSONObject resultJson = (JSONObject) result;
            JSONObject userJson = resultJson.getJSONObject("user");

            // Storing the "user" object as GOM_LOGIN is what later lets AccountApi.login read its
            // username and passwd.
            editor.putString(PreferenceKey.GOM_LOGIN.toString(), userJson.toString());
            editor.putBoolean(PreferenceKey.IS_UPGRADED.toString(), true);
            editor.commit();
            // Success is reported through onComplete with TRUE; a response without a "user" object
            // is reported as ServerErrorException instead.
            callback.onComplete(new Boolean(true));

        } catch (JSONException e) {
            onFailure(new ServerErrorException());
        } catch (NullPointerException e) {
            onFailure(new ServerErrorException());
        }
    }

    @Override
    public void onComplete(Object result) {
        onSuccess(result);
    }
}
