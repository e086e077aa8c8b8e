/*
 * Task for the accept action of the save-password prompt. It reaches everything through the
 * SavePasswordRunnable it was built with: domain and password are read from it at run time, and
 * the overlay through its owner's overlayView.
 */
package com.dornevia.javelin.widgets;

class SavePasswordAcceptRunnable implements Runnable {
    final SavePasswordRunnable owner;

    SavePasswordAcceptRunnable(SavePasswordRunnable savePasswordRunnable) {
        super();
        this.owner = savePasswordRunnable;
    }

    @Override
    public void run() {
        // Saves the captured credentials, then hides the prompt that offered to save them.
        owner.owner.overlayView.service.getPasswordStore().savePassword(owner.domain,
                owner.password);
        owner.owner.overlayView.hideSavePasswordPrompt();
    }
}
