/*
 * Completes a reading-mode fetch from the fallback source. A Pair of title and text is cached in
 * Prefs and in the title and text editors, and reading mode opens if the activity is still
 * waiting. Failure closes the grabbing dialog and shows a long toast, but only while the activity
 * is waiting.
 */
package com.dornevia.javelin.activities;

import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.app.net.Callback;

class StructuredTextFallbackCallback implements Callback {

    final StructuredTextCallback outer;

    StructuredTextFallbackCallback(StructuredTextCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object data) {
        outer.outer.activity.grabbingDialog.cancel();
        Pair<String, String> parsedText = (Pair<String, String>) data;
        // Only the in-memory copy turns newlines into <br>, so "a\nb" becomes "a<br>b" in
        // Prefs.content while the stored text keeps "a\nb".
        Prefs.content = parsedText.second.replace("\n", "<br>");
        Log.d("jerky", parsedText.first);
        Prefs.title = parsedText.first;
        Prefs.url = outer.url;
        outer.outer.activity.readabilityTitleEditor.putString(outer.url, parsedText.first);
        outer.outer.activity.readabilityTitleEditor.commit();
        outer.outer.activity.readabilityTextEditor.putString(outer.url, parsedText.second);
        outer.outer.activity.readabilityTextEditor.commit();
        if (outer.outer.activity.waitingForText) {
            outer.outer.activity.waitingForText = false;
            outer.outer.activity.openReadingMode();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // The dialog closes even when nothing is waiting, so a cancelled request ends without a
        // message.
        outer.outer.activity.grabbingDialog.cancel();
        if (outer.outer.activity.waitingForText) {
            outer.outer.activity.waitingForText = false;
            AppUtils.showToast(outer.outer.activity, outer.outer.activity.getString(R.string.unable_to_find_structured_text), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onComplete(Object data) {
        // no-op
    }
}
