/*
 * Confirms the new-folder dialog: an empty name gets a toast, and otherwise a folder is created at
 * the top of the shown folder, saved, shown and logged for sync.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkUtils;

class NewFolderListener implements DialogInterface.OnClickListener {
    final EditText titleEdit;
    final BookmarkFragment fragment;

    NewFolderListener(BookmarkFragment fragment, EditText titleEdit) {
        this.fragment = fragment;
        this.titleEdit = titleEdit;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((BrowserActivity) fragment.getActivity()).hideKeyboard();
        String title = titleEdit.getText().toString();
        if (title.length() == 0 || title == null) {
            AppUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.need_a_title));
        } else {
            BookmarkFolder folder = new BookmarkFolder();
            folder.setName(title);
            // New folders start unexpanded; expanded is the flag FolderMenuListener checks before
            // moving to parent and ListItemClickListener checks to drop the parent card.
            folder.setExpanded(false);
            BookmarkFolder parentFolder = fragment.currentFolder();
            parentFolder.add(0, folder);
            // The parent is changed in place, then written back into rootFolder with replaceNode
            // before saving.
            BookmarkUtils.replaceNode(fragment.rootFolder, parentFolder);
            fragment.persistBookmarks();
            fragment.bookmarkAdapter.setFolder(parentFolder);
            fragment.reloadBookmarks(true);

            BookmarkUtils.addAddedFolder(fragment.currentFolder(), title);
            fragment.syncBookmarks();
        }
    }
}
