/*
 * Wraps killServiceProcess in a Runnable so the call can be handed off and run later; running it
 * does nothing else.
 */
package com.dornevia.javelin.services;

/**
 * When run, this ends the service process through killServiceProcess.
 */
class KillServiceRunnable implements Runnable {
    final StackService service;

    KillServiceRunnable(StackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.killServiceProcess();
    }
}
