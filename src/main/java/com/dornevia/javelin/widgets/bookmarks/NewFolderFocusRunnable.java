/*
 * Focuses the new-folder dialog's text field, selects all its text so typing replaces it, and
 * shows the keyboard; the host must be a BrowserActivity.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.widget.EditText;

import com.dornevia.javelin.activities.BrowserActivity;

class NewFolderFocusRunnable implements Runnable {
    final EditText editText;
    final BookmarkFragment fragment;

    NewFolderFocusRunnable(BookmarkFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        editText.selectAll();
        ((BrowserActivity) (fragment.getActivity())).showKeyboard();
    }
}
