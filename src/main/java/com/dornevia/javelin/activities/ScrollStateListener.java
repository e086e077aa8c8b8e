/*
 * List scroll listener that hides the soft keyboard whenever the list's scroll state changes.
 */
package com.dornevia.javelin.activities;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final BrowserActivity activity;

    ScrollStateListener(BrowserActivity activity) { this.activity = activity; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This runs on every state change, including the return to idle, so it can run several
        // times per gesture.
        activity.hideKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
