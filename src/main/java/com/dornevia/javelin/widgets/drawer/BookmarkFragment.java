/*
 * Shows the saved bookmarks in a drawer list with a header row that bookmarks the current tab.
 * Rows can be reordered by dragging, removed by flinging, and edited or moved through dialogs and
 * menus. JsonBookmarkUtil is the store. Most actions commit to it and then call refresh(), which
 * reloads the store into the adapter's backing list in place. A drop instead moves the row inside
 * the adapter and commits that list. initFragment runs from onViewCreated, so refresh() and
 * updateNewTabInfo() need the view to exist first. On SDK 11 and up menus are PopupMenus; below
 * that the options button uses a registered context menu and long-presses on entries show nothing.
 */
package com.dornevia.javelin.widgets.drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.utilities.bookmark.Bookmark;
import com.dornevia.javelin.utilities.bookmark.BookmarkUtil;
import com.dornevia.javelin.utilities.bookmark.JsonBookmarkUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends Fragment {
    /**
     * The bookmark list, with headerView at position 0, so click positions run one ahead of
     * adapter indices.
     */
    DragSortListView dragSortListView;
    /**
     * Header row inflated in setupListView; updateNewTabInfo writes into it, so it is null until
     * the fragment's view has been created.
     */
    private View headerView;
    /**
     * Its backing list is the list object passed at construction; refresh() and moveBookmark
     * change that list in place rather than replacing it.
     */
    private DragListAdapter adapter;
    /**
     * Root view from onCreateView; initFragment looks up every child view through it.
     */
    LinearLayout holder;
    /**
     * Holds a PopupMenu only when AppConfig.sdkVersion >= 11. Otherwise it stays null and the
     * context menu registered on the options button is used instead.
     */
    private Object optionPopupMenu;
    boolean isInEditMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as onCreateView must return an unattached view; the layout
        // root has to be a LinearLayout for this cast to hold.
        holder = (LinearLayout) inflater.inflate(R.layout.fragment_bookmark, container, false);
        return holder;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set holder, which initFragment needs for its view lookups.
        initFragment();
    }

    private void initFragment() {
        dragSortListView = (DragSortListView) holder.findViewById(R.id.bookmark_listview);

        DragSortListView.DragListener dragListener = new DragSortListView.DragListener() {
            @Override
            public void drag(int from, int to) {

            }
        };

        dragSortListView.setDragListener(dragListener);

        // This list becomes the adapter's backing list. If the current store is empty, entries
        // from BookmarkUtil are shown instead and saved to it, so later edits keep them.
        List<Bookmark> allBookmarks = JsonBookmarkUtil.getAll(getActivity());
        if (allBookmarks.size() == 0) {
            allBookmarks = BookmarkUtil.getAll(getActivity());
            if (allBookmarks.size() > 0)
                JsonBookmarkUtil.commit(getActivity(), allBookmarks);
        }
        setupListView(allBookmarks);

        // The menu is built here, before any click can happen, because the click handler below
        // casts optionPopupMenu and expects it to exist on SDK 11 and up.
        final ImageView bookmarkOptionsIV = (ImageView) holder.findViewById(R.id.bookmark_options);
        setupOptionsPopupMenu(bookmarkOptionsIV);
        bookmarkOptionsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // Same SDK test as in setupOptionsPopupMenu, so the PopupMenu has been built
                // whenever this branch runs.
                if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                    ((PopupMenu) optionPopupMenu).show();
                } else {
                    getActivity().openContextMenu(view);
                }
            }
        });
    }

    /**
     * Chooses the menu mechanism once per view setup: a PopupMenu anchored to the options button,
     * or context-menu registration on older SDKs.
     */
    private void setupOptionsPopupMenu(ImageView bookmarkOptionsIV) {
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            optionPopupMenu = new PopupMenu(getActivity(), bookmarkOptionsIV);
            ((PopupMenu) optionPopupMenu).getMenuInflater().inflate(R.menu.bookmark_options, ((PopupMenu) optionPopupMenu).getMenu());
            ((PopupMenu) optionPopupMenu).setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The three known ids return true; any other id returns false so the menu
                    // system may handle it.
                    switch (menuItem.getItemId()) {
                        case R.id.import_bookmarks:
                            importBookmarks();
                            break;
                        case R.id.edit_bookmarks:
                            startBookmarkEdit();
                            break;
                        case R.id.clear_bookmarks:
                            clearAllBookmarks();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
        } else {
            registerForContextMenu(bookmarkOptionsIV);
        }
    }

    public void importBookmarks() {
        List<Bookmark> importedBookmarks = JsonBookmarkUtil.importBookmarksFromChrome(getActivity());

        List<Bookmark> existingBookmarks = JsonBookmarkUtil.getAll(getActivity());
        int bookmarkCount = 0;
        // An imported entry is kept only if neither its name nor its URL is already stored. Each
        // kept entry is inserted at the front, so imports [X, Y] over stored [A] give [Y, X, A].
        for (Bookmark b : importedBookmarks) {
            if (!JsonBookmarkUtil.containsBookmarkName(getActivity(), b.getName()) && !JsonBookmarkUtil.containsBookmarkUrl(getActivity(), b.getUrl())) {
                bookmarkCount++;
                existingBookmarks.add(0, b);
            }
        }
        // Commits even when nothing was added, then refresh() reloads the adapter from the store.
        JsonBookmarkUtil.commit(getActivity(), existingBookmarks);
        refresh();

        // A zero count covers both an empty import and one where every entry was already present,
        // and both show the same message.
        if (bookmarkCount > 0)
            AppUtils.showShortToast(getActivity(), bookmarkCount + " bookmarks imported.");
        else
            AppUtils.showShortToast(getActivity(), "Sorry, but your phone does not support Bookmark imports from your stock browser");
    }

    public void clearAllBookmarks() {
        // Nothing is deleted until the positive button is pressed; the cancel button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to remove all bookmarks?")
                .setPositiveButton("Remove all bookmarks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // An empty list replaces the stored bookmarks, and refresh() then empties
                        // the adapter's list to match.
                        JsonBookmarkUtil.commit(getActivity(), new ArrayList<Bookmark>());
                        refresh();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder.create().show();
    }

    /**
     * Only shows an informational dialog; neither this method nor its Ok button changes any state.
     */
    public void startBookmarkEdit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.press_ok_to_edit_bookmarks))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder.create().show();
    }

    private void setupListView(List<Bookmark> allBookmarks) {
        // The list passed here becomes the adapter's backing list, so later in-place edits through
        // the adapter act on this same object. Rows are inflated in getView, not from the id
        // passed as the resource.
        adapter = new DragListAdapter(getActivity(), R.id.bookmark_listview, allBookmarks);

        // Inflated with no parent; as the first header it takes list position 0, which is why the
        // click handlers subtract one.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.entry_new_bookmark, null);
        // The header is added before setAdapter, which ListView requires before API 19.
        dragSortListView.addHeaderView(headerView);
        dragSortListView.setAdapter(adapter);
        // One controller serves as both float view manager and touch listener, so it draws the
        // dragged row and also turns touches on the handles into a drag or a fling.
        DragSortController controller = buildController(dragSortListView);
        dragSortListView.setFloatViewManager(controller);
        dragSortListView.setOnTouchListener(controller);
        dragSortListView.setDragEnabled(true);
        dragSortListView.setHapticFeedbackEnabled(true);
        // from and to are used directly as adapter indices; the bookmark goes to index to in the
        // list after its removal, as moveBookmark does it. No refresh() follows, because the
        // adapter list was already changed and committed. Exceptions here are ignored.
        DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                try {
                    Bookmark bookmark = adapter.getItem(from);
                    moveBookmark(to, bookmark);
                } catch (Exception e) {
                }
            }
        };
        dragSortListView.setDropListener(dropListener);
        // Called when a fling on a row's title removes it; the bookmark at that adapter index is
        // deleted from the store and the adapter reloaded.
        dragSortListView.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                JsonBookmarkUtil.remove(getActivity(), adapter.getItem(which));
                refresh();
            }
        });


        dragSortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Position 0 is the header row, which has no bookmark; returning false leaves
                    // the long press unconsumed.
                    if (position == 0) {
                        return false;
                    }
                    // List positions count the header, so list position 3 is adapter index 2.
                    Bookmark bookmark = adapter.getItem(position - 1);
                    showPopupMenuForBookmarkEntry(view, bookmark);
                    // Returns true even below SDK 11, where showPopupMenuForBookmarkEntry shows
                    // nothing.
                    return true;
                } catch (NullPointerException e) {
                    return false;
                }
            }
        });
        dragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the header bookmarks the current tab; any other row opens its bookmark.
                if (position == 0) {
                    addCurrentTabAsBookmark();
                } else {
                    openBookmark(position);
                }
            }

            private void openBookmark(int position) {
                try {
                    Bookmark bookmark = adapter.getItem(position - 1);
                    BrowserActivity browserActivity = (BrowserActivity) getActivity();
                    // Loads into the current tab if there is one. Otherwise the URL goes to the
                    // start page if it is showing, and failing both a new foreground tab opens.
                    // The drawer closes in every case that gets this far.
                    if (browserActivity.getCurrentTab() != null) {
                        browserActivity.loadUrl(browserActivity.getCurrentTabId(), bookmark.getUrl());
                    } else if (browserActivity.isStartPageVisible()) {
                        browserActivity.hideStartPageAndLoad(bookmark.getUrl());
                    } else {
                        browserActivity.openNewTab(bookmark.getUrl(), true);
                    }
                    browserActivity.getDrawerLayout().closeDrawers();
                } catch (NullPointerException e) {
                }
            }

            private void addCurrentTabAsBookmark() {
                // With no current tab, nothing is added and no message is shown.
                if (((BrowserActivity) getActivity()).getCurrentTab() != null) {
                    String url = ((BrowserActivity) getActivity()).getCurrentTab().getUrl();
                    String title = ((BrowserActivity) getActivity()).getCurrentTab().getTitle();
                    // Duplicates are judged by title alone, so the same URL under a different
                    // title is still added.
                    if (JsonBookmarkUtil.containsBookmarkName(getActivity(), title)) {
                        AppUtils.showShortToast(getActivity(), getString(R.string.already_bookmark_of_same_name));
                    } else {
                        Bookmark b = new Bookmark(title, url);
                        // Stored first; refresh() then reloads the adapter so the new entry
                        // appears.
                        JsonBookmarkUtil.add(getActivity(), b);
                        refresh();
                        AppUtils.showToast(getActivity(), getString(R.string.bookmark_added), Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    private void showPopupMenuForBookmarkEntry(View view, final Bookmark bookmark) {
        // Below SDK 11 this method shows nothing.
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            PopupMenu popupMenu = new PopupMenu(getActivity(), view);
            popupMenu.getMenuInflater().inflate(R.menu.bookmark_more, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.remove_bookmark:
                            JsonBookmarkUtil.remove(getActivity(), bookmark);
                            refresh();
                            break;
                        case R.id.edit_bookmark:
                            // editBookmark returns as soon as its dialog is shown, so this refresh
                            // runs before any edit is made. The dialog's Edit button saves and
                            // refreshes on its own.
                            editBookmark(bookmark);
                            refresh();
                            break;
                        case R.id.move_to_top:
                            // moveBookmark already commits the adapter's list in its new order;
                            // refresh() then reloads it from the store and selects the first row
                            // after the header.
                            moveBookmark(0, bookmark);
                            refresh();
                            break;
                        case R.id.add_to_homescreen:
                            // A VIEW intent for the bookmark URL is wrapped in a launcher
                            // INSTALL_SHORTCUT broadcast with the bookmark's name and a fixed
                            // icon. The toast shows once the broadcast is sent, since
                            // sendBroadcast reports nothing back.
                            Intent shortcut = new Intent();
                            shortcut.setAction(Intent.ACTION_VIEW);
                            shortcut.setData(Uri.parse(bookmark.getUrl()));
                            Intent installer = new Intent();
                            installer.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
                            installer.putExtra(Intent.EXTRA_SHORTCUT_NAME, bookmark.getName());
                            installer.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                            installer.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.homescreen_shortcut_icon));
                            getActivity().sendBroadcast(installer);
                            AppUtils.showShortToast(getActivity(), getString(R.string.shortcut_added));
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Edits the name and URL in a dialog; nothing is saved until the Edit button passes both
     * non-empty checks.
     */
    private void editBookmark(final Bookmark bookmark) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final EditText bookmarkTitleEditText = new EditText(getActivity());
        final EditText urlEditText = new EditText(getActivity());
        LinearLayout editLayout = new LinearLayout(getActivity());
        editLayout.setOrientation(LinearLayout.VERTICAL);
        editLayout.addView(bookmarkTitleEditText);
        editLayout.addView(urlEditText);
        urlEditText.setText(bookmark.getUrl());
        urlEditText.setHint("http://somewebsite.com");
        bookmarkTitleEditText.setText(bookmark.getName());
        bookmarkTitleEditText.setHint(getResources().getString(R.string.title_of_bookmark));
        alert.setTitle(getString(R.string.edit_bookmark_title));
        alert.setView(editLayout);
        alert.setCancelable(true)
                .setPositiveButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((BrowserActivity) getActivity()).hideKeyboard();
                        String bookmarkTitle = bookmarkTitleEditText.getText().toString();
                        String url = urlEditText.getText().toString();
                        // Either field left empty shows a toast and returns without saving; the
                        // dialog still closes, because AlertDialog buttons dismiss on click.
                        if (bookmarkTitle.length() == 0 || bookmarkTitle == null) {
                            AppUtils.showShortToast(getActivity(), getString(R.string.invalid_bookmark_title));
                            return;
                        }
                        if (url.length() == 0 || url == null) {
                            AppUtils.showShortToast(getActivity(), getString(R.string.invalid_bookmark_url));
                            return;
                        }

                        // Rebuilds the stored list in order, replacing each entry equal to the
                        // original bookmark with a new one holding the typed values. A bookmark at
                        // index 2 therefore stays at index 2.
                        List<Bookmark> storedBookmarks = JsonBookmarkUtil.getAll(getActivity());
                        List<Bookmark> editedBookmarks = new ArrayList<Bookmark>();
                        for (Bookmark b : storedBookmarks) {
                            if (b.equals(bookmark))
                                editedBookmarks.add(new Bookmark(bookmarkTitle, url));
                            else
                                editedBookmarks.add(b);
                        }
                        // Commits the rebuilt list, and refresh() then shows it.
                        JsonBookmarkUtil.commit(getActivity(), editedBookmarks);
                        refresh();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((BrowserActivity) getActivity()).hideKeyboard();
            }
        });
        AlertDialog editDialog = alert.create();
        editDialog.show();
        // Posted to the calling thread's looper to run 200 ms after show(); it then focuses the
        // title field, selects its text and raises the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bookmarkTitleEditText.requestFocus();
                bookmarkTitleEditText.selectAll();
                ((BrowserActivity) getActivity()).showKeyboard();
            }
        }, 200);
    }

    /**
     * Index position counts from the list after removal. For example, moving A to 2 in [A, B, C]
     * gives [B, C, A]. The adapter's backing list is what gets committed.
     */
    private void moveBookmark(int position, Bookmark bookmark) {
        // ArrayAdapter.remove and insert act on the same list that getItems returns, so that list
        // already holds the new order when it is committed.
        adapter.remove(bookmark);
        adapter.insert(bookmark, position);
        JsonBookmarkUtil.commit(getActivity(), adapter.getItems());
        JsonBookmarkUtil.getAll(getActivity());
    }

    /**
     * A drag starts as soon as a finger goes down on the move_grid handle. A fling on the title
     * removes the row and calls the remove listener. The dragged row is drawn on the ocean_blue
     * colour.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(true);
        controller.setDragHandleId(R.id.move_grid);
        controller.setFlingHandleId(R.id.bookmark_title);
        controller.setDragInitMode(DragSortController.ON_DOWN);
        controller.setRemoveMode(DragSortController.FLING_REMOVE);
        controller.setBackgroundColor(getResources().getColor(R.color.ocean_blue));
        return controller;
    }

    /**
     * A null title leaves the header unchanged. "New Tab" or an empty title shows the new-bookmark
     * string, and any other title is shown as is.
     */
    public void updateNewTabInfo(String title) {
        if (title != null) {
            TextView bookmarkTextView = (TextView) headerView.findViewById(R.id.bookmark_title);
            if (title.equals("New Tab") || title.equals("")) {
                bookmarkTextView.setText(getActivity().getString(R.string.new_bookmark));
            } else {
                bookmarkTextView.setText(title);
            }
        }
    }

    /**
     * Replaces the adapter's list contents with the store's, then selects the first row after the
     * header. It is called after stored changes so the list matches the store.
     */
    public void refresh() {
        adapter.setItems(JsonBookmarkUtil.getAll(getActivity()));
        adapter.notifyDataSetChanged();
        dragSortListView.setSelectionAfterHeaderView();
    }

    /**
     * An ArrayAdapter that also keeps its list in items, so the fragment can read and refill that
     * list without replacing the object.
     */
    public class DragListAdapter extends ArrayAdapter<Bookmark> {
        private final List<Bookmark> items;

        public DragListAdapter(Context context, int resource, List<Bookmark> objects) {
            super(context, resource, objects);
            // items and the ArrayAdapter's own list are one object, so a change made through
            // either is seen by the other.
            this.items = objects;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Recycled rows arrive with old content, so the title must be set again on every call.
            Bookmark b = super.getItem(position);
            if (contentView == null) {
                // A fresh row is inflated with no parent only when no recycled view is offered.
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.entry_bookmark, null);
            }

            TextView titleView = (TextView) contentView.findViewById(R.id.bookmark_title);
            titleView.setText(b.getName());

            return contentView;
        }

        public List<Bookmark> getItems() {
            return items;
        }

        public void setItems(List<Bookmark> newBookmarkList) {
            // The list is cleared and refilled rather than replaced, because ArrayAdapter keeps
            // its reference to this object. Callers must still call notifyDataSetChanged.
            items.clear();
            for (Bookmark b : newBookmarkList)
                items.add(b);
        }
    }
}
