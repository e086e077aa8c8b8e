/*
 * Shows the stored bookmark tree as a drag-sortable list and handles adding, moving, renaming,
 * editing, clearing and opening bookmarks. setupViews seeds storage when it is empty, loads
 * rootFolder and wires the list to a BookmarkListAdapter and to separate listener classes that
 * call back into this fragment's package-private methods. moveNode, addCurrentPage and
 * clearBookmarks follow the same sequence: change the in-memory rootFolder, save it with
 * persistBookmarks, re-read it with reloadBookmarks (which points the adapter back at the root),
 * then pass the tree to syncBookmarks. The adapter's current folder, matched by id, decides what
 * currentFolder returns and whether the view counts as a subfolder.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkFileStorage;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkNode;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.core.sync.SyncClient;
import com.dornevia.javelin.custom.DragHoverDropListView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends Fragment {

    /**
     * In-memory bookmark tree, replaced wholesale by every reloadBookmarks and by clearBookmarks,
     * so a reference kept across those calls points to an older tree.
     */
    BookmarkFolder rootFolder;
    BookmarkListAdapter bookmarkAdapter;
    List droppedPositions;
    DragHoverDropListView bookmarkList;
    CardView parentFolderCard;
    private LinearLayout rootLayout;
    private PopupMenu optionsMenu;

    // Backup for when clear-all is pressed and changes to bookmarks must be undone.
    BookmarkNode backupFolder;

    private CardView newBookmarkCard;

    boolean dragging = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_bookmark_with_folders, container,
                false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // Must run before loadRootFolder below, so that an empty store is seeded before it is
        // read.
        ensureDefaultFolder();

        droppedPositions = new ArrayList();

        newBookmarkCard = (CardView) LayoutInflater.from(getActivity()).inflate(R.layout.entry_new_bookmark,
                null);

        parentFolderCard = (CardView) LayoutInflater.from(getActivity()).inflate(
                R.layout.entry_parent_bookmark_folder, null);

        bookmarkList = (DragHoverDropListView) rootLayout.findViewById(R.id.bookmark_listview);

        rootFolder = loadRootFolder();
        // BookmarkFolder is passed to the ArrayList constructor as a collection, so the adapter
        // gets its own list of the root's entries alongside the folder itself.
        final List bookmarks = new ArrayList(rootFolder);

        bookmarkAdapter = new BookmarkListAdapter(BookmarkFragment.this, getActivity(),
                R.layout.entry_bookmark, bookmarks, rootFolder);

        // Before Lollipop, rows are separated by a 3 dp divider converted to pixels for this
        // device.
        if (AppConfig.sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            bookmarkList.setDividerHeight(AppUtils.dpToPixels(this.getActivity(), 3));
        }

        // Added before setAdapter, which ListView on older platform versions requires for headers;
        // the header takes list position 0, so item callbacks receive positions one higher than
        // the adapter index.
        bookmarkList.addHeaderView(newBookmarkCard);
        bookmarkList.setAdapter(bookmarkAdapter);

        // Handle drag and drop functionality
        bookmarkList.setHapticFeedbackEnabled(true);
        bookmarkList.setViewIdToInitiateDragging(R.id.move_grid);
        bookmarkList.setDraggableListener(new BookmarkDragListener(BookmarkFragment.this));
        bookmarkList.setHoverListener(new DragHoverListener(BookmarkFragment.this));
        bookmarkList.setSortListener(new ItemSortListener(BookmarkFragment.this));

        bookmarkList.setOnItemClickListener(new ListItemClickListener(BookmarkFragment.this));
        bookmarkList.setOnItemLongClickListener(new ListItemLongClickListener(BookmarkFragment.this));
    }

    private void ensureDefaultFolder() {
        // Seed the stored bookmarks from the bookmark file when none are saved yet
        if (BookmarkUtils.loadBookmarks(getActivity()).size() == 0) {
            BookmarkFolder mobileFolder =
                    BookmarkUtils.fromBookmarks(BookmarkFileStorage.readBookmarks(getActivity()));
            BookmarkUtils.saveBookmarks(getActivity(), mobileFolder);
        }
    }


    /**
     * Any node that is not a BookmarkFolder is cast to BookmarkItem, so another node type would
     * throw ClassCastException. Each branch builds a fresh popup in a local variable, leaving the
     * cached optionsMenu field untouched.
     */
    void showNodeMenu(View view, BookmarkNode node) {
        if (node instanceof BookmarkFolder) {
            final BookmarkFolder folder = (BookmarkFolder) node;
            PopupMenu optionsMenu = new PopupMenu(getActivity(), view);
            MenuInflater inflater = optionsMenu.getMenuInflater();
            inflater.inflate(R.menu.bookmark_folder_more, optionsMenu.getMenu());

            optionsMenu.setOnMenuItemClickListener(new FolderMenuListener(BookmarkFragment.this, folder));

            optionsMenu.show();
        } else {
            final BookmarkItem item = (BookmarkItem) node;
            final Bookmark bookmark = item.getBookmark();

            PopupMenu optionsMenu = new PopupMenu(getActivity(), view);
            MenuInflater inflater = optionsMenu.getMenuInflater();
            inflater.inflate(R.menu.bookmark_more, optionsMenu.getMenu());
            optionsMenu.setOnMenuItemClickListener(
                    new BookmarkMenuClickListener(BookmarkFragment.this, item, bookmark, view));

            optionsMenu.show();
        }
    }

    /**
     * The refresh is posted to the UI thread, so callers on other threads still update the list
     * there; it does nothing once the fragment is detached, since getActivity is then null.
     */
    public void notifyAdapter() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new AdapterRefreshRunnable(BookmarkFragment.this));
        }
    }

    /**
     * Show dialog for renaming the folder
     *
     * @param folder The folder to rename
     */
    void showFolderRenameDialog(final BookmarkFolder folder) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final EditText folderTitleField = new EditText(getActivity());
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(folderTitleField);
        folderTitleField.setText(folder.getName());
        folderTitleField.setHint(getResources().getString(R.string.folder_title));

        alert.setTitle(getString(R.string.new_bookmark_folder));

        alert.setView(layout);

        alert
                .setCancelable(true)
                .setPositiveButton(getString(R.string.edit), new FolderRenameListener(BookmarkFragment.this, folderTitleField, folder))
                .setNegativeButton(getString(R.string.cancel), new FolderRenameCancelListener(BookmarkFragment.this));

        AlertDialog dialog = alert.create();
        dialog.show();

        // Pop up the keyboard
        Handler handler = new Handler();
        // The Handler posts to the looper of the calling thread, so this method must run on a
        // thread that has one, such as the UI thread; the focus request runs 200 ms after the
        // dialog is shown.
        handler.postDelayed(new FolderFocusRunnable(BookmarkFragment.this, folderTitleField), 200);
    }


    /**
     * The position refers to the list after removal: moving the entry at index 2 to position 0
     * removes it, leaving indexes 0 and 1 in place, then inserts it at 0 and shifts those two to 1
     * and 2.
     */
    void moveNode(int position, BookmarkNode node) {
        BookmarkFolder folder = currentFolder();
        folder.remove(node);
        folder.add(position, node);
        // Writes the edited folder back into rootFolder by id, because persistBookmarks saves only
        // rootFolder.
        BookmarkUtils.replaceNode(rootFolder, folder);
        persistBookmarks();
        // reloadBookmarks below then sets the adapter to the freshly loaded root folder.
        bookmarkAdapter.setFolder(folder);
        reloadBookmarks(true);
        syncBookmarks();
    }


    /**
     * oldTitle and oldUrl are captured before the user types, so BookmarkEditListener receives
     * both the original and the edited values, together with the item and its row view.
     */
    void showEditBookmarkDialog(View view, final BookmarkItem item) {
        final Bookmark bookmark = item.getBookmark();

        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final EditText bookmarkTitleField = new EditText(getActivity()),
                bookmarkUrlField = new EditText(getActivity());
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(bookmarkTitleField);
        layout.addView(bookmarkUrlField);

        bookmarkUrlField.setText(bookmark.getUrl());

        final String oldUrl = bookmark.getUrl();
        final String oldTitle = bookmark.getName();

        bookmarkUrlField.setHint("http://somewebsite.com");

        bookmarkTitleField.setText(bookmark.getName());
        bookmarkTitleField.setHint(getResources().getString(R.string.title_of_bookmark));

        alert.setTitle(getString(R.string.edit_bookmark_title));

        alert.setView(layout);

        alert
                .setCancelable(true)
                .setPositiveButton(getString(R.string.edit),
                        new BookmarkEditListener(BookmarkFragment.this, bookmarkTitleField, bookmarkUrlField,
                                oldTitle, oldUrl, bookmark, item, view))
                .setNegativeButton(getString(R.string.cancel), new DismissDialogListener(BookmarkFragment.this));

        AlertDialog dialog = alert.create();
        dialog.show();

        // Pop up the keyboard
        Handler handler = new Handler();
        handler.postDelayed(new BookmarkFocusRunnable(BookmarkFragment.this, bookmarkTitleField), 200);
    }

    /**
     * Add the current tab page to bookmarks
     */
    final void addCurrentPage() {
        // Nothing happens when no tab is open; the hosting activity must be a BrowserActivity or
        // the cast throws.
        if (((BrowserActivity) getActivity()).getCurrentTab() != null) {
            final String url = ((BrowserActivity) getActivity()).getCurrentTab().getUrl();
            final String title = ((BrowserActivity) getActivity()).getCurrentTab().getTitle();

            // Duplicates are judged by title alone through BookmarkUtils.containsBookmark, so two
            // pages with the same title cannot both be added here even when their URLs differ.
            if (BookmarkUtils.containsBookmark(getActivity(), title)) {
                AppUtils.showShortToast(getActivity(), getString(R.string.already_bookmark_of_same_name));
                return;
            }

            Bookmark bookmark = new Bookmark(title, url);
            BookmarkItem item = new BookmarkItem();
            item.setBookmark(bookmark);

            BookmarkFolder currentFolder = this.currentFolder();
            // New bookmarks go to the top of the folder currently shown.
            currentFolder.add(0, item);
            // Logged before the save, since the reload resets the adapter to the root folder.
            BookmarkUtils.addAddedBookmarkBefore(currentFolder, title, url);
            bookmarkAdapter.setFolder(currentFolder);

            persistBookmarks();
            reloadBookmarks(true);
            syncBookmarks();

            AppUtils.showToast(getActivity(), getString(R.string.bookmark_added), Toast.LENGTH_LONG);
        }
    }


    /**
     * Sends the whole current rootFolder to SyncClient, handing over a RefreshRunnable as its
     * callback.
     */
    final void syncBookmarks() {
        SyncClient.syncBookmarks(getActivity(), rootFolder, new RefreshRunnable(BookmarkFragment.this));
    }

    /**
     * Resolves the adapter's folder by id inside rootFolder, so the result comes from the current
     * tree even after rootFolder has been replaced.
     */
    final BookmarkFolder currentFolder() {
        return BookmarkUtils.findFolder(rootFolder, bookmarkAdapter.getFolder().getId());
    }

    /**
     * Drops the in-memory tree, re-reads it from storage and shows the root folder, so any open
     * subfolder is left; the list scrolls to the top only when scrollToTop is true.
     */
    public void reloadBookmarks(boolean scrollToTop) {
        // Nothing to reload while not attached to an activity
        if (getActivity() == null) {
            return;
        }

        this.rootFolder = loadRootFolder();

        bookmarkAdapter.setFolder(rootFolder);
        notifyAdapter();

        if (scrollToTop) {
            bookmarkList.smoothScrollToPosition(0);
        }
    }


    /**
     * Requires an attached activity, since getActivity is dereferenced; writes the whole
     * rootFolder tree to storage.
     */
    final void persistBookmarks() {
        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        prefs.getString(PreferenceKey.HAS_MERGED_BOOKMARKS.getKey(), "false");

        BookmarkUtils.saveBookmarks(getActivity(), rootFolder);
    }


    /**
     * Return true if the adapter's current folder is not the root folder.
     */
    public boolean isInSubfolder() {
        // False when the adapter does not exist yet or its folder has no id; otherwise the
        // folder's id is compared with the root's id.
        return bookmarkAdapter != null && bookmarkAdapter.getFolder().getId() != null &&
                !bookmarkAdapter.getFolder().getId().equals(rootFolder.getId());
    }

    /**
     * Moves one level up only when in a subfolder and BookmarkUtils.findParentFolder finds a
     * parent; when that parent is expanded, the parent-folder header card is removed from the
     * list.
     */
    public void showParentFolder() {
        if (isInSubfolder()) {
            final BookmarkFolder parentFolder =
                    BookmarkUtils.findParentFolder(rootFolder, bookmarkAdapter.getFolder().getId());

            if (parentFolder != null) {
                bookmarkAdapter.setFolder(parentFolder);
                notifyAdapter();
                bookmarkList.smoothScrollToPosition(0);

                if (parentFolder.getExpanded()) {
                    bookmarkList.removeHeaderView(parentFolderCard);
                }
            }
        }
    }


    /**
     * Loads the URL into the current tab when there is one, otherwise through the start page when
     * it is visible, otherwise in a new tab, then closes the drawers.
     */
    void openBookmark(Bookmark bookmark) {
        try {
            final BrowserActivity activity = (BrowserActivity) getActivity();
            if (activity.getCurrentTab() != null) {
                activity.loadUrl(activity.getCurrentTabId(), bookmark.getUrl());
            } else if (activity.isStartPageVisible()) {
                activity.hideStartPageAndLoad(bookmark.getUrl());
            } else {
                activity.openNewTab(bookmark.getUrl(), true);
            }
            activity.getDrawerLayout().closeDrawers();
        } catch (NullPointerException e) {
        }
    }


    private BookmarkFolder loadRootFolder() {
        return BookmarkUtils.loadBookmarks(getActivity());
    }


    /**
     * Built once and cached in optionsMenu, so later calls return the same popup with its first
     * anchor and with the sync items enabled as at that first build. Throws NullPointerException
     * when not attached to an activity.
     */
    public PopupMenu getOptionsMenu(View anchor) {
        if (optionsMenu != null) {
            return optionsMenu;
        }
        if (getActivity() != null) {
            optionsMenu = new PopupMenu(getActivity(), anchor);
            MenuInflater inflater = optionsMenu.getMenuInflater();
            inflater.inflate(R.menu.bookmark_options, optionsMenu.getMenu());

            optionsMenu.setOnMenuItemClickListener(new BookmarksMenuListener(BookmarkFragment.this));

            Menu menu = optionsMenu.getMenu();
            // Exactly one of the two sync entries stays enabled: setup when not synced, sync now
            // when synced.
            if (SyncClient.isSynced(getActivity())) {
                menu.findItem(R.id.setup_javelin_sync).setEnabled(false);
            } else {
                menu.findItem(R.id.sync_now).setEnabled(false);
            }
            return optionsMenu;
        } else {
            throw new NullPointerException();
        }
    }


    final void showNewFolderDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final EditText folderTitleField = new EditText(getActivity());
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(folderTitleField);
        folderTitleField.setHint(getResources().getString(R.string.folder_title));

        alert.setTitle(getString(R.string.new_bookmark_folder));

        alert.setView(layout);

        alert
                .setCancelable(true)
                .setPositiveButton(getString(R.string.create),
                        new NewFolderListener(BookmarkFragment.this, folderTitleField)).setNegativeButton(
                getString(R.string.cancel),
                new CancelDialogListener(BookmarkFragment.this));

        AlertDialog dialog = alert.create();
        dialog.show();

        // Pop up the keyboard
        Handler handler = new Handler();
        handler.postDelayed(new NewFolderFocusRunnable(BookmarkFragment.this, folderTitleField), 200);
    }

    final void showEditHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setMessage(getString(R.string.press_ok_to_edit_bookmarks))
                .setPositiveButton("Ok", new NoOpDialogListener(BookmarkFragment.this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Order matters here. Deletions are logged and the backup is copied from the old tree before
     * rootFolder is replaced, and the empty root is saved before it is reloaded. The undo bar
     * restores from backupFolder.
     */
    final void clearBookmarks() {
        // Deletions are logged against the folder currently shown, for the nodes of the flattened
        // old tree.
        BookmarkUtils.logDeletions(currentFolder(), BookmarkUtils.flatten(this.rootFolder, true));
        this.backupFolder = new BookmarkFolder(rootFolder);
        // The fresh root is empty, expanded and named root, and replaces the tree before it is
        // saved.
        rootFolder = new BookmarkFolder();
        rootFolder.setExpanded(true);
        rootFolder.setName("root");
        persistBookmarks();
        bookmarkAdapter.setFolder(rootFolder);
        reloadBookmarks(true);
        syncBookmarks();

        String clearText = bookmarkList.getResources().getString(R.string.bookmarks_cleared);
        AppUtils.showUndoBar(getActivity(), clearText, new UndoBarListener(BookmarkFragment.this));
    }

    /**
     * Ignored for a null title, or before setupViews has created the header card.
     */
    public void setPageTitle(String title) {
        if (title != null && newBookmarkCard != null) {
            final TextView pageTitle = (TextView) newBookmarkCard.findViewById(R.id.bookmark_title);
            pageTitle.setText(title);
        }
    }
}
