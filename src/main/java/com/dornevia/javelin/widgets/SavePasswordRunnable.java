/*
 * When run, asks the password store whether this domain and password warrant a save offer, and
 * only then shows the overlay's save prompt.
 */
package com.dornevia.javelin.widgets;

/**
 * Carries the captured domain and password from the password JS interface into the save-prompt
 * check.
 */
class SavePasswordRunnable implements Runnable {
    final OverlayBrowserView.PasswordManagerJSInterface owner;

    final String domain;

    final String password;

    SavePasswordRunnable(
            OverlayBrowserView.PasswordManagerJSInterface passwordManagerJSInterface,
            String domain,
            String password) {
        this.owner = passwordManagerJSInterface;
        this.domain = domain;
        this.password = password;
    }

    @Override
    public void run() {
        if (owner.overlayView.service.getPasswordStore().shouldOfferSave(domain, password)) {
            // Both answer runnables get this object, so they can read the captured domain and
            // password.
            owner.overlayView.showSavePasswordPrompt(domain,
                    new SavePasswordAcceptRunnable(this),
                    new SavePasswordDeclineRunnable(this));
        }
    }
}
