/*
 * Task for the decline action of the save-password prompt. It reaches the overlay through the
 * owning SavePasswordRunnable's owner.overlayView.
 */
package com.dornevia.javelin.widgets;

class SavePasswordDeclineRunnable implements Runnable {
    final SavePasswordRunnable owner;

    SavePasswordDeclineRunnable(SavePasswordRunnable savePasswordRunnable) {
        super();
        this.owner = savePasswordRunnable;
    }

    @Override
    public void run() {
        // Declining only hides the prompt; nothing is saved or excluded.
        owner.owner.overlayView.hideSavePasswordPrompt();
    }
}
