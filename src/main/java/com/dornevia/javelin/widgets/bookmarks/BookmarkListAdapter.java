/*
 * Binds bookmark tree nodes to list rows. It keeps its own reference to the same list object it
 * hands to ArrayAdapter, so refilling that list changes what the adapter returns. setFolder
 * records a folder and refills the list from it, but callers still have to notify the adapter
 * before the ListView redraws. getView draws folders and bookmarks with one row layout and tells
 * them apart by toggling three icons.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkNode;

import java.util.List;

public class BookmarkListAdapter extends ArrayAdapter {
    private List items;
    private BookmarkFolder folder;
    final BookmarkFragment fragment;

    public BookmarkListAdapter(BookmarkFragment fragment, Context context,
                               int resource, List items,
                               BookmarkFolder folder) {
        super(context, resource, items);
        this.fragment = fragment;
        this.items = items;
        this.folder = folder;
    }

    public BookmarkFolder getFolder() {
        return folder;
    }

    public void setFolder(BookmarkFolder folder) {
        this.folder = folder;
        // The folder itself is passed as the List of child nodes to copy.
        replaceItems(folder);
    }

    /**
     * Clears and refills the list in place instead of replacing the reference, because
     * ArrayAdapter reads from this same object. No change notification is sent here.
     */
    public void replaceItems(List items) {
        this.items.clear();
        for (BookmarkNode node : (List<BookmarkNode>) items) {
            this.items.add(node);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        BookmarkNode item = (BookmarkNode) getItem(position);

        // A recycled row from the ListView is reused. Only a null view causes a fresh inflate.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.entry_bookmark, null);
        }

        ImageView checkeredImage = (ImageView) view.findViewById(R.id.move_grid_checkered);
        ImageView openFolderIcon = (ImageView) view.findViewById(R.id.folder_selected);
        ImageView closedFolderIcon = (ImageView) view.findViewById(R.id.folder_unselected);

        // Each branch sets all three icon visibilities, because a recycled row keeps whatever
        // state its previous node left.
        if (item instanceof BookmarkFolder) {
            BookmarkFolder folder = (BookmarkFolder) item;
            TextView title = (TextView) view.findViewById(R.id.bookmark_title);

            title.setText(folder.getName());
            title.setTextColor(fragment.getResources().getColor(R.color.white));

            checkeredImage.setVisibility(View.INVISIBLE);
            openFolderIcon.setVisibility(View.INVISIBLE);
            closedFolderIcon.setVisibility(View.VISIBLE);
        } else {
            // Any node that is not a BookmarkFolder is taken to be a BookmarkItem. Another subtype
            // would throw ClassCastException here.
            BookmarkItem bookmark = (BookmarkItem) item;
            TextView label = (TextView) view.findViewById(R.id.bookmark_title);

            label.setText(bookmark.getBookmark().getName());
            label.setTextColor(fragment.getResources().getColor(R.color.white));

            checkeredImage.setVisibility(View.VISIBLE);
            openFolderIcon.setVisibility(View.INVISIBLE);
            closedFolderIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
