/*
 * Restores bookmarks from the fragment's backupFolder. It makes that folder the new rootFolder,
 * logs its flattened nodes as additions, saves, shows it in the adapter, reloads and syncs.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.os.Parcelable;

import com.cocosw.undobar.o;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkUtils;

class UndoBarListener implements o {
    final BookmarkFragment fragment;

    UndoBarListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Parcelable parcelable) {
        //To undo: replace current root folder with this one
        fragment.rootFolder = (BookmarkFolder) fragment.backupFolder;
        // flatten with true builds the node list that logAdditions records against the new root,
        // so the restored nodes are logged as additions before syncBookmarks.
        BookmarkUtils.logAdditions(fragment.rootFolder, BookmarkUtils.flatten(fragment.rootFolder, true));
        fragment.persistBookmarks();
        fragment.bookmarkAdapter.setFolder(fragment.rootFolder);
        fragment.reloadBookmarks(true);
        fragment.syncBookmarks();
    }
}
