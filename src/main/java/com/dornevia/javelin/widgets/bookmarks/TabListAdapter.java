/*
 * Renders each open tab as a card; the list items are Integer tab ids. getView looks up the
 * WebView for each id in the fragment's tabManager, shows its title or, failing that, its URL, and
 * colours the card by whether it is the activity's current tab. A new TabTouchListener is attached
 * to the card's menu area on every bind.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;

import java.util.List;

public class TabListAdapter extends ArrayAdapter {
    final TabListFragment fragment;

    public TabListAdapter(final TabListFragment fragment, Context context, int resource,
                          List objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View v;
        // Reuses convertView when given; otherwise a new card is inflated without a parent.
        if (convertView == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.cardview_tab, null);
        } else {
            v = convertView;
        }

        final BrowserActivity activity = ((BrowserActivity) fragment.getActivity());
        CardView card = (CardView) v;
        TextView tabTitle = (TextView) card.findViewById(R.id.tab_title);
        final Integer tabId = (Integer) getItem(position);
        // The tab must still exist in tabManager, and the activity must have a current tab id, or the
        // lines below fail.
        final WebView tab = fragment.tabManager.getTab(tabId);
        final String title = tab.getTitle();
        final Integer currentTabId = activity.getCurrentTabId();

        // Falls back to the URL when the title is null or empty.
        if (title == null || title.length() <= 0) {
            tabTitle.setText(tab.getUrl());
        } else {
            tabTitle.setText(title);
        }

        // equals compares values, so two Integer objects holding the same tab id match even when
        // they are different instances.
        if (currentTabId.equals(tabId)) {
            int bgColor = fragment.getActivity().getResources().getColor(R.color.tab_bg_blue);

            card.setCardBackgroundColor(bgColor);
        } else {
            int bgColor = fragment.getActivity().getResources().getColor(R.color.primary_blue_slight_darker);

            card.setCardBackgroundColor(bgColor);
        }


        final RelativeLayout menuContainer = (RelativeLayout) v.findViewById(R.id.tab_menu_container);
        // A new listener replaces the old one on each bind, so a recycled card always acts on the
        // tab it now shows.
        menuContainer.setOnTouchListener(new TabTouchListener(TabListAdapter.this, menuContainer, activity, tab, tabId));
        return v;
    }
}
