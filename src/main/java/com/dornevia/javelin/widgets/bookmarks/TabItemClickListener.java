/*
 * Selects the tapped tab and closes the drawer.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.view.View;
import android.widget.AdapterView;

import com.dornevia.javelin.activities.BrowserActivity;

class TabItemClickListener implements AdapterView.OnItemClickListener {
    final TabListFragment fragment;

    TabItemClickListener(final TabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        final BrowserActivity activity = (BrowserActivity) fragment.getActivity();
        // The tab list has no header rows, so the click position is used directly to look up the
        // tab id.
        activity.selectTab(activity.getTabIdAt(position));
        activity.getDrawerLayout().closeDrawers();
    }
}
