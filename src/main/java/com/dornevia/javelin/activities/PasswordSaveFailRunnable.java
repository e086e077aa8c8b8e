/*
 * Passed to showPasswordPrompt as the second runnable; it only hides the prompt and stores
 * nothing.
 */
package com.dornevia.javelin.activities;

class PasswordSaveFailRunnable implements Runnable {
    final PasswordSaveRunnable parent;

    PasswordSaveFailRunnable(PasswordSaveRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.passwordManager.browserActivity.hidePasswordPrompt();
    }
}
