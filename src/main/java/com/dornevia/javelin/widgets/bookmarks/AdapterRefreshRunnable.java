/*
 * Wraps a call to notifyDataSetChanged on the fragment's bookmark adapter in a Runnable, so the
 * refresh runs wherever the Runnable is posted.
 */
package com.dornevia.javelin.widgets.bookmarks;

class AdapterRefreshRunnable implements Runnable {
    final BookmarkFragment fragment;

    AdapterRefreshRunnable(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.bookmarkAdapter.notifyDataSetChanged();
    }
}
