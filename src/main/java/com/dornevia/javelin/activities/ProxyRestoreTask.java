/*
 * Cancels the spirit timer, waits sessionLimit seconds on the timer thread, then posts
 * ProxyRestoreRunnable to the UI thread to turn spirit mode off.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.AppConfig;

import java.util.TimerTask;

class ProxyRestoreTask extends TimerTask {
    final ProxyUpdateCallback callback;

    ProxyRestoreTask(ProxyUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.cancelSpiritTimer();
        try {
            Thread.sleep(AppConfig.sessionLimit * 1000);
        } catch (InterruptedException e) {
            // An interrupt cuts the wait short, but the restore is still posted.
            e.printStackTrace();
        }
        callback.activity.runOnUiThread(new ProxyRestoreRunnable(this));
    }
}
