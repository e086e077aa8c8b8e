/*
 * Global layout callback that forwards every pass to its helper's onLayoutChanged, which filters
 * out unchanged heights itself.
 */
package com.dornevia.javelin.common;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardLayoutHelper owner;

    KeyboardLayoutListener(KeyboardLayoutHelper keyboardLayoutHelper) {
        this.owner = keyboardLayoutHelper;
    }

    @Override
    public void onGlobalLayout() {
        owner.onLayoutChanged();
    }
}
