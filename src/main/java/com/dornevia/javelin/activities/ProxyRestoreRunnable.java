/*
 * Turns spirit mode off on the UI thread, reaching the activity through the task's callback.
 */
package com.dornevia.javelin.activities;

class ProxyRestoreRunnable implements Runnable {
    final ProxyRestoreTask timerTask;

    ProxyRestoreRunnable(ProxyRestoreTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.callback.activity.setSpiritMode(false);
    }
}
