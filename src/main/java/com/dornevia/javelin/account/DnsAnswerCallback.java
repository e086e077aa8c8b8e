/*
 * Reduces a DNS lookup's JSON answer to one address string for the wrapped callback, turning every
 * parsing problem into onFailure.
 */
package com.dornevia.javelin.account;

import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.app.net.IpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DnsAnswerCallback implements IpListener {
    final Callback callback;

    DnsAnswerCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onIpResolved(Object result) {
        try {
            // Address of the first record in the DNS lookup answer
            JSONObject jsonObject = (JSONObject) result;
            JSONArray answerArray = jsonObject.getJSONArray("answer");
            // An empty "answer" array makes get(0) throw JSONException; a null result fails at
            // getJSONArray, and a non-JSONObject result is caught by the last clause.
            JSONObject answerObject = (JSONObject) answerArray.get(0);
            String ip = answerObject.getString("rdata");

            callback.onSuccess(ip);
        } catch (JSONException e) {
            callback.onFailure(e);
        } catch (NullPointerException e) {
            callback.onFailure(e);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onComplete(Object result) {
        onIpResolved(result);
    }
}
