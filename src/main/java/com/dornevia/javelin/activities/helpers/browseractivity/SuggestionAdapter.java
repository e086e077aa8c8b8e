/*
 * ArrayAdapter that renders each SuggestionItem into an autocomplete_entry row, reusing a recycled
 * row when one is passed in. It fills the title and description and picks the icon from the item's
 * type: 10 history, 20 bookmark, 30 search. A position outside the list yields a row whose views
 * are left as they were.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevia.javelin.R;

import java.util.List;

public class SuggestionAdapter extends ArrayAdapter {
    public SuggestionAdapter(Context context, int resource, List items) {
        super(context, resource, items);
    }

    /*
            Populate suggestion list
         */
    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        SuggestionItem item;

        // getItem on an index past the end of the list throws IndexOutOfBoundsException; that is
        // caught and handled as having no item.
        try {
            item = (SuggestionItem) this.getItem(position);
        }
        catch (IndexOutOfBoundsException e) {
            item = null;
        }

        View view = oldView;

        // A recycled row keeps its earlier text and icon, so anything not set below stays from the
        // previous item.
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(this.getContext());
            view = li.inflate(R.layout.autocomplete_entry, null);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        if (item != null) {
            title.setText(item.getTitle());
            desc.setText(item.getDescription());

            // A type other than 10, 20 or 30 matches no case, leaving the icon from the recycled
            // row or the layout's default.
            switch (item.getType()) {
                case 10:
                    icon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.history_icon));
                    break;

                case 20:
                    icon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.autocomplete_bookmark_icon));
                    break;

                case 30:
                    icon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.search_icon));
                    break;
            }
        }

        return view;
    }
}
