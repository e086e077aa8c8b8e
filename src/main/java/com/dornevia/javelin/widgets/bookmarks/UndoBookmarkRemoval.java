/*
 * Undoes a bookmark removal. It logs the bookmark as added again and puts the fragment's
 * backupFolder node at index 0 of whichever folder is current when undo runs. It then persists,
 * reloads and syncs, in the same order the removal used.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.os.Parcelable;

import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkUtils;

class UndoBookmarkRemoval implements com.cocosw.undobar.o {
    final BookmarkMenuClickListener owner;

    UndoBookmarkRemoval(BookmarkMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void b(Parcelable token) {
        BookmarkUtils.addAddedBookmarkBefore(this.owner.fragment.rootFolder,
                this.owner.bookmark.getName(), this.owner.bookmark.getUrl());
        BookmarkFolder folder = this.owner.fragment.currentFolder();
        // The node returns to the top of the current folder, not to its former position.
        folder.add(0, this.owner.fragment.backupFolder);
        BookmarkUtils.logAdditions(this.owner.fragment.rootFolder, folder);
        this.owner.fragment.persistBookmarks();
        this.owner.fragment.reloadBookmarks(true);
        this.owner.fragment.syncBookmarks();
    }
}
