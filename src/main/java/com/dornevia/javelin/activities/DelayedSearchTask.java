package com.dornevia.javelin.activities;

import android.text.Editable;

import com.dornevia.javelin.common.AppConfig;

import java.util.TimerTask;

/**
 * Waits, clears the pending flag and passes the typed text to the search helper
 */
class DelayedSearchTask extends TimerTask {

    final SearchTextWatcher outer;
    final Editable text;

    DelayedSearchTask(SearchTextWatcher outer, Editable text) {
        this.outer = outer;
        this.text = text;
    }

    /**
     * Runs on the Timer thread and waits shortDelay on top of any schedule delay. An interrupt
     * only logs, and the search still runs.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(AppConfig.shortDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The flag is cleared before the ready callback and the search.
        outer.activity.delayedSearchPending = false;
        outer.activity.onDelayedSearchReady();
        outer.activity.searchHelper.b(text.toString());
    }
}
