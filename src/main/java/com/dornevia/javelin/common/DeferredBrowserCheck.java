/*
 * Runnable that KeyboardLayoutHelper posts 400 ms after the keyboard appears. It finishes the
 * browser's keyboard collapse only when the activity is not in landscape.
 */
package com.dornevia.javelin.common;

class DeferredBrowserCheck implements Runnable {
    final KeyboardLayoutHelper owner;

    DeferredBrowserCheck(KeyboardLayoutHelper keyboardLayoutHelper) {
        this.owner = keyboardLayoutHelper;
    }

    @Override
    public void run() {
        if (!AppUtils.isLandscape(owner.browser))
            owner.browser.finishCollapseForKeyboard();
    }
}
