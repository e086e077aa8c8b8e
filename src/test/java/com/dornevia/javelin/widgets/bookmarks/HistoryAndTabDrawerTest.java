/*
 * Drives the history and tab pages of the drawer, reusing BookmarkDrawerTest's helpers for
 * visiting, opening the drawer, picking menu items and sending touches. Visits are stored through
 * HistoryStore, listed newest first and cleared by period through the drawer's menu. The tab page
 * lists tabs newest first, selects one on click and closes one on a left swipe.
 */
package com.dornevia.javelin.widgets.bookmarks;

import static com.dornevia.javelin.widgets.bookmarks.BookmarkDrawerTest.idle;
import static com.dornevia.javelin.widgets.bookmarks.BookmarkDrawerTest.openDrawer;
import static com.dornevia.javelin.widgets.bookmarks.BookmarkDrawerTest.pick;
import static com.dornevia.javelin.widgets.bookmarks.BookmarkDrawerTest.touch;
import static com.dornevia.javelin.widgets.bookmarks.BookmarkDrawerTest.visit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.custom.BrowserWebView;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The history and tab pages of BrowserActivity's right drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndTabDrawerTest {

    static List<String> texts(ListView list, int viewId) {
        List<String> texts = new ArrayList<String>();
        // Unlike rows in BookmarkDrawerTest, this starts at 0, because in these lists the first
        // row is already data.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    static void titled(BrowserActivity activity, String title) {
        BrowserWebView tab = activity.getCurrentTab();
        // Delivers the title through the tab's WebChromeClient, as a loaded page reports it, so
        // the visit's history row gets that title.
        shadowOf(tab).getWebChromeClient().onReceivedTitle(tab, title);
        idle();
    }

    @Test
    public void recordsVisitsListsThemNewestFirstOpensOneAndClearsByPeriod() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HistoryStore.add(context, new HistoryEntry("http://old.example/", "Old page",
                AppUtils.currentTimeSeconds() - 2 * 60 * 60));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        visit(activity, "example.com/news");
        titled(activity, "News");

        openDrawer(activity, R.id.history_tab);
        ListView list = (ListView) activity.findViewById(R.id.history_listview);
        assertEquals(Arrays.asList("News", "Old page"), texts(list, R.id.history_title));
        // URLs are shown without their scheme.
        assertEquals(Arrays.asList("example.com/news", "old.example/"), texts(list, R.id.history_url));

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        // Clicking a history row opens it in a second tab rather than in the current one.
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://old.example/", shadowOf(activity.getCurrentTab()).getLastLoadedUrl());

        activity.findViewById(R.id.close_all_tabs).performClick();
        pick(R.id.clear_history_hour_ago);
        // Clearing the last hour removes the visit just made and keeps the entry that is 7200
        // seconds old.
        assertEquals(Arrays.asList("Old page"), texts(list, R.id.history_title));
        activity.findViewById(R.id.close_all_tabs).performClick();
        pick(R.id.clear_all_history);
        assertEquals(0, list.getCount());
    }

    @Test
    public void clearingPrivateDataDeletesTheHistory() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        visit(activity, "example.com/news");
        titled(activity, "News");
        assertEquals(1, HistoryStore.queryAll(activity).getCount());

        // What onDestroy runs for users without the full version.
        activity.clearPrivateData();
        assertEquals(0, HistoryStore.queryAll(activity).getCount());
    }

    @Test
    public void tabListSelectsATabAndClosesOneBySwipe() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        visit(activity, "example.com/one");
        int first = activity.getCurrentTabId();
        openDrawer(activity, R.id.tabs_tab);
        activity.findViewById(R.id.close_all_tabs).performClick();
        idle();
        visit(activity, "example.com/two");

        openDrawer(activity, R.id.tabs_tab);
        ListView list = (ListView) activity.findViewById(R.id.tab_list_view);
        // The second visit is listed above the first, so the tab list runs newest first.
        assertEquals(Arrays.asList("http://example.com/two", "http://example.com/one"), texts(list, R.id.tab_title));

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        // getCurrentTabId returns an Integer, which is unboxed here so both sides compare as ints.
        assertEquals(first, activity.getCurrentTabId().intValue());

        // Swipe the first row off to the left, from its title (the menu dots take their own touches).
        View row = list.getChildAt(0);
        int[] listAt = new int[2];
        list.getLocationOnScreen(listAt);
        // The finger starts at 70% of the width and moves left by 60% in five equal steps. With a
        // width of 500 it goes from 350 through 290, 230, 170 and 110 to 50, where it lifts.
        float x = listAt[0] + list.getWidth() * 0.7f;
        float y = listAt[1] + row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y, listAt);
        for (int step = 1; step <= 5; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x - step * list.getWidth() * 0.6f / 5, y, listAt);
        }
        touch(list, MotionEvent.ACTION_UP, x - list.getWidth() * 0.6f, y, listAt);
        idle();
        // Only the first tab is left, so the swipe closed the row it started on.
        assertEquals(Arrays.asList(first), activity.getTabManager().getTabOrder());
        assertEquals(Arrays.asList("http://example.com/one"), texts(list, R.id.tab_title));
    }
}
