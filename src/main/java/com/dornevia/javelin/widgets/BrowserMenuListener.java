/*
 * Maps each popup menu item of the overlay browser to an action on its web view, its hosting
 * service or the bookmark store. Every known item id returns true so the menu treats the click as
 * consumed, and any other id returns false. The bookmark item is the only branch with stored
 * state: it checks for a name clash, prepends to the saved folder, saves it and starts a sync.
 */
package com.dornevia.javelin.widgets;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.core.sync.SyncClient;

/**
 * Routes {@link android.widget.PopupMenu} item clicks to services
 *
 * @see {@link com.dornevia.javelin.widgets.OverlayBrowserView}
 */
class BrowserMenuListener implements PopupMenu.OnMenuItemClickListener {
    final OverlayBrowserView browser;

    BrowserMenuListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.share:
                browser.service.openShareActivity(browser.webview.getTitle(), browser.getUrl());
                ret = true;
                break;
            case R.id.go_back:
                // Back and forward do nothing when history has no entry in that direction, but the
                // item still counts as handled.
                if (browser.webview.canGoBack()) {
                    browser.webview.goBack();
                }

                ret = true;
                break;
            case R.id.go_forward:
                if (browser.webview.canGoForward()) {
                    browser.webview.goForward();
                }

                ret = true;
                break;
            case R.id.minimize:
                browser.service.minimizeStack();
                ret = true;
                break;
            case R.id.close_all:
                browser.service.closeAllTabs();
                ret = true;
                break;
            case R.id.help:
                // Help opens the gestures page as a new tab at the front of the stack rather than
                // in this view.
                browser.service.addTabFront(AppConfig.gesturesStackUrl);
                ret = true;
                break;
            case R.id.refresh:
                browser.loadUrl(browser.getUrl());
                ret = true;
                break;
            case R.id.bookmark:
                // Duplicates are judged by page title alone, so a different address with the same
                // title is refused with a toast.
                if (BookmarkUtils.containsBookmark(browser.getContext(), browser.webview.getTitle())) {
                    AppUtils.showShortToast(browser.service,
                            browser.service.getString(R.string.already_bookmark_of_same_name));
                } else {
                    Bookmark bookmark = new Bookmark(browser.webview.getTitle(), browser.getUrl());
                    BookmarkItem bookmarkItem = new BookmarkItem();
                    bookmarkItem.setBookmark(bookmark);

                    BookmarkFolder bookmarks = BookmarkUtils.loadBookmarks(browser.getContext());
                    // Index 0 puts the new bookmark first in the loaded folder.
                    bookmarks.add( 0, bookmarkItem);

                    // The folder is saved locally before the sync starts; the sync callback does
                    // nothing on completion, and the success toast is shown right after the sync
                    // call returns.
                    BookmarkUtils.saveBookmarks(browser.getContext(), bookmarks);
                    BookmarkUtils.addAddedBookmarkBefore(bookmarks, browser.webview.getTitle(),
                            browser.getUrl());
                    SyncClient.syncBookmarks(browser.getContext(), bookmarks,
                            new BookmarkAddedCallback(this));
                    AppUtils.showShortToast(browser.service,
                            browser.service.getString(R.string.bookmark_added2));
                }

                ret = true;
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }
}
