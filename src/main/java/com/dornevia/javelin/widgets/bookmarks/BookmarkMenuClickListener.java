/*
 * Handles the popup menu for one bookmark entry, acting on the captured item, its Bookmark and the
 * row view the menu was anchored to. Tree edits go through BookmarkUtils on the fragment's
 * rootFolder. The move-to-parent and remove handlers follow the same order: change the tree,
 * persist, refresh the adapter, then sync. Removal leaves the node in fragment.backupFolder and
 * gives an UndoBookmarkRemoval to the undo bar so the node can be put back. Returning true marks a
 * click as handled, and unknown ids return false.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.core.sync.SpeedDialStore;

class BookmarkMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final BookmarkFragment fragment;
    final BookmarkItem item;
    final Bookmark bookmark;
    final View anchorView;

    BookmarkMenuClickListener(BookmarkFragment fragment, BookmarkItem item, Bookmark bookmark, View anchorView) {
        this.fragment = fragment;
        this.item = item;
        this.bookmark = bookmark;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The cast happens on every click, so the host must be a BrowserActivity even for cases
        // that never use it.
        BrowserActivity activity = (BrowserActivity) fragment.getActivity();
        switch (menuItem.getItemId()) {
            case R.id.edit_bookmark: {
                fragment.showEditBookmarkDialog(anchorView, item);
                return true;
            }
            case R.id.open_new_tab: {
                activity.openNewTab(this.bookmark.getUrl(), true);
                return true;
            }
            case R.id.open_stack: {
                activity.openInStack(this.bookmark.getUrl());
                return true;
            }
            case R.id.move_to_top: {
                // Index 0 puts the node first in its folder.
                fragment.moveNode(0, item);
                fragment.syncBookmarks();
                return true;
            }
            case R.id.move_to_parent: {
                // An expanded current folder is treated as the root, which has no parent, so only
                // a toast is shown.
                if (fragment.currentFolder().expanded) {
                    AppUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.alr_in_root));
                } else {
                    BookmarkFolder parentFolder = BookmarkUtils.findParentFolder(
                            fragment.rootFolder, fragment.currentFolder().getId());
                    // Removal comes before insertion, so the node is in the tree only once when
                    // additions are logged and persisted.
                    BookmarkUtils.removeNode(fragment.rootFolder, item.getId());
                    parentFolder.add(0, this.item);
                    BookmarkUtils.logAdditions(fragment.rootFolder, parentFolder);
                    fragment.persistBookmarks();
                    // Rebinding to the current folder refills the list without the moved node, and
                    // notifyAdapter then redraws it.
                    fragment.bookmarkAdapter.setFolder(fragment.currentFolder());
                    fragment.notifyAdapter();
                    fragment.syncBookmarks();
                }
                return true;
            }
            case R.id.remove_bookmark: {
                // The deletion is recorded against the current folder while the node is still in
                // the tree.
                BookmarkUtils.addDeletedBookmark(fragment.currentFolder(),
                        this.bookmark.getName(), this.bookmark.getUrl());
                BookmarkUtils.removeNode(fragment.rootFolder, item.getId());
                // The adapter is pointed at rootFolder here, not at the current folder.
                fragment.bookmarkAdapter.setFolder(fragment.rootFolder);
                fragment.persistBookmarks();
                fragment.reloadBookmarks(false);
                fragment.syncBookmarks();
                // The removed node is kept on the fragment so UndoBookmarkRemoval can reinsert it.
                // It must be set before the undo bar appears.
                fragment.backupFolder = item;
                AppUtils.showUndoBar(fragment.getActivity(),
                        fragment.getString(R.string.bookmark_removed),
                        new UndoBookmarkRemoval(this)
                );
                return true;
            }
            case R.id.add_to_homescreen: {
                Intent intent = new Intent();

                // The shortcut opens the bookmark through this view intent; the launcher
                // installs the shortcut when it receives the broadcast below
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.bookmark.getUrl()));

                Intent installIntent = new Intent();
                installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.bookmark.getName());
                installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                // The icon is sent as a resource reference into this app's package rather than as
                // a bitmap.
                installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(fragment.getActivity(),
                                R.drawable.homescreen_shortcut_icon));
                fragment.getActivity().sendBroadcast(installIntent);
                AppUtils.showShortToast(fragment.getActivity(),
                        fragment.getString(R.string.shortcut_added));
                return true;
            }
            case R.id.add_to_speeddial:
                SpeedDialStore.addSpeedDial(fragment.getActivity(), item.getBookmark().getUrl());
                AppUtils.showShortToast(fragment.getActivity(), fragment.getActivity()
                        .getString(R.string.added_to_speeddial_success));

                BrowserActivity browserActivity = (BrowserActivity) fragment.getActivity();
                // Home tabs are refreshed so they pick up the new speed dial entry.
                browserActivity.refreshHomeTabs();
                return true;
            default:
                // Returning false leaves unknown menu ids unconsumed, so other menu handling can
                // still take them.
                return false;
        }
    }
}
