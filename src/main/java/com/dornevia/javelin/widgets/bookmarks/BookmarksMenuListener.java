/*
 * Dispatches the bookmarks popup menu: editing hint, immediate sync, sync sign-in, clearing
 * bookmarks and the new-folder dialog each map to one call on the fragment or the host
 * BrowserActivity.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;

class BookmarksMenuListener implements PopupMenu.OnMenuItemClickListener {
    final BookmarkFragment fragment;

    BookmarksMenuListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled;
        // Each of the five known ids reports the click as handled; any other id returns false,
        // leaving it unconsumed.
        switch (item.getItemId()) {
            case R.id.edit_bookmarks:
                fragment.showEditHint();
                handled = true;
                break;
            // Sync and sign-in go to the activity, so the host must be a BrowserActivity or the
            // cast throws.
            case R.id.sync_now:
                ((BrowserActivity) fragment.getActivity()).fetchBookmarks();
                handled = true;
                break;
            case R.id.setup_javelin_sync:
                ((BrowserActivity) fragment.getActivity()).signInWithGoogle();
                handled = true;
                break;
            case R.id.clear_bookmarks:
                fragment.clearBookmarks();
                handled = true;
                break;
            case R.id.new_bookmark_folder:
                fragment.showNewFolderDialog();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }
}
