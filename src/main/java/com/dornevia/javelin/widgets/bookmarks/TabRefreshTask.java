/*
 * Runnable that tells the tab fragment's adapter to redraw; updateTabs posts it to the UI thread.
 */
package com.dornevia.javelin.widgets.bookmarks;

class TabRefreshTask implements Runnable {
    final TabListFragment fragment;

    TabRefreshTask(final TabListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.tabAdapter.notifyDataSetChanged();
    }
}
