package com.dornevia.javelin.widgets;

/**
 * Completion hook passed to SyncClient.syncBookmarks when the menu adds a bookmark.
 */
class BookmarkAddedCallback implements Runnable {
    final BrowserMenuListener menu;

    BookmarkAddedCallback(BrowserMenuListener menuListener) {
        this.menu = menuListener;
    }

    @Override
    public void run() {
        // Nothing to do once the bookmarks are synced
    }
}
