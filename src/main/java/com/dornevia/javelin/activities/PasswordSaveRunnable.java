/*
 * Starts the save flow for one url and password. The store decides whether to offer saving; if it
 * does, the prompt gets one runnable that saves and one that only hides the prompt.
 */
package com.dornevia.javelin.activities;

class PasswordSaveRunnable implements Runnable {
    final BrowserActivity.PasswordManagerJSInterface passwordManager;
    final String url;
    final String password;

    PasswordSaveRunnable(BrowserActivity.PasswordManagerJSInterface passwordManager, String url, String password) {
        this.passwordManager = passwordManager;
        this.url = url;
        this.password = password;
    }

    @Override
    public void run() {
        if (passwordManager.browserActivity.passwordStore.shouldOfferSave(url, password)) {
            passwordManager.browserActivity.showPasswordPrompt(url, new PasswordSaveSuccessRunnable(this), new PasswordSaveFailRunnable(this));
        }
    }
}
