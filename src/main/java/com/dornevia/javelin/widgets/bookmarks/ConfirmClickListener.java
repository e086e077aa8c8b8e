package com.dornevia.javelin.widgets.bookmarks;

import android.content.DialogInterface;

import com.dornevia.javelin.activities.BrowserActivity;

/**
 * Any button confirms, because neither which nor dialog is read. Throws ClassCastException if the
 * host is not a BrowserActivity.
 */
class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final BookmarkFragment fragment;

    ConfirmClickListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((BrowserActivity)fragment.getActivity()).hideKeyboard();
    }
}
