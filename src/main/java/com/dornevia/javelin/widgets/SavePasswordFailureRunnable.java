package com.dornevia.javelin.widgets;

class SavePasswordFailureRunnable implements Runnable {
    final SavePasswordRunnable owner;

    SavePasswordFailureRunnable(SavePasswordRunnable savePasswordRunnable) {
        super();
        this.owner = savePasswordRunnable;
    }

    @Override
    public void run() {
        // Declining only hides the prompt; nothing is saved or excluded.
        owner.owner.overlayView.hideSavePasswordPrompt();
    }
}
