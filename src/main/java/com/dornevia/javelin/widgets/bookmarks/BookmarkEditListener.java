/*
 * Applies the edit-bookmark dialog's confirm button. It hides the keyboard and rejects an empty
 * title or URL with a toast. Otherwise it records the old entry as deleted and the new one as
 * added in the shown folder, rewrites the Bookmark in place, saves, updates the row's title view
 * and syncs.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkUtils;

class BookmarkEditListener implements DialogInterface.OnClickListener {
    final EditText titleEdit;
    final EditText urlEdit;
    final String oldTitle;
    final String oldUrl;
    final Bookmark bookmark;
    final BookmarkItem entry;
    final View view;
    final BookmarkFragment fragment;

    BookmarkEditListener(BookmarkFragment fragment, EditText titleEdit, EditText urlEdit, String oldTitle, String oldUrl, Bookmark bookmark, BookmarkItem entry, View view) {
        this.fragment = fragment;
        this.titleEdit = titleEdit;
        this.urlEdit = urlEdit;
        this.oldTitle = oldTitle;
        this.oldUrl = oldUrl;
        this.bookmark = bookmark;
        this.entry = entry;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((BrowserActivity) fragment.getActivity()).hideKeyboard();
        String title = titleEdit.getText().toString();
        String url = urlEdit.getText().toString();
        // Title is checked before URL, so when both are empty only the title toast appears and
        // nothing is changed.
        if (title.length() == 0 || title == null) {
            AppUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.invalid_bookmark_title));
        } else if (url.length() == 0 || url == null) {
            AppUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.invalid_bookmark_url));
        } else {
            // The deletion uses oldTitle and oldUrl captured when the dialog was built, since the
            // Bookmark is overwritten with the new values two lines later.
            BookmarkUtils.addDeletedBookmark(fragment.currentFolder(), oldTitle, oldUrl);
            BookmarkUtils.addAddedBookmarkBefore(fragment.currentFolder(), title, url);
            bookmark.setName(title);
            bookmark.setUrl(url);
            entry.setBookmark(bookmark);
            fragment.persistBookmarks();
            // The visible row is patched directly instead of reloading the list; only its title
            // text is updated.
            TextView bookmarkTitle = (TextView) view.findViewById(R.id.bookmark_title);
            bookmarkTitle.setText(title);
            fragment.syncBookmarks();
        }
    }
}
