/*
 * Waits until adFilter reports that it is loaded and then calls flushQueue(true) on the shared
 * StackService; until that happens, it keeps polling through service.handler.
 */
package com.dornevia.javelin.services;

class FlushWhenReadyRunnable implements Runnable {
    final StackService service;

    FlushWhenReadyRunnable(StackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.adFilter.isLoaded()) {
            service.flushQueue(true);
        } else {
            // Re-posts itself every 200 ms until adFilter is ready, with no retry limit.
            service.handler.postDelayed(this, 200);
        }
    }
}
