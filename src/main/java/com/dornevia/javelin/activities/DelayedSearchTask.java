/*
 * Runs on a Timer thread. It sleeps for AppConfig.shortDelay, then clears the activity's
 * delayedSearchPending flag, notifies the activity, and loads suggestions through the
 * UrlTextWatcher.
 */
package com.dornevia.javelin.activities;

import android.text.Editable;

import com.dornevia.javelin.common.AppConfig;

import java.util.TimerTask;

/**
 * Waits, clears the pending flag and loads suggestions for the typed text
 */
class DelayedSearchTask extends TimerTask {

    final UrlTextWatcher outer;
    /**
     * This Editable is live, so suggestions use its contents at run time, after the delay, not the
     * contents when the task was created.
     */
    final Editable text;

    DelayedSearchTask(UrlTextWatcher outer, Editable text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(AppConfig.shortDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        outer.activity.delayedSearchPending = false;
        outer.activity.onDelayedSearchReady();
        outer.loadSuggestions(text.toString());
    }
}
