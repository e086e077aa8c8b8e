/*
 * Handles drag start and stop for the bookmark list. Start empties the fragment's
 * droppedPositions, which folder drops fill and sorting checks, marks dragging, and may show a
 * hint toast; stop clears dragging and refreshes the adapter.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.custom.DraggableListener;

class BookmarkDragListener implements DraggableListener {
    final BookmarkFragment fragment;

    BookmarkDragListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDragStart(int position) {
        fragment.droppedPositions.clear();
        fragment.dragging = true;

        SharedPreferences prefs = fragment.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int dragCount = prefs.getInt(PreferenceKey.BOOKMARK_DRAG_TOOLTIP_COUNT.getKey(), 0);

        // Shows the hint only while the stored count is under 2: counts 0 and 1 show it and store
        // 1 and 2, and later drags skip it.
        if (dragCount < 2) {
            AppUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.drag_and_hold_bookmarks));
            editor.putInt(PreferenceKey.BOOKMARK_DRAG_TOOLTIP_COUNT.getKey(), dragCount + 1);
            editor.apply();
        }
    }

    @Override
    public void onDragStop(int position) {
        // Clears the dragging flag and refreshes the list once the drag ends.
        fragment.dragging = false;
        fragment.notifyAdapter();
    }
}
