/*
 * Routes taps on the bookmark list. Header 0 bookmarks the current page and header 1 climbs to the
 * parent folder. A folder row opens that folder and a bookmark row opens its page; folder changes
 * refresh the adapter and scroll to the top.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.view.View;
import android.widget.AdapterView;

import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkNode;
import com.dornevia.javelin.bookmark.BookmarkUtils;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkFragment fragment;

    ListItemClickListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, final View view, int position, long id) {
        if (position < fragment.bookmarkList.getHeaderViewsCount()) {
            if (position == 0) {
                fragment.addCurrentPage();
            } else if (position == 1) {
                // When no parent is found, the view falls back to rootFolder.
                BookmarkFolder parent = BookmarkUtils.findParentFolder(fragment.rootFolder, fragment.bookmarkAdapter.getFolder().getId());
                if (parent == null) {
                    parent = fragment.rootFolder;
                }
                fragment.bookmarkAdapter.setFolder(parent);
                // An expanded folder drops the parent card header, leaving only header 0, so
                // climbing further is no longer offered.
                if (parent.getExpanded()) {
                    fragment.bookmarkList.removeHeaderView(fragment.parentFolderCard);
                }
                fragment.notifyAdapter();
                fragment.bookmarkList.smoothScrollToPosition(0);
            }
        } else {
            // List positions include the headers: with 2 headers, position 5 is adapter item 3.
            BookmarkNode node = (BookmarkNode) fragment.bookmarkAdapter.getItem(position - fragment.bookmarkList.getHeaderViewsCount());
            if (node instanceof BookmarkFolder) {
                BookmarkFolder folder = (BookmarkFolder) node;
                fragment.bookmarkAdapter.setFolder(folder);
                // Opening a folder from the root adds the parent card as a header, so header 1 can
                // lead back.
                if (fragment.bookmarkList.getHeaderViewsCount() < 2) {
                    fragment.bookmarkList.addHeaderView(fragment.parentFolderCard);
                }
                fragment.notifyAdapter();
                fragment.bookmarkList.smoothScrollToPosition(0);
            } else {
                BookmarkItem entry = (BookmarkItem) node;
                // Bookmark rows go straight to the fragment's openBookmark with the stored
                // Bookmark.
                fragment.openBookmark(entry.getBookmark());
            }
        }
    }
}
