/*
 * Renders each AutocompleteEntry as an autocomplete_entry row with its title, its description and
 * an icon picked by entry type, reusing the recycled row view when the list supplies one.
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

public class AutocompleteArrayAdapter extends ArrayAdapter<AutocompleteEntry> {

    public AutocompleteArrayAdapter(Context context, int layout_id, List<AutocompleteEntry> entry_list) {
        super(context, layout_id, entry_list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AutocompleteEntry entry = null;

        try {
            entry = getItem(position);
        } catch (IndexOutOfBoundsException e) {
            // position no longer in the list; the view is left without content
        }

        // A fresh row is inflated only when there is no view to recycle, and it gets no parent
        // here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_entry, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

        // When no entry was found, no field is written, so a recycled view keeps the text and icon
        // of the row it last showed.
        if (entry != null) {
            title.setText(entry.getTitle());
            desc.setText(entry.getDescription());

            // A type code other than the three constants leaves the icon as it was, so a recycled
            // row may show a stale icon.
            switch (entry.getEntryType()) {
                case AutocompleteEntry.BOOKMARK:
                    icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.autocomplete_bookmark_icon));
                    break;
                case AutocompleteEntry.HISTORY:
                    icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.history_icon));
                    break;
                case AutocompleteEntry.SEARCH:
                    icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_icon));
                    break;
            }
        }

        return convertView;
    }
}
