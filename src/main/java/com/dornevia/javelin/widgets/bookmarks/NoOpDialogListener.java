/*
 * Dialog button handler with an empty onClick, for buttons that need no action beyond the dialog's
 * own handling of the click.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final BookmarkFragment fragment;

    NoOpDialogListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
