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

/**
 * A raw adapter whose items must be SuggestionItem, or the cast in getView throws.
 */
public class SuggestionAdapter extends ArrayAdapter {
    public SuggestionAdapter(Context context, int a, List b) {
        super(context, a, b);
    }

    /*
            Populate suggestion list
         */
    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        SuggestionItem i;

        try {
            i = (SuggestionItem) this.getItem(position);
        }
        catch (IndexOutOfBoundsException e) {
            // For an out-of-range position the row keeps whatever text and icon the reused view
            // already had.
            i = null;
        }

        View view = oldView;

        if (view == null) {
            LayoutInflater li = LayoutInflater.from(this.getContext());
            // Inflated with no parent, so the root's layout_ attributes from the XML are not
            // applied.
            view = li.inflate(R.layout.autocomplete_entry, null);
        }

        TextView a = (TextView) view.findViewById(R.id.title);
        TextView b = (TextView) view.findViewById(R.id.desc);
        ImageView c = (ImageView) view.findViewById(R.id.icon);

        if (i != null) {
            a.setText(i.getTitle());
            b.setText(i.getDescription());

            // An unknown type leaves the icon untouched, which on a reused row shows the previous
            // item's icon.
            switch (i.getType()) {
                case 10:
                    c.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.history_icon));
                    break;

                case 20:
                    c.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.autocomplete_bookmark_icon));
                    break;

                case 30:
                    c.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.search_icon));
                    break;
            }
        }

        return view;
    }
}
