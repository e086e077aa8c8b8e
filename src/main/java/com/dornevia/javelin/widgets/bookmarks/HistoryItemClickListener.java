/*
 * Opens a tapped history entry in a new tab and closes the drawer.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryFragment fragment;

    HistoryItemClickListener(final HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // For a CursorAdapter the item is the shared Cursor moved to this row, so it is decoded
        // into a HistoryEntry at once, before anything else can move it.
        final HistoryEntry historyEntry =
                HistoryStore.fromCursor((Cursor) parent.getItemAtPosition(position));
        ((BrowserActivity) fragment.getActivity()).openNewTab(historyEntry.getUrl(), true);
        ((BrowserActivity) fragment.getActivity()).getDrawerLayout().closeDrawers();
    }
}
