/*
 * Opens the per-node menu on a long press of a bookmark or folder row and reports whether the
 * press was consumed; header rows get no menu.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dornevia.javelin.bookmark.BookmarkNode;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookmarkFragment fragment;

    ListItemLongClickListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, final View view, int position, long id) {
        boolean consumed = false;
        if (position < fragment.bookmarkList.getHeaderViewsCount()) {
            //No menu for header views
            return false;
        } else {
            // A NullPointerException from the lookup or the menu call is caught and reported as
            // not consumed, rather than crashing.
            try {
                Log.d("jerky", "long press item index: " + (position - fragment.bookmarkList.getHeaderViewsCount()));
                // The adapter index is the list position minus the header count.
                final BookmarkNode node = (BookmarkNode) fragment.bookmarkAdapter.getItem(position - fragment.bookmarkList.getHeaderViewsCount());
                fragment.showNodeMenu(view, node);
                consumed = true;
            } catch (NullPointerException e) {
                consumed = false;
            }
        }
        return consumed;
    }
}
