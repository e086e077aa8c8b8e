/*
 * Turns swipe dismissals in the tab list into tab closes. Each dismissed position is mapped
 * through the fragment's tabAdapter to a tab id, and the fragment's BrowserActivity host then
 * closes that tab.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.widget.ListView;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.custom.DismissCallback;

/**
 * Closes tabs swiped out of the tab list. Every row may be swiped.
 */
class TabDismissCallback implements DismissCallback {
    final TabListFragment fragment;

    TabDismissCallback(final TabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canDismiss(int position) {
        return true;
    }

    @Override
    public void onItemsDismissed(ListView listView, int[] reverseSortedPositions) {
        // Positions arrive highest first, so closing one tab does not shift the indices still to
        // be processed.
        for (int position : reverseSortedPositions) {
            try {
                // The adapter item must be a boxed Integer tab id. closeTab receives that id, not
                // the row position, and the fragment must still be attached to a BrowserActivity.
                final int tabId = (Integer) fragment.tabAdapter.getItem(position);
                ((BrowserActivity) fragment.getActivity()).closeTab(tabId);
            } catch (IndexOutOfBoundsException e) {
                // Do nothing if the items are quickly swiped and they don't refresh in time.
            }
        }
    }
}
