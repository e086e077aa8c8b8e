/*
 * Applies a drag reorder inside the shown folder. The node at from is removed from the tree by id
 * and inserted into the shown folder at to. The tree is then saved, and the adapter is pointed at
 * the refreshed folder before syncing.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.util.Log;

import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkNode;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.custom.SortListener;

class ItemSortListener implements SortListener {
    final BookmarkFragment fragment;

    ItemSortListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSorted(int from, int to) {
        // A from already in droppedPositions was moved into a folder by the hover drop, so that
        // sort is skipped; to must also be a valid adapter index.
        if (fragment.droppedPositions.indexOf(from) == -1) {
            if (to >= 0 && to <= fragment.bookmarkAdapter.getCount() - 1) {
                Log.d("jerky", "sorted from: " + from);
                Log.d("jerky", "sorted to: " + to);
                BookmarkNode node = (BookmarkNode) fragment.bookmarkAdapter.getItem(from);
                BookmarkUtils.removeNode(fragment.rootFolder, node.getId());
                BookmarkUtils.insertNode(fragment.rootFolder, fragment.bookmarkAdapter.getFolder().getId(), node, to);
                fragment.persistBookmarks();
                fragment.bookmarkAdapter.setFolder((BookmarkFolder) BookmarkUtils.findNode(fragment.rootFolder, fragment.bookmarkAdapter.getFolder().getId()));
                fragment.syncBookmarks();
            }
        }
    }
}
