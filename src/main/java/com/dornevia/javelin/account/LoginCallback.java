/*
 * Checks a proxy login response before passing it on: an error status or an account type outside
 * the allowed two becomes a failure, and anything else reaches the wrapped callback's onSuccess
 * unchanged.
 */
package com.dornevia.javelin.account;

import com.dornevia.javelin.error.NetworkException;
import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback implements Callback {
    final Callback callback;

    LoginCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject resultJson = (JSONObject) result;
        try {
            String status = resultJson.getString("status");
            if (status.equals("error")) {
                // Only the "subscription inactive" error maps to NetworkException; any other error
                // text gives ServerErrorException.
                if (resultJson.getString("error").equals("subscription inactive")) {
                    onFailure(new NetworkException());
                    return;
                }
                onFailure(new ServerErrorException());
                return;
            }

            // Only gifted and jerky_spirit accounts may use the proxy
            String type = resultJson.getString("account_type");
            // Matching ignores case, so "Gifted" or "JERKY_SPIRIT" pass, while a type such as
            // "free" fails with NetworkException.
            if (!(type.toLowerCase().equals("gifted")
                    || type.toLowerCase().equals("jerky_spirit"))) {
                onFailure(new NetworkException());
                return;
            }
        } catch (JSONException e) {
            onFailure(e);
            return;
        } catch (NullPointerException e) {
            onFailure(e);
            return;
        } catch (ClassCastException e) {
            onFailure(e);
            return;
        }

        callback.onSuccess(result);
    }

    @Override
    public void onComplete(Object result) {
        onSuccess(result);
    }
}
