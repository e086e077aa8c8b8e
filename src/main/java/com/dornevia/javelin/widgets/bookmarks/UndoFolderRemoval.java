/*
 * Implements b to put back the folder kept in the fragment's backupFolder. It reaches both the
 * fragment and the removed folder's name through the FolderMenuListener owner.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.os.Parcelable;

import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkUtils;

/**
 * Reinserts the fragment's backupFolder at index 0 of the current folder, not at its former
 * position, then persists, reloads and syncs. The token is unused.
 */
class UndoFolderRemoval implements com.cocosw.undobar.o {
    final FolderMenuListener owner;

    UndoFolderRemoval(FolderMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void b(Parcelable token) {
        // Before the saved folder object goes back in, the folder's name is recorded with
        // addDeletedFolder against the current folder.
        BookmarkUtils.addDeletedFolder(owner.fragment.currentFolder(), owner.folder.getName());
        BookmarkFolder folder = owner.fragment.currentFolder();
        folder.add(0, this.owner.fragment.backupFolder);
        // Steps run in a fixed order: change and log the tree, then persist, reload and sync, so
        // each later step sees the folder back in place.
        BookmarkUtils.logAdditions(this.owner.fragment.rootFolder, folder);
        this.owner.fragment.persistBookmarks();
        this.owner.fragment.reloadBookmarks(true);
        this.owner.fragment.syncBookmarks();
    }
}
