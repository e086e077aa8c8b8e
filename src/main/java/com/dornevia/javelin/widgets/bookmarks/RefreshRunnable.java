/*
 * Runnable that reloads the bookmark list through reloadBookmarks(false), the same call that
 * folder rename and removal make.
 */
package com.dornevia.javelin.widgets.bookmarks;

class RefreshRunnable implements Runnable {
    final BookmarkFragment fragment;

    RefreshRunnable(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadBookmarks(false);
    }
}
