/*
 * Exercises TabManager through BrowserActivity: tab order as tabs open and close, the three-step
 * removal of marked tabs, and how the tab picture cache counts its size. The activity tests idle
 * the main looper first so the home tab set up at startup exists before the order is read.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Pair;

import com.dornevia.javelin.activities.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class TabManagerTest {

    @Test
    public void newestTabComesFirstAndAClosedTabIsForgotten() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabManager tabs = activity.getTabManager();
        // After startup the only tab is the home tab, and it stays last as others open.
        Integer home = (Integer) tabs.getTabOrder().get(0);

        int first = activity.openNewTab("http://example.com/1", true);
        int second = activity.openNewTab("http://example.com/2", true);
        // Each new tab goes to the front, so the order is newest first.
        assertEquals(Arrays.asList(second, first, home), tabs.getTabOrder());
        assertSame(activity.getCurrentTab(), tabs.getTab(second));
        // After these calls the newest tab is the current one, and its web view was asked to load
        // the address it was opened with.
        assertEquals("http://example.com/2", shadowOf(tabs.getTab(second)).getLastLoadedUrl());

        activity.closeTab(first);
        assertEquals(Arrays.asList(second, home), tabs.getTabOrder());
        assertNull(tabs.getTab(first));
    }

    @Test
    public void tabsMarkedForRemovalAreForgottenWhenCommitted() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabManager tabs = activity.getTabManager();
        int tab = activity.openNewTab("http://example.com/1", true);

        // The tab is gone once it has been marked, pending tabs removed and the removals
        // committed, in that order.
        tabs.markForRemoval(tab);
        tabs.removePendingTabs();
        tabs.commitPendingRemovals();
        assertNull(tabs.getTab(tab));
    }

    @Test
    public void theTabPictureCacheCountsKilobytes() {
        // The picture cache works with a null argument, so no activity is needed here.
        TabManager tabs = new TabManager(null);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        tabs.getBitmapCache().put(1, new Pair("http://example.com/1", picture));
        // Size is counted in kilobytes: 100 x 100 pixels at 4 bytes each is 40000 bytes, and 40000
        // / 1024 gives 39.
        assertEquals(picture.getByteCount() / 1024, tabs.getBitmapCache().size());
    }
}
