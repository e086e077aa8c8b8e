/*
 * Shows browsing history in a ListView backed by a cursor adapter over HistoryStore.queryAll. Item
 * clicks and the options menu are handled by separate listener classes that receive this fragment.
 * setupListView needs rootLayout from onCreateView, which is why it runs from onViewCreated.
 * refreshHistory re-queries, swaps the new cursor in, posts a redraw to the UI thread and scrolls
 * back to the top.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.core.sync.SyncClient;
import com.dornevia.javelin.history.HistoryStore;

public class HistoryFragment extends Fragment {
	private LinearLayout rootLayout;
	private ListView listView;
    HistoryCursorAdapter adapter;
    private PopupMenu popupMenu;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_history,
				container, false);
		return rootLayout;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupListView();
	}

	/**
	 * Builds the menu but does not show it. Returns null when the fragment is detached, so callers
	 * must check. The sync setup entry is disabled once SyncClient reports the app as synced.
	 */
	public PopupMenu showPopupMenu(View v) {
		if (getActivity() == null)
			return null;

		popupMenu = new PopupMenu(getActivity(), v);
		popupMenu.getMenuInflater().inflate(
				R.menu.history_options, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new HistoryMenuListener(this));
		
		Menu menu = popupMenu.getMenu();
		boolean isSynced = SyncClient.isSynced(getActivity());
		if (isSynced) {
			menu.findItem(R.id.setup_javelin_sync).setEnabled(false);
		}
		
		return popupMenu;
	}

	private void setupListView() {
		listView = (ListView) rootLayout.findViewById(R.id.history_listview);

		// Before Lollipop, entries get a 3dp divider
		if (AppConfig.sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			listView.setDividerHeight(AppUtils.dpToPixels(getActivity(), 3));
		}

		adapter = new HistoryCursorAdapter(this, getActivity(), HistoryStore.queryAll(getActivity()), false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	public void refreshHistory() {
		Cursor cursor = HistoryStore.queryAll(getActivity());
		// The cursor returned by swapCursor is closed straight away. A null return would throw
		// NullPointerException.
		adapter.swapCursor(cursor).close();
		postAdapterRefresh();
		listView.setSelectionAfterHeaderView();
	}

	/**
	 * Skips the redraw when the fragment is detached, since there is then no activity to run it
	 * on.
	 */
	public void postAdapterRefresh() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new HistoryRefreshTask(this));
		}
	}
}
