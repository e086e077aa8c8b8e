package com.dornevia.javelin.widgets;

/**
 * Carries the captured username and password from the password JS interface into the save-prompt
 * check.
 */
class SavePasswordRunnable implements Runnable {
    final OverlayBrowserView.PasswordManagerJSInterface owner;

    final String username;

    final String password;

    SavePasswordRunnable(
            OverlayBrowserView.PasswordManagerJSInterface passwordManagerJSInterface,
            String username,
            String password) {
        this.owner = passwordManagerJSInterface;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // Prompts only for credentials the password manager reports as new; known pairs are
        // dropped without a prompt.
        if (owner.overlayView.service.getPasswordStore().shouldOfferSave(username, password)) {
            owner.overlayView.showSavePasswordPrompt(username,
                    new SavePasswordSuccessRunnable(this),
                    new SavePasswordFailureRunnable(this));
        }
    }
}
