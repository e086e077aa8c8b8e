/*
 * Supplies a three-page pager holding a tab list, bookmarks and history. All three fragments are
 * built once in the constructor with retained instances, so getItem returns the same objects every
 * time instead of creating new ones. The tab list is connected to the activity's TabManager and
 * filled from its current tab order before the pager first asks for it.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.widgets.bookmarks.BookmarkFragment;
import com.dornevia.javelin.widgets.bookmarks.HistoryFragment;
import com.dornevia.javelin.widgets.bookmarks.TabListFragment;

public class BrowserPagerAdapter extends FragmentStatePagerAdapter {
    final private FragmentManager fragmentManager;
    TabListFragment tabsFragment;
    BookmarkFragment bookmarksFragment;
    HistoryFragment historyFragment;
    BrowserActivity activity;
    TabManager tabManager;

    public BrowserPagerAdapter(FragmentManager fm, BrowserActivity activity) {
        super(fm);
        this.fragmentManager = fm;
        this.activity = activity;

        tabsFragment = new TabListFragment();
        tabsFragment.setRetainInstance(true);

        bookmarksFragment = new BookmarkFragment();
        bookmarksFragment.setRetainInstance(true);

        historyFragment = new HistoryFragment();
        historyFragment.setRetainInstance(true);

        // The activity must already have its TabManager when the adapter is built, or tabManager
        // is null and the next line throws.
        tabManager = activity.getTabManager();
        tabsFragment.setTabManager(tabManager);
        tabsFragment.updateTabs(tabManager.getTabOrder());
    }

    public BookmarkFragment getBookmarksFragment() {
        return bookmarksFragment;
    }

    public HistoryFragment getHistoryFragment() {
        return historyFragment;
    }

    public TabListFragment getTabsFragment() {
        return tabsFragment;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 fall through the switch and keep this default, so position 3
        // returns the tabs fragment.
        Fragment toReturn = tabsFragment;

        switch (position) {
            case 0:
                toReturn = tabsFragment;
                break;
            case 1:
                toReturn = bookmarksFragment;
                break;
            case 2:
                toReturn = historyFragment;
                break;
        }

        return toReturn;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; raising it alone would add pages that
        // repeat the tabs fragment with an empty title.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 get an empty title.
        String toReturn = "";

        switch (position) {
            case 0:
                toReturn = "TABS";
                break;
            case 1:
                toReturn = "BOOKMARKS";
                break;
            case 2:
                toReturn = "HISTORY";
                break;
        }

        return toReturn;
    }
}
