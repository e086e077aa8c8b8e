/*
 * Shows BookmarkFragment, HistoryFragment and TabPreviewFragment inside a running BrowserActivity
 * and checks what they list and do. Each test first writes to a store through JsonBookmarkUtil,
 * BookmarkUtil or HistoryUtil, then adds the fragment with show and reads rows from its list. A
 * ContentProvider registered under the "browser" authority supplies the rows for the import test.
 */
package com.dornevia.javelin.widgets.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.utilities.bookmark.Bookmark;
import com.dornevia.javelin.utilities.bookmark.BookmarkUtil;
import com.dornevia.javelin.utilities.bookmark.JsonBookmarkUtil;
import com.dornevia.javelin.utilities.history.HistoryUtil;
import com.dornevia.javelin.widgets.tabswitcher.TabPreviewFragment;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.android.controller.ActivityController;

/**
 * The other version's drawer pages and tab preview, each shown in BrowserActivity over what its store holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentsTest {

    /**
     * Runs the main-looper tasks due within one second of clock time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static BrowserActivity start() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        idle();
        return activity;
    }

    static void show(BrowserActivity activity, Fragment fragment) {
        // commitNow adds the fragment at once, so its view exists when show returns; the fragment
        // sits in the activity's content view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    static String text(ListView list, int position, int viewId) {
        // Builds the row from the adapter, so rows not on screen are read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    @Test
    public void bookmarkPageListsStoredBookmarksAndOpensOneInTheTab() {
        BrowserActivity activity = start();
        JsonBookmarkUtil.add(activity, new Bookmark("Example", "http://example.com/"));
        BookmarkFragment fragment = new BookmarkFragment();
        show(activity, fragment);

        ListView list = (ListView) fragment.getView().findViewById(R.id.bookmark_listview);
        // One stored bookmark gives two rows. Position 0 is the row that adds the current tab, as
        // the next test shows by clicking it, and the bookmark is at position 1.
        assertEquals(2, list.getCount());
        assertEquals("Example", text(list, 1, R.id.bookmark_title));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        assertEquals("http://example.com/", shadowOf(activity.getCurrentTab()).getLastLoadedUrl());
    }

    @Test
    public void addingTheTabKeepsTheOlderStoresBookmarks() {
        BrowserActivity activity = start();
        BookmarkUtil.add(activity, new Bookmark("Legacy", "http://legacy.example/"));
        BookmarkFragment fragment = new BookmarkFragment();
        show(activity, fragment);

        ListView list = (ListView) fragment.getView().findViewById(R.id.bookmark_listview);
        // Clicking position 0 adds the current tab as a bookmark and raises the count to 3. The
        // entry added through BookmarkUtil before must still be listed, at position 2.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        assertEquals(3, list.getCount());
        assertEquals("Legacy", text(list, 2, R.id.bookmark_title));
    }

    @Test
    public void bookmarksOutliveAMissingExternalCopy() {
        BrowserActivity activity = start();
        JsonBookmarkUtil.add(activity, new Bookmark("Example", "http://example.com/"));
        // Deletes the external copy between two adds. Both entries must remain, so the store does
        // not depend on that file existing.
        new File(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name_no_spaces)), "javelin_bookmarks").delete();
        JsonBookmarkUtil.add(activity, new Bookmark("Other", "http://other.example/"));
        assertEquals(2, JsonBookmarkUtil.getAll(activity).size());
    }

    @Test
    public void olderImportReturnsTheBrowsersBookmarks() {
        BrowserActivity activity = start();
        final MatrixCursor rows = new MatrixCursor(new String[]{"title", "url"});
        rows.addRow(new Object[]{"Example", "http://example.com/"});
        // The provider's query returns the fixed cursor whatever it is asked, so importBookmarks
        // reads exactly one row with title and url columns.
        ShadowContentResolver.registerProviderInternal("browser", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        assertEquals("http://example.com/", BookmarkUtil.importBookmarks(activity).get(0).getUrl());
    }

    @Test
    public void historyPageListsStoredVisitsAndOpensOneInANewTab() {
        BrowserActivity activity = start();
        HistoryUtil.addHistory(activity, new HistoryEntry("http://old.example/", "Old page",
                AppUtils.currentTimeSeconds() - 60));
        HistoryFragment fragment = new HistoryFragment();
        show(activity, fragment);

        ListView list = (ListView) fragment.getView().findViewById(R.id.history_listview);
        assertEquals("Old page", text(list, 0, R.id.history_title));
        assertEquals("old.example/", text(list, 0, R.id.history_url));
        int tabs = activity.getTabManager().getTabOrder().size();
        // Clicking a history row opens it in a new tab: the tab count rises by one and that tab
        // loads the row's URL.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        assertEquals(tabs + 1, activity.getTabManager().getTabOrder().size());
        assertEquals("http://old.example/", shadowOf(activity.getCurrentTab()).getLastLoadedUrl());
    }

    /** Under Robolectric the tab's WebView keeps a 0x0 frame and gives no drawing cache: the preview shows without a thumbnail. */
    @Test
    public void tabPreviewShowsForItsPosition() {
        BrowserActivity activity = start();
        // The last argument is the preview's position, which the asserts find again as its view's
        // id.
        TabPreviewFragment fragment = new TabPreviewFragment(activity.getCurrentTab(), "http://example.com/", "Example", 2);
        show(activity, fragment);

        assertTrue(fragment.getView().isShown());
        assertEquals(2, fragment.getView().getId());
        assertNotNull(fragment.getImageView());
        fragment.setBorderColor(Color.RED);
        // setBorderColor sets the view's background to a ColorDrawable of that colour.
        assertEquals(Color.RED, ((ColorDrawable) fragment.getView().getBackground()).getColor());
    }

    /** A rotation recreates the attached preview through its no-argument constructor; it comes back without its tab's thumbnail. */
    @Test
    public void tabPreviewSurvivesRecreation() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        show(controller.get(), new TabPreviewFragment(controller.get().getCurrentTab(), "http://example.com/", "Example", 2));
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // preview without further calls.
        controller.recreate();
        idle();

        // The restored preview is looked up by its container, android.R.id.content, where show
        // added it.
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(restored instanceof TabPreviewFragment);
        assertNotNull(restored.getView());
    }
}
