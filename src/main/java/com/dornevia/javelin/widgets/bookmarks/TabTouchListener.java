/*
 * Turns a tap on a tab row into a popup menu of tab options. While a finger is down on the row,
 * the parent view may not intercept the gesture. Moving off the row hands it back, and lifting on
 * the row shows the menu anchored to the row with a haptic tap.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.view.HapticFeedbackConstants;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;

class TabTouchListener implements View.OnTouchListener {
    final RelativeLayout tabLayout;
    final BrowserActivity activity;
    final WebView webView;
    final Integer tabId;
    final TabListAdapter adapter;

    TabTouchListener(TabListAdapter adapter, RelativeLayout tabLayout, BrowserActivity activity, WebView webView, Integer tabId) {
        this.adapter = adapter;
        this.tabLayout = tabLayout;
        this.activity = activity;
        this.webView = webView;
        this.tabId = tabId;
    }

    /**
     * Bounds are screen coordinates with both edges included: a view at 100,200 sized 50 by 40
     * accepts x from 100 to 150 and y from 200 to 240.
     */
    private boolean isPointInView(View v, int x, int y) {
        int[] coords = new int[2];
        v.getLocationOnScreen(coords);
        final int left = coords[0];
        final int top = coords[1];
        final int right = left + v.getWidth();
        final int bottom = top + v.getHeight();
        if (x >= left && x <= right && y >= top && y <= bottom)
            return true;
        else
            return false;
    }

    private boolean isTouchOnLayout(MotionEvent ev) {
        // Raw coordinates are used because they are screen-based, matching getLocationOnScreen.
        int rx = (int) ev.getRawX();
        int ry = (int) ev.getRawY();
        return isPointInView(tabLayout, rx, ry);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking interception here keeps the parent from taking over the gesture before
                // the finger lifts or leaves the row.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isTouchOnLayout(event)) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isTouchOnLayout(event)) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                v.getParent().requestDisallowInterceptTouchEvent(false);
                PopupMenu popupMenu = new PopupMenu(activity, tabLayout);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.tab_options, popupMenu.getMenu());

                // The URL is read once, when the menu opens, and given to the menu listener.
                final String url = webView.getUrl();
                popupMenu.setOnMenuItemClickListener(new TabMenuItemListener(this, url));
                tabLayout.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                popupMenu.show();
                break;
        }
        // Returning true keeps this listener receiving the rest of the gesture's events.
        return true;
    }
}
