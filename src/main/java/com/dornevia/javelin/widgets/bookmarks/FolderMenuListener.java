/*
 * Handles the popup menu for one folder row: rename, move up one level, move to the top of the
 * list, and removal with an undo bar. Moves and removal change rootFolder through BookmarkUtils,
 * save with persistBookmarks, then point the adapter back at the current folder.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkUtils;

class FolderMenuListener implements PopupMenu.OnMenuItemClickListener {
    final BookmarkFolder folder;
    final BookmarkFragment fragment;

    FolderMenuListener(BookmarkFragment fragment, BookmarkFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.edit_bookmark_folder:
                fragment.showFolderRenameDialog(folder);
                handled = true;
                break;
            case R.id.move_to_parent:
                // When the shown folder is expanded, the alr_in_root toast is shown instead of
                // moving, and the click still counts as handled.
                if (fragment.currentFolder().expanded) {
                    AppUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.alr_in_root));
                    handled = true;
                } else {

                    // The parent is that of the shown folder, not of the chosen one, so the chosen
                    // folder goes one level above where it is listed and is put first there.
                    BookmarkFolder parent = BookmarkUtils.findParentFolder(fragment.rootFolder, fragment.currentFolder().getId());

                    BookmarkUtils.removeNode(fragment.rootFolder, folder.getId());
                    parent.add(0, folder);
                    // replaceNode writes the changed parent back into the tree after removeNode
                    // has detached the folder by id.
                    BookmarkUtils.replaceNode(fragment.rootFolder, parent);

                    fragment.persistBookmarks();
                    fragment.bookmarkAdapter.setFolder(fragment.currentFolder());
                    fragment.notifyAdapter();
                    handled = true;
                }
                break;
            case R.id.move_to_top:
                fragment.moveNode(0, folder);
                handled = true;
                break;
            case R.id.remove_bookmark_folder:
                BookmarkUtils.addDeletedFolder(fragment.currentFolder(), folder.getName());
                BookmarkUtils.removeNode(fragment.rootFolder, folder.getId());
                fragment.persistBookmarks();
                fragment.bookmarkAdapter.setFolder(fragment.currentFolder());
                fragment.reloadBookmarks(false);
                fragment.syncBookmarks();

                // backupFolder is set before the undo bar appears, so the undo handler can reach
                // the removed folder.
                fragment.backupFolder = folder;
                AppUtils.showUndoBar(fragment.getActivity(), fragment.getString(R.string.folder_removed), new UndoFolderRemoval(this));
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }
}
