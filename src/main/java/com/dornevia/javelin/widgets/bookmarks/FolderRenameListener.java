/*
 * Confirms the folder-rename dialog. It hides the keyboard and rejects an empty name with a toast,
 * leaving the folder unchanged; otherwise it renames the folder, writes it into rootFolder with
 * replaceNode, saves and reloads the list.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkUtils;

class FolderRenameListener implements DialogInterface.OnClickListener {
    final EditText titleEdit;
    final BookmarkFolder folder;
    final BookmarkFragment fragment;

    FolderRenameListener(BookmarkFragment fragment, EditText titleEdit, BookmarkFolder folder) {
        this.fragment = fragment;
        this.titleEdit = titleEdit;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((BrowserActivity) fragment.getActivity()).hideKeyboard();
        String title = titleEdit.getText().toString();
        if (title.length() == 0 || title == null) {
            AppUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.need_a_title));
        } else {
            // The name is set on the folder object first, so the node handed to replaceNode
            // already carries the new name.
            folder.setName(title);
            BookmarkUtils.replaceNode(fragment.rootFolder, folder);
            fragment.persistBookmarks();
            fragment.reloadBookmarks(false);
        }
    }
}
