/*
 * Handles the history panel's popup menu: one item starts sign-in through the activity, and four
 * clear items delete history for a time range through HistoryStore.deleteRecent, show a toast and
 * refresh the fragment's list. Returning true marks the click as handled; unknown ids return false
 * so other handlers may take them.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.utilities.history.HistoryUtil;

class HistoryMenuListener implements PopupMenu.OnMenuItemClickListener {
    final HistoryFragment fragment;

    HistoryMenuListener(final HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // The hosting activity must be a BrowserActivity, or this cast throws.
            case R.id.setup_javelin_sync:
                ((BrowserActivity) fragment.getActivity()).signInWithGoogle();
                return true;
            case R.id.clear_all_history:
                // Each clear case deletes first and refreshes last, so the reloaded list no longer
                // contains the removed rows.
                HistoryStore.deleteRecent(fragment.getActivity(), HistoryUtil.FOREVER);
                AppUtils.showShortToast(fragment.getActivity(), "All browsing history are cleared.");
                fragment.refreshHistory();
                return true;
            case R.id.clear_history_hour_ago:
                HistoryStore.deleteRecent(fragment.getActivity(), HistoryUtil.ONE_HOUR);
                AppUtils.showShortToast(fragment.getActivity(), "Last hour's history is cleared.");
                fragment.refreshHistory();
                return true;
            case R.id.clear_history_day_ago:
                HistoryStore.deleteRecent(fragment.getActivity(), HistoryUtil.ONE_DAY);
                AppUtils.showShortToast(fragment.getActivity(), "Yesterday\'s history is cleared.");
                fragment.refreshHistory();
                return true;
            case R.id.clear_history_week_ago:
                HistoryStore.deleteRecent(fragment.getActivity(), HistoryUtil.ONE_WEEK);
                AppUtils.showShortToast(fragment.getActivity(), "Last week\'s history is cleared.");
                fragment.refreshHistory();
                return true;
            default:
                return false;
        }
    }
}
