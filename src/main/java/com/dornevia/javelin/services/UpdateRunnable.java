package com.dornevia.javelin.services;

/**
 * When run, this ends the service process through killServiceProcess.
 */
class UpdateRunnable implements Runnable {
    final StackService service;

    UpdateRunnable(StackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.killServiceProcess();
    }
}
