/*
 * Reacts to a dragged bookmark row passing over and dropping on other rows. Hover enter and exit
 * only restyle a folder row, swapping its open and closed icons and title color. A drop onto a
 * folder moves the dragged node to the top of that folder, saves, logs the move for sync and
 * refreshes the adapter. Positions are adapter indexes without headers, and each callback returns
 * early when its position is out of range.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkNode;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.custom.HoverListener;

class DragHoverListener implements HoverListener {
    final BookmarkFragment fragment;

    DragHoverListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHoverEnter(int position) {
        // Valid indexes run from 0 to getCount() minus 1; with an empty adapter the bound is -1,
        // so every position returns here.
        if(position < 0 || position > fragment.bookmarkAdapter.getCount() - 1) {
            return;
        }
        Log.d("jerky", "hover enter: " + position);
        BookmarkNode node = (BookmarkNode) fragment.bookmarkAdapter.getItem(position);
        if (node != null && node instanceof BookmarkFolder) {
            // Converts the adapter index to a child index of the list: add the header views,
            // subtract the first visible position. With 2 headers, first visible 1 and position 3,
            // the child is 4. A row scrolled off screen gives null and is skipped.
            final View view = fragment.bookmarkList.getChildAt(position + fragment.bookmarkList.getHeaderViewsCount() - fragment.bookmarkList.getFirstVisiblePosition());
            if (view != null) {
                ImageView iconOpen = (ImageView) view.findViewById(R.id.folder_selected);
                ImageView iconClose = (ImageView) view.findViewById(R.id.folder_unselected);
                TextView title = (TextView) view.findViewById(R.id.bookmark_title);
                iconOpen.setVisibility(View.VISIBLE);
                iconClose.setVisibility(View.INVISIBLE);
                // A hovered folder shows the open icon and the carrot color; onHoverExit puts back
                // the closed icon and white.
                title.setTextColor(fragment.getResources().getColor(R.color.carrot));
            }
        }
    }

    @Override
    public void onHoverExit(int position) {
        if(position < 0 || position > fragment.bookmarkAdapter.getCount() - 1) {
            return;
        }
        Log.d("jerky", "hover exit: " + position);
        BookmarkNode node = (BookmarkNode) fragment.bookmarkAdapter.getItem(position);
        if (node != null && node instanceof BookmarkFolder) {
            Log.d("jerky", "is folder: " + ((BookmarkFolder) node).getName());
            final View view = fragment.bookmarkList.getChildAt(position + fragment.bookmarkList.getHeaderViewsCount() - fragment.bookmarkList.getFirstVisiblePosition());
            if (view != null) {
                ImageView iconOpen = (ImageView) view.findViewById(R.id.folder_selected);
                ImageView iconClose = (ImageView) view.findViewById(R.id.folder_unselected);
                TextView title = (TextView) view.findViewById(R.id.bookmark_title);
                iconOpen.setVisibility(View.INVISIBLE);
                iconClose.setVisibility(View.VISIBLE);
                title.setTextColor(fragment.getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onHoverDrop(int draggedPosition, int hoveredPosition) {
        Log.d("jerky", "on drop above folder psn: " + hoveredPosition);
        Log.d("jerky", "dragged psn: " + draggedPosition);
        // Only hoveredPosition is range-checked here, so draggedPosition must already be a valid
        // adapter index.
        if(hoveredPosition < 0 || hoveredPosition > fragment.bookmarkAdapter.getCount() - 1) {
            return;
        }
        final BookmarkNode targetNode = (BookmarkNode) fragment.bookmarkAdapter.getItem(hoveredPosition);
        if (targetNode != null && targetNode instanceof BookmarkFolder) {
            Log.d("jerky", "dragged view: " + draggedPosition);
            Log.d("jerky", "drop above item: " + hoveredPosition);

            final BookmarkNode draggedNode = (BookmarkNode) fragment.bookmarkAdapter.getItem(draggedPosition);
            final BookmarkFolder hoveredFolder = (BookmarkFolder) fragment.bookmarkAdapter.getItem(hoveredPosition);

            // The node is detached from the whole tree by id before being added at index 0 of the
            // target folder, so it is not left in two places.
            BookmarkUtils.removeNode(fragment.rootFolder, draggedNode.getId());
            hoveredFolder.add(0, draggedNode);
            fragment.persistBookmarks();

            // Sync bookkeeping: an item is logged by name and URL, a folder by name only, as
            // removed from the shown folder and added to the target.
            if (draggedNode instanceof BookmarkItem) {
                final BookmarkItem item = (BookmarkItem) draggedNode;
                BookmarkUtils.addDeletedBookmark(fragment.currentFolder(), item.getBookmark().getName(), item.getBookmark().getUrl());
                BookmarkUtils.addAddedBookmarkBefore(hoveredFolder, item.getBookmark().getName(), item.getBookmark().getUrl());
            } else {
                final BookmarkFolder folder = (BookmarkFolder) draggedNode;
                BookmarkUtils.addDeletedFolder(fragment.currentFolder(), folder.getName());
                BookmarkUtils.addAddedFolder(hoveredFolder, folder.getName());
            }

            // The shown folder is looked up again by id in rootFolder and set on the adapter, so
            // the list reflects the changed tree.
            String folderId = fragment.bookmarkAdapter.getFolder().getId();
            BookmarkFolder shownFolder = BookmarkUtils.findFolder(fragment.rootFolder, folderId);
            fragment.bookmarkAdapter.setFolder(shownFolder);
            // Recording draggedPosition makes ItemSortListener ignore the sort event for this
            // drag; onDragStart clears the list for the next one.
            fragment.droppedPositions.add(draggedPosition);
            fragment.syncBookmarks();
        }
    }
}
