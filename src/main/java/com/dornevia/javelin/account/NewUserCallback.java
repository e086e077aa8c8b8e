/*
 * Wraps the new-user request's callback: a response with status "ok" is forwarded through
 * onComplete rather than onSuccess, any other status becomes ServerErrorException, and a missing
 * key or null result becomes onFailure.
 */
package com.dornevia.javelin.account;

import com.dornevia.javelin.error.ServerErrorException;
import com.dornevia.javelin.app.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class NewUserCallback implements Callback {
    final Callback callback;

    NewUserCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject resultJson = (JSONObject) result;
        try {
            String status = resultJson.getString("status");
            // The wrapped callback receives the whole response object, not just the status.
            if (status.equals("ok")) {
                callback.onComplete(result);
            } else {
                callback.onFailure(new ServerErrorException());
            }
        } catch (JSONException e) {
            onFailure(e);
        } catch (NullPointerException e) {
            onFailure(e);
        }
    }

    @Override
    public void onComplete(Object result) {
        onSuccess(result);
    }
}
