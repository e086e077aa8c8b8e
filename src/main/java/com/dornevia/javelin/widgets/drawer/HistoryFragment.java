/*
 * Shows browsing history in a drawer list backed by a HistoryUtil cursor. An options menu clears
 * history over a chosen span, and tapping a row opens its URL in a new tab and closes the drawer.
 * The adapter owns one cursor at a time: initFragment gives it the first, refresh() swaps in a new
 * one and closes the old, and onDestroyView releases the last. initFragment runs from
 * onViewCreated, so refresh() needs the view to exist first. Below SDK 11 the options button uses
 * a registered context menu instead of a PopupMenu.
 */
package com.dornevia.javelin.widgets.drawer;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.utilities.history.HistoryUtil;

public class HistoryFragment extends Fragment {
    private ListView historyListView;
    /**
     * Holds the current history cursor; refresh() and onDestroyView manage its lifetime.
     */
    private HistoryCursorAdapter historyCursorAdapter;
    /**
     * Root from onCreateView; initFragment finds the options button and the list view through it.
     */
    private LinearLayout holder;
    /**
     * Holds a PopupMenu only when AppConfig.sdkVersion >= 11. Otherwise it is null and the context
     * menu is used.
     */
    private Object popupMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as onCreateView must return an unattached view; the root
        // must be a LinearLayout for the cast.
        holder = (LinearLayout) inflater.inflate(R.layout.fragment_drawer_history, container, false);
        return holder;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // changeCursor closes the cursor that initFragment or refresh() handed to the adapter.
        historyCursorAdapter.changeCursor(null);
    }

    private void initFragment() {
        ImageView optionsMenuBtn = (ImageView) holder.findViewById(R.id.history_options_btn);
        optionsMenuBtn.setBackgroundResource(R.drawable.button);
        optionsMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // Same SDK test as the one that builds popupMenu below. The listener only runs on
                // a later click, so the menu already exists by then.
                if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                    ((PopupMenu) popupMenu).show();
                } else {
                    getActivity().openContextMenu(view);
                }
            }
        });

        if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            popupMenu = new PopupMenu(getActivity(), optionsMenuBtn);
            ((PopupMenu) popupMenu).getMenuInflater().inflate(R.menu.history_options, ((PopupMenu) popupMenu).getMenu());
            ((PopupMenu) popupMenu).setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        // Each option clears through HistoryUtil with its span constant, confirms
                        // with a toast, then calls refresh() so the list drops the removed rows.
                        case R.id.clear_history_hour_ago:
                            HistoryUtil.clearHistory(getActivity(), HistoryUtil.ONE_HOUR);
                            AppUtils.showShortToast(getActivity(), "Last hour's history is cleared.");
                            refresh();
                            break;
                        case R.id.clear_history_day_ago:
                            HistoryUtil.clearHistory(getActivity(), HistoryUtil.ONE_DAY);
                            AppUtils.showShortToast(getActivity(), "Yesterday's history is cleared.");
                            refresh();
                            break;
                        case R.id.clear_history_week_ago:
                            HistoryUtil.clearHistory(getActivity(), HistoryUtil.ONE_WEEK);
                            AppUtils.showShortToast(getActivity(), "Last week's history is cleared.");
                            refresh();
                            break;
                        case R.id.clear_all_history:
                            HistoryUtil.clearHistory(getActivity(), HistoryUtil.FOREVER);
                            AppUtils.showShortToast(getActivity(), "All browsing history are cleared.");
                            refresh();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
        } else {
            registerForContextMenu(optionsMenuBtn);
        }

        historyListView = (ListView) holder.findViewById(R.id.history_listview);
        // With autoRequery false the adapter does not requery its cursor on content changes, so
        // new rows appear only after refresh().
        historyCursorAdapter = new HistoryCursorAdapter(getActivity(), HistoryUtil.allHistory(getActivity()), false);
        historyListView.setAdapter(historyCursorAdapter);

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For a CursorAdapter this returns the shared cursor moved to the tapped row,
                // which processCursor then reads.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                HistoryEntry entry = HistoryUtil.processCursor(cursor);
                ((BrowserActivity) getActivity()).openNewTab(entry.getUrl(), true);
                ((BrowserActivity) getActivity()).getDrawerLayout().closeDrawers();
            }
        });
    }

    public void refresh() {
        // swapCursor, unlike changeCursor, hands back the old cursor without closing it, so it is
        // closed here.
        Cursor oldCursor = historyCursorAdapter.swapCursor(HistoryUtil.allHistory(getActivity()));
        oldCursor.close();
        historyCursorAdapter.notifyDataSetChanged();
        historyListView.setSelectionAfterHeaderView();
    }

    public class HistoryCursorAdapter extends CursorAdapter {
        public HistoryCursorAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // Inflated against the list as parent but not attached, so the row keeps the list's
            // layout params.
            return LayoutInflater.from(context).inflate(R.layout.entry_history, viewGroup, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Reads the row that CursorAdapter has already moved the cursor to before calling
            // bindView.
            HistoryEntry history = HistoryUtil.processCursor(cursor);
            TextView historyTitle = (TextView) view.findViewById(R.id.history_title);
            TextView historyUrl = (TextView) view.findViewById(R.id.history_url);
            TextView timeAgo = (TextView) view.findViewById(R.id.time_ago);

            historyTitle.setText(history.getTitle());
            historyUrl.setText(AppUtils.stripScheme(history.getUrl()));

            // Timestamps are in seconds, hence the multiplication by 1000. With minute resolution,
            // a visit 150 seconds ago is 150000 ms and shows as 2 minutes ago in abbreviated form.
            final long timestamp = history.getTimestamp();
            timeAgo.setText(DateUtils.getRelativeTimeSpanString(timestamp * 1000L, AppUtils.currentTimeSeconds() * 1000L, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
        }
    }
}
