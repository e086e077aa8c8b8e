/*
 * Binds each row of a history cursor to an entry_history view showing title, URL without its
 * scheme and how long ago it was visited. Rows are decoded with HistoryStore.fromCursor at bind
 * time, while the CursorAdapter base handles view reuse and cursor positioning.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;

public class HistoryCursorAdapter extends CursorAdapter {
    final HistoryFragment fragment;

    public HistoryCursorAdapter(final HistoryFragment fragment, Context context, Cursor c,
                                boolean autoRequery) {
        super(context, c, autoRequery);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.entry_history, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final HistoryEntry entry = HistoryStore.fromCursor(cursor);
        TextView historyTitle = (TextView) view.findViewById(R.id.history_title);
        TextView urlTitle = (TextView) view.findViewById(R.id.history_url);
        final TextView timeAgo = (TextView) view.findViewById(R.id.time_ago);

        historyTitle.setText(entry.getTitle());
        urlTitle.setText(AppUtils.stripScheme(entry.getUrl()));
        // Timestamps are kept in seconds and multiplied by 1000 for DateUtils; an entry 300
        // seconds old becomes 300000 ms before now and is shown at minute resolution in
        // abbreviated form, as about 5 minutes ago.
        timeAgo.setText(DateUtils
                .getRelativeTimeSpanString(entry.getTimestamp() * 1000L, AppUtils.currentTimeSeconds() * 1000L,
                        DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));

    }
}
