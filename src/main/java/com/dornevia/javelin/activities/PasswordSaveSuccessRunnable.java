/*
 * Saves the parent's url and password to the password store, then hides the prompt; both values
 * come from the PasswordSaveRunnable that created it.
 */
package com.dornevia.javelin.activities;

class PasswordSaveSuccessRunnable implements Runnable {
    final PasswordSaveRunnable parent;

    PasswordSaveSuccessRunnable(PasswordSaveRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.passwordManager.browserActivity.passwordStore.savePassword(parent.url, parent.password);
        parent.passwordManager.browserActivity.hidePasswordPrompt();
    }
}
