/*
 * Keeps the BookmarkFragment so that the host activity is looked up only when the button is
 * pressed.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.DialogInterface;

import com.dornevia.javelin.activities.BrowserActivity;

/**
 * Cancel button of the folder rename dialog: it only hides the keyboard. Throws ClassCastException
 * if the host is not a BrowserActivity.
 */
class FolderRenameCancelListener implements DialogInterface.OnClickListener {
    final BookmarkFragment fragment;

    FolderRenameCancelListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Precondition: the fragment must still be attached when clicked, because getActivity is read
     * at that moment.
     */
    public void onClick(DialogInterface dialog, int which) {
        ((BrowserActivity)fragment.getActivity()).hideKeyboard();
    }
}
