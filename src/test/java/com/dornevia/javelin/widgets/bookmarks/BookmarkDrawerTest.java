/*
 * Drives the bookmark page of BrowserActivity's drawer through its UI and checks both the visible
 * rows and the tree that BookmarkUtils saves. The helpers build on one another: start and
 * openDrawer bring up the list, rows and position map titles to ListView positions past the header
 * rows, menu and pick act on popup menus, confirm fills the latest dialog, and drag turns a row
 * move into touch events. Each action ends with idle, so queued main-thread work has run before
 * anything is asserted. stored re-reads the saved tree, so checks see what was persisted.
 */
package com.dornevia.javelin.widgets.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkNode;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.custom.DragHoverDropListView;
import com.dornevia.javelin.custom.HoverListener;
import com.dornevia.javelin.services.StackService;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;


/**
 * The bookmark page of BrowserActivity's right drawer. A first run seeds the folder "Misc" and the
 * bookmarks VPN and JOIN.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDrawerTest {
    static final String VPN = "VPN in a Chrome Extension";
    static final String JOIN = "Join Javelin Community";

    /**
     * Advances the main looper by one second of clock time and runs the posted and delayed tasks
     * due in that span. Every helper that acts on the UI calls it before returning.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static BrowserActivity start() throws Exception {
        // setup takes the activity through create, start, resume and making it visible, so its
        // views are attached before the drawer is used.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        idle();
        return activity;
    }

    static void visit(BrowserActivity activity, String address) {
        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        urlBar.requestFocus();
        urlBar.setText(address);
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Opens the right drawer on the given page button (tabs_tab, bookmarks_tab, history_tab). */
    static void openDrawer(BrowserActivity activity, int pageButton) {
        activity.findViewById(R.id.right_menu_btn).performClick();
        activity.findViewById(pageButton).performClick();
        idle();
    }

    static ListView bookmarkList(BrowserActivity activity) {
        return (ListView) activity.findViewById(R.id.bookmark_listview);
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<String>();
        // Counting starts past the header rows, so the rows above the items never appear in the
        // result. For example, with one header and three items, i runs from 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            // Building each row from the adapter with no view to reuse also reads items scrolled
            // off screen. The ListView's adapter counts the headers, so i is a ListView position.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.bookmark_title)).getText().toString());
        }
        return names;
    }

    static int position(ListView list, String name) {
        // Turns an index among the item rows back into a ListView position by adding the headers.
        // For example, with one header, "Misc" at index 0 is position 1.
        return rows(list).indexOf(name) + list.getHeaderViewsCount();
    }

    static View child(ListView list, int position) {
        // getChildAt counts only the rows on screen, so the position is shifted by the first
        // visible one; a row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void click(ListView list, int position) {
        list.performItemClick(child(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Long-presses the named row and picks the item from the menu it shows. */
    static void menu(ListView list, String name, int itemId) {
        int position = position(list, name);
        // Calls the long-click listener directly with the row's view, position and id, so the menu
        // is built for exactly that row without a timed long press.
        list.getOnItemLongClickListener().onItemLongClick(list, child(list, position), position,
                list.getItemIdAtPosition(position));
        pick(itemId);
    }

    static void pick(int itemId) {
        // A popup menu must have been shown just before this call. performIdentifierAction runs
        // the item's action as a tap on it would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Types into the latest dialog's fields in order and presses its positive button. */
    static void confirm(String... fields) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view must hold the EditTexts as its first children, in field order.
        // Fields not passed keep their current text.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.getChildAt(i)).setText(fields[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static List<String> names(BookmarkFolder folder) {
        List<String> names = new ArrayList<String>();
        // A folder iterates only its direct children, each either a BookmarkFolder or a
        // BookmarkItem, so nested contents are left out.
        for (Object node : folder) {
            names.add(node instanceof BookmarkFolder ? ((BookmarkFolder) node).getName()
                    : ((BookmarkItem) node).getBookmark().getName());
        }
        return names;
    }

    static BookmarkFolder stored() {
        // Loads the tree afresh on each call, so asserts see what was saved rather than what the
        // list holds.
        return BookmarkUtils.loadBookmarks(RuntimeEnvironment.getApplication());
    }

    static BookmarkFolder storedFolder(String name) {
        // Searches only the top level and returns null when no folder has that name.
        for (Object node : stored()) {
            if (node instanceof BookmarkFolder && ((BookmarkFolder) node).getName().equals(name)) {
                return (BookmarkFolder) node;
            }
        }
        return null;
    }

    /** Presses the row's drag grip and moves it by the given number of rows, as a finger would. */
    static void drag(ListView list, String name, int rows) {
        drag(list, name, rows, MotionEvent.ACTION_UP);
    }

    /** As drag, ending with endAction (ACTION_UP, or the system's ACTION_CANCEL). */
    static void drag(ListView list, String name, int rows, int endAction) {
        View row = child(list, position(list, name));
        View grip = row.findViewById(R.id.move_grid);
        int[] gripAt = new int[2];
        int[] listAt = new int[2];
        grip.getLocationOnScreen(gripAt);
        list.getLocationOnScreen(listAt);
        // The press starts at the centre of the grip, in the same screen coordinates as gripAt.
        float x = gripAt[0] + grip.getWidth() / 2f;
        float y = gripAt[1] + grip.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y, listAt);
        // Four moves cover the distance in quarters before the end event, so the list sees the
        // positions in between. For example, rows -2 with 40-pixel rows gives offsets -20, -40,
        // -60 and -80, and the end event lands at -80.
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + rows * row.getHeight() * step / 4f, listAt);
        }
        touch(list, endAction, x, y + rows * row.getHeight(), listAt);
        idle();
    }

    static void touch(View view, int action, float rawX, float rawY, int[] viewAt) {
        long now = SystemClock.uptimeMillis();
        // The event is made at screen coordinates and then shifted by the view's own screen
        // position into the view's frame, which is what dispatchTouchEvent reads.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(-viewAt[0], -viewAt[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void bookmarksTheCurrentPageAndRefusesAnEmptyNameOrUrl() throws Exception {
        BrowserActivity activity = start();
        visit(activity, "example.com/page");
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        // Position 0 is the header row. Clicking it bookmarks the current tab's page, which then
        // leads the list ahead of the seeded rows.
        click(list, 0);
        String title = activity.getCurrentTab().getTitle();
        assertEquals(Arrays.asList(title, "Misc", VPN, JOIN), rows(list));
        BookmarkItem added = (BookmarkItem) stored().get(0);
        assertEquals("http://example.com/page", added.getBookmark().getUrl());

        menu(list, title, R.id.edit_bookmark);
        confirm("", "http://other.example");
        // An empty name is refused with a toast, and so is the empty URL below. The asserts after
        // them show that neither edit reached the saved tree.
        assertEquals(activity.getString(R.string.invalid_bookmark_title), ShadowToast.getTextOfLatestToast());
        menu(list, title, R.id.edit_bookmark);
        confirm("Renamed", "");
        assertEquals(activity.getString(R.string.invalid_bookmark_url), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(title, "Misc", VPN, JOIN), names(stored()));
        assertEquals("http://example.com/page", ((BookmarkItem) stored().get(0)).getBookmark().getUrl());
    }

    @Test
    public void addingThePageInsideAFolderLogsItInThatFolder() throws Exception {
        BrowserActivity activity = start();
        visit(activity, "example.com/page");
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        // Opening "Misc" first makes the header click add the page inside that folder, and the
        // folder's add log records it by title.
        click(list, position(list, "Misc"));
        click(list, 0);
        assertTrue(storedFolder("Misc").getAddLog().has(activity.getCurrentTab().getTitle()));
    }

    @Test
    public void opensAFolderInsideAFolderUnderOneParentCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With TIMES_RUN at 3 the activity adds no first-run bookmarks, leaving only the tree
        // saved below.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt(PreferenceKey.TIMES_RUN.toString(), 3).commit();
        BookmarkFolder root = BookmarkFolder.fromJson("{}");
        BookmarkFolder outer = new BookmarkFolder();
        outer.setName("Outer");
        BookmarkFolder inner = new BookmarkFolder();
        inner.setName("Inner");
        outer.add(inner);
        root.add(outer);
        BookmarkUtils.saveBookmarks(context, root);

        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);
        click(list, position(list, "Outer"));
        click(list, position(list, "Inner"));
        // Two levels deep still leaves two header rows, so opening the inner folder replaced the
        // parent card instead of stacking a second one.
        assertEquals(2, list.getHeaderViewsCount());
    }

    @Test
    public void editsRemovesWithUndoAndMovesToTop() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        menu(list, JOIN, R.id.edit_bookmark);
        confirm("Community", "http://community.example");
        assertEquals(Arrays.asList("Misc", VPN, "Community"), rows(list));
        // The edited item stays at index 2, after "Misc" and VPN, with its new URL saved.
        assertEquals("http://community.example", ((BookmarkItem) stored().get(2)).getBookmark().getUrl());

        menu(list, VPN, R.id.remove_bookmark);
        assertEquals(Arrays.asList("Misc", "Community"), names(stored()));
        assertEquals(Arrays.asList("Misc", "Community"), rows(list));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The undo bar is taken as the content view's last child, and its undo control is the
        // bar's second child.
        ViewGroup undoBar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        undoBar.getChildAt(1).performClick();
        idle();
        // After undo, VPN is back in the saved tree at the front, not in its former place.
        assertEquals(Arrays.asList(VPN, "Misc", "Community"), names(stored()));

        // Items are all empty nodes: moving one must not take out another.
        menu(list, "Community", R.id.move_to_top);
        assertEquals(Arrays.asList("Community", VPN, "Misc"), names(stored()));
        assertEquals(Arrays.asList("Community", VPN, "Misc"), rows(list));
    }

    @Test
    public void createsRenamesOpensFoldersAndDropsABookmarkIntoOne() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        // On the bookmark page this button opens a popup menu, from which the new-folder item is
        // picked.
        activity.findViewById(R.id.close_all_tabs).performClick();
        pick(R.id.new_bookmark_folder);
        confirm("Reading");
        // The new folder is listed first, before the existing folder and items.
        assertEquals(Arrays.asList("Reading", "Misc", VPN, JOIN), rows(list));

        menu(list, "Misc", R.id.edit_bookmark_folder);
        confirm("Extras");
        assertEquals(Arrays.asList("Reading", "Extras", VPN, JOIN), names(stored()));

        // JOIN dropped on "Extras", two rows up.
        drag(list, JOIN, -2);
        assertEquals(Arrays.asList("Reading", "Extras", VPN), names(stored()));
        // The dropped item goes to the front of the folder, ahead of the two items the folder was
        // seeded with.
        assertEquals(Arrays.asList(JOIN, "Follow @exampledev on Twitter", "Javelin Website"),
                names(storedFolder("Extras")));

        click(list, position(list, "Extras"));
        assertEquals(Arrays.asList(JOIN, "Follow @exampledev on Twitter", "Javelin Website"), rows(list));
        // Back leaves the folder: the root rows return and only one header row is left.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Reading", "Extras", VPN), rows(list));
        assertEquals(1, list.getHeaderViewsCount());

        // Removing inside a folder keeps the rest of the tree.
        click(list, position(list, "Extras"));
        menu(list, "Javelin Website", R.id.remove_bookmark);
        assertEquals(Arrays.asList("Reading", "Extras", VPN), names(stored()));
        // Only the removed item leaves the folder, and the root keeps all three of its nodes.
        assertEquals(Arrays.asList(JOIN, "Follow @exampledev on Twitter"), names(storedFolder("Extras")));
    }

    @Test
    public void dragReordersAndSavesTheOrder() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        // Moving one row down puts VPN below JOIN; the order is checked both on screen and in the
        // saved JSON.
        drag(list, VPN, 1);
        assertEquals(Arrays.asList("Misc", JOIN, VPN), rows(list));
        // The tree is kept as JSON under the "bookmarks" key of the "settings" preferences, with
        // the root items in "children" in list order.
        JSONArray saved = new JSONObject(activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("bookmarks", "{}")).getJSONArray("children");
        assertEquals(JOIN, saved.getJSONObject(1).getString("name"));
        assertEquals(VPN, saved.getJSONObject(2).getString("name"));
    }

    @Test
    public void aDragThatStaysOnItsRowGivesNoHoverExits() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);
        final List<Integer> exits = new ArrayList<Integer>();
        ((DragHoverDropListView) list).setHoverListener(new HoverListener() {
            @Override
            public void onHoverEnter(int position) {
            }

            @Override
            public void onHoverExit(int position) {
                exits.add(position);
            }

            @Override
            public void onHoverDrop(int draggedPosition, int hoveredPosition) {
            }
        });

        // A zero-row drag presses, moves and lifts over the same row, which must not count as
        // leaving it.
        drag(list, VPN, 0);
        assertEquals(Arrays.asList(), exits);
    }

    @Test
    public void aCancelledDragShowsTheRowAgainAndKeepsTheOrder() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);
        // The row view is taken before the drag, so its visibility can be checked on the same view
        // afterwards.
        View row = child(list, position(list, VPN));

        // ACTION_CANCEL ends the drag one row down, yet the order must stay as it was.
        drag(list, VPN, 1, MotionEvent.ACTION_CANCEL);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(Arrays.asList("Misc", VPN, JOIN), rows(list));
    }

    @Test
    public void dragSortsWithoutAHoverListener() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        ((DragHoverDropListView) list).setHoverListener(null);
        drag(list, VPN, 1);
        assertEquals(Arrays.asList("Misc", JOIN, VPN), rows(list));
    }

    @Test
    public void dragWithoutASortListenerKeepsTheOrder() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        ((DragHoverDropListView) list).setSortListener(null);
        drag(list, VPN, 1);
        assertEquals(Arrays.asList("Misc", VPN, JOIN), rows(list));
    }

    @Test
    public void opensABookmarkInTheTabAndInTheStack() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        ListView list = bookmarkList(activity);

        click(list, position(list, VPN));
        // A plain click loads the bookmark in the current tab.
        assertEquals("http://vpn.example", shadowOf(activity.getCurrentTab()).getLastLoadedUrl());

        menu(list, JOIN, R.id.open_stack);
        // The stack item starts StackService with the bookmark's URL as the intent's data.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(StackService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://plus.google.com/communities/000000000000000000000", service.getDataString());
    }

    @Test
    public void importsTheLegacyBookmarkFileOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Not a first run, so nothing is seeded.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt(PreferenceKey.TIMES_RUN.toString(), 3).commit();
        // The file holds a top-level timestamp and a "bookmarks" array whose entries have a name,
        // a url and a timestamp given as a string.
        String legacy = "{\"timestamp\":100,\"bookmarks\":[{\"name\":\"Old\",\"url\":\"http://old.example\",\"timestamp\":\"90\"}]}";
        File external = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name_no_spaces));
        external.mkdirs();
        // The same content goes into the app's files folder and into a folder on external storage
        // named after the app.
        for (File file : new File[]{new File(context.getFilesDir(), "javelin_bookmarks"), new File(external, "javelin_bookmarks")}) {
            FileWriter writer = new FileWriter(file);
            writer.write(legacy);
            writer.close();
        }

        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        assertEquals(Arrays.asList("Old"), rows(bookmarkList(activity)));

        menu(bookmarkList(activity), "Old", R.id.edit_bookmark);
        confirm("Kept", "http://old.example");
        // A second activity reads the saved tree. Showing only "Kept" means the files were not
        // imported again.
        BrowserActivity again = start();
        openDrawer(again, R.id.bookmarks_tab);
        assertEquals(Arrays.asList("Kept"), rows(bookmarkList(again)));
    }

    @Test
    public void importsTheAppCopyWhenTheExportCopyIsMissing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt(PreferenceKey.TIMES_RUN.toString(), 3).commit();
        // Only the copy in the app's files folder exists here; nothing is written to external
        // storage.
        FileWriter writer = new FileWriter(new File(context.getFilesDir(), "javelin_bookmarks"));
        writer.write("{\"timestamp\":100,\"bookmarks\":[{\"name\":\"Old\",\"url\":\"http://old.example\",\"timestamp\":\"90\"}]}");
        writer.close();

        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        assertEquals(Arrays.asList("Old"), rows(bookmarkList(activity)));
    }

    @Test
    public void firstRunSeedsTheDefaultBookmarks() throws Exception {
        BrowserActivity activity = start();
        openDrawer(activity, R.id.bookmarks_tab);
        assertEquals(Arrays.asList("Misc", VPN, JOIN), rows(bookmarkList(activity)));
        // "Misc" is seeded with two items of its own.
        assertEquals(2, storedFolder("Misc").size());
        assertFalse(stored().isEmpty());
    }
}
