package com.dornevia.javelin.widgets.bookmarks;

import android.content.DialogInterface;

import com.dornevia.javelin.activities.BrowserActivity;

/**
 * Dialog button whose only action is hiding the keyboard on the host activity. The host must be a BrowserActivity.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final BookmarkFragment fragment;

    CancelDialogListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((BrowserActivity) fragment.getActivity()).hideKeyboard();
    }
}
