/*
 * Keeps tabItems, a list of tab ids, as the backing list of a TabListAdapter and refreshes it
 * whenever updateTabs supplies new ids. setTabManager must be called before the view is created
 * for the list to start filled, because setupListView copies tabManager.getTabOrder() only then,
 * and the adapter reads tabManager again on every getView. Taps go to TabItemClickListener and
 * swipes to TabDismissCallback.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.helpers.browseractivity.TabManager;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.custom.ListViewSwipeTouchListener;
import com.dornevia.javelin.custom.SwipeDismissTouchListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Side-panel list of open tabs, filled from tabManager and swipeable to close.
 */
public class TabListFragment extends Fragment {

    /**
     * Set from outside through setTabManager; when it is still null at setup, the list starts
     * empty.
     */
    TabManager tabManager;
    TabListAdapter tabAdapter;
    private RelativeLayout rootLayout;
    private ListView tabListView;
    private List tabItems;

    public TabListAdapter getTabAdapter() {
        return tabAdapter;
    }

    public void setTabManager(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_tab, container, false);

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs();
    }

    private void setupTabs() {
        setupListView();
    }

    private void setupListView() {
        tabListView = (ListView) rootLayout.findViewById(R.id.tab_list_view);
        // This same list object is given to the adapter, so updateTabs changes it in place and
        // then only needs to notify the adapter.
        tabItems = new LinkedList();

        if (tabManager != null) {
            tabItems.addAll(tabManager.getTabOrder());
        }

        tabAdapter = new TabListAdapter(TabListFragment.this, getActivity(), R.id.tab_list_view, tabItems);
        tabListView.setAdapter(tabAdapter);
        tabListView.setOnItemClickListener(new TabItemClickListener(TabListFragment.this));

        if (AppConfig.sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            tabListView.setDividerHeight(AppUtils.dpToPixels(this.getActivity(), 3));
        }


        // Enable swiping to delete tabs
        final SwipeDismissTouchListener swipeTouchListener =
                new ListViewSwipeTouchListener(tabListView, new TabDismissCallback(TabListFragment.this));
        tabListView.setOnTouchListener(swipeTouchListener);
        tabListView.setOnScrollListener(swipeTouchListener.createScrollListener());
    }


    /**
     * Replaces the contents on the calling thread, then posts the adapter refresh to the UI
     * thread; does nothing once detached, since getActivity is then null.
     */
    public void updateTabs(List tabs) {
        if (getActivity() != null) {
            this.tabItems.clear();
            this.tabItems.addAll(tabs);
            getActivity().runOnUiThread(new TabRefreshTask(TabListFragment.this));
        }
    }
}
