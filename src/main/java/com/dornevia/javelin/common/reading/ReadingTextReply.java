/*
 * Turns a JSON reply from the extract endpoint into a Pair, with the title first and the text
 * second. A missing key goes to the wrapped callback's onFailure.
 */
package com.dornevia.javelin.common.reading;

import android.util.Pair;

import com.dornevia.javelin.app.net.Callback;

import org.json.JSONObject;

final class ReadingTextReply implements Callback {
    final Callback callback;

    ReadingTextReply(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object result) {
        // The cast runs outside the try, so a result that is not a JSONObject throws here. A null
        // result fails inside the try and reaches onFailure.
        JSONObject jsonObject = (JSONObject) result;
        try {
            String text = jsonObject.getString("text");
            String title = jsonObject.getString("title");
            callback.onSuccess(new Pair<String, String>(title, text));
        } catch (Exception e) {
            onFailure(e);
        }
    }

    @Override
    public void onComplete(Object result) {
        // onComplete handles its result exactly as a success does.
        onSuccess(result);
    }
}
