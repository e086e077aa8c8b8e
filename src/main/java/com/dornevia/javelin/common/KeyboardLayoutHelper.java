/*
 * Detects the soft keyboard by watching global layout passes of the activity's first content
 * child, and resizes that child to fit the visible window. attach only builds an instance. Its
 * constructor registers a KeyboardLayoutListener, and through that listener the view tree observer
 * keeps the helper reachable. Each layout pass calls onLayoutChanged, which compares the visible
 * height with the last one seen and tells the BrowserActivity to collapse or expand. When the
 * layout is not pinned, a DeferredBrowserCheck follows 400 ms later.
 */
package com.dornevia.javelin.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.dornevia.javelin.activities.BrowserActivity;

public class KeyboardLayoutHelper {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    BrowserActivity browser;

    /**
     * The activity must be a BrowserActivity, or the cast below throws. Its content frame must
     * also have a child, or the listener registration fails on a null view.
     */
    private KeyboardLayoutHelper(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        browser = (BrowserActivity)(activity);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new KeyboardLayoutHelper(activity);
    }

    final void onLayoutChanged() {
        int currentVisibleHeight = getVisibleHeight();
        // Acts only when the visible height changed, so repeated layout passes do nothing. That
        // includes the pass triggered by requestLayout below.
        if (currentVisibleHeight != lastVisibleHeight) {

            int screenHeight = contentView.getRootView().getHeight();
            // Example: a root of 1920 with 1100 visible gives a keyboardHeight of 820, which is
            // above 1920/4 = 480, so the keyboard counts as shown. With 1850 visible the result is
            // 70, so it counts as hidden.
            int keyboardHeight = screenHeight - currentVisibleHeight;

            // treat a large covered area as the soft keyboard being shown
            if (keyboardHeight > (screenHeight / 4)) {
                if (!browser.isLayoutPinned()) {
                    browser.handleKeyboardShown();
                    browser.collapseForKeyboard();
                    new Handler().postDelayed(
                            new DeferredBrowserCheck(this),
                            400);
                } else {
                    browser.handleKeyboardShown();
                }
                browser.setKeyboardVisible(true);
                // On KitKat and later the status bar height is added back. With the numbers above
                // and a 60 px bar, the content becomes 60 + 1100 = 1160 high; earlier releases use
                // 1100.
                int statusBarHeight = AppUtils.getStatusBarHeight(browser);
                contentParams.height = (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT ? statusBarHeight : 0)
                        + (screenHeight - keyboardHeight);

            } else {
                browser.setKeyboardVisible(false);

                if (!browser.isLayoutPinned()) {
                    browser.expandAfterKeyboard();
                }

                browser.handleKeyboardHidden();

                // Before KitKat the hidden-keyboard height excludes the status bar; later releases
                // use the full root height.
                if (AppConfig.sdkVersion < Build.VERSION_CODES.KITKAT) {
                    int statusBarHeight = AppUtils.getStatusBarHeight(browser);
                    contentParams.height = screenHeight - statusBarHeight;
                } else {
                    contentParams.height = screenHeight;
                }
            }
            contentView.requestLayout();
            // Recorded after the resize so the next pass compares against it. Because the field
            // starts at 0, the first layout pass is always handled.
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
