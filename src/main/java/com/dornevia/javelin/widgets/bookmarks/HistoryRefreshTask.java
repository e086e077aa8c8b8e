/*
 * Runnable that tells the history fragment's adapter its data changed; the adapter is read from
 * the fragment when run, not when built.
 */
package com.dornevia.javelin.widgets.bookmarks;

class HistoryRefreshTask implements Runnable {
    final HistoryFragment fragment;

    HistoryRefreshTask(final HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
