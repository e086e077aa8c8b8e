/*
 * Stores the whole bookmark tree as one JSON string in the settings preferences, and provides
 * recursive lookups and edits on the tree by node id. Edits change only the in-memory tree
 * returned by loadBookmarks; nothing is stored until saveBookmarks or saveJson writes the full
 * tree back. The log helpers record additions and deletions as JSON entries in a folder's logs,
 * keyed by name and stamped in seconds. Where an addition must be older than a deletion, its stamp
 * is moved back by one second.
 */
package com.dornevia.javelin.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkUtils {

    public static String PREFS_NAME = "settings";


    /**
     * An absent key yields "{}", which BookmarkFolder.fromJson turns into an empty root. The top
     * folder is always marked expanded.
     */
    public static BookmarkFolder loadBookmarks(Context context) {
        // The whole tree lives under one preference key.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = settings.getString(PreferenceKey.BOOKMARKS_JSON.getKey(), "{}");
        BookmarkFolder folder = BookmarkFolder.fromJson(json);
        folder.setExpanded(true);
        return folder;
    }

    public static void saveBookmarks(Context context, BookmarkFolder root) {
        JSONObject json = root.toJson();
        saveJson(context, json.toString());
    }

    public static void saveJson(Context context, String json){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferenceKey.BOOKMARKS_JSON.getKey(), json);
        // Overwrites any tree stored earlier.
        editor.commit();
    }

    public static void addDeletedFolder(BookmarkFolder folder, String name) {
        JSONObject deleteLog = folder.getDeleteLog();
        JSONObject entry = new JSONObject();
        try {
            entry.put("is_folder", true);
            entry.put("name", name);
            entry.put("timestamp", AppUtils.currentTimeSeconds());
            // Entries are keyed by name, so a later deletion with the same name, whether folder or
            // bookmark, replaces the earlier entry.
            deleteLog.put(name, entry);
            folder.setDeleteLog(deleteLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addDeletedBookmark(BookmarkFolder folder, String name, String url) {
        try {
            JSONObject deleteLog = folder.getDeleteLog();
            JSONObject entry = new JSONObject();
            entry.put("is_folder", false);
            entry.put("name", name);
            entry.put("url", url);
            entry.put("timestamp", AppUtils.currentTimeSeconds());
            deleteLog.put(name, entry);
            folder.setDeleteLog(deleteLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addAddedBookmarkBefore(BookmarkFolder folder, String name, String url) {
        // Moves the stamp back by one second, so 1000 becomes 999 and the entry is older than
        // anything stamped in the current second.
        addAddedBookmark(folder, name, url, AppUtils.currentTimeSeconds() - 1L);
    }

    public static void addAddedBookmark(BookmarkFolder folder, String name, String url, Long timestamp) {
        try {
            JSONObject addLog = folder.getAddLog();
            JSONObject entry = new JSONObject();
            entry.put("is_folder", false);
            entry.put("name", name);
            entry.put("url", url);
            entry.put("timestamp", timestamp);
            addLog.put(name, entry);
            folder.setAddLog(addLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element must be a BookmarkFolder or a BookmarkItem, since anything else fails the cast.
     * Folders are stamped with the current time and bookmarks one second earlier.
     */
    public static void logAdditions(BookmarkFolder bookmarkFolder, List nodes) {
        for (Object object : nodes) {
            if (object instanceof BookmarkFolder) {
                BookmarkUtils.addAddedFolder(bookmarkFolder, ((BookmarkFolder) object).getName());
            } else {
                BookmarkUtils.addAddedBookmarkBefore(bookmarkFolder, ((BookmarkItem) object).getBookmark().getName(), ((BookmarkItem) object).getBookmark().getUrl());
            }
        }
    }

    /**
     * For each node, a delete entry is stamped with the current time. If the add log has no entry
     * of that name, an add entry one second earlier is written too, so at time 500 this gives
     * delete 500 and add 499. An add entry that already exists keeps its own timestamp.
     */
    public static void logDeletions(BookmarkFolder to, List nodes) {
        for (Object object : nodes) {
            if (object instanceof BookmarkFolder) {
                BookmarkFolder folder = (BookmarkFolder) object;
                BookmarkUtils.addDeletedFolder(to, folder.getName());
                if (!to.getAddLog().has(folder.getName())) {
                    BookmarkUtils.addAddedFolder(to, folder.getName(), AppUtils.currentTimeSeconds() - 1L);
                }
            } else {
                BookmarkItem bookmarkItem = (BookmarkItem) object;
                BookmarkUtils.addDeletedBookmark(to, bookmarkItem.getBookmark().getName(), bookmarkItem.getBookmark().getUrl());
                if (!to.getAddLog().has(bookmarkItem.getBookmark().getName())) {
                    BookmarkUtils.addAddedBookmark(to, bookmarkItem.getBookmark().getName(), bookmarkItem.getBookmark().getUrl(), AppUtils.currentTimeSeconds() - 1L);
                }
            }
        }
    }

    /**
     * Records a folder addition with the current timestamp in the folder's add log.
     *
     * @param folder
     * @param name
     */
    public static void addAddedFolder(BookmarkFolder folder, String name) {
        addAddedFolder(folder, name, AppUtils.currentTimeSeconds());
    }
    public static void addAddedFolder(BookmarkFolder folder, String name, Long timestamp) {
        try {
            JSONObject addLog = folder.getAddLog();
            JSONObject entry = new JSONObject();
            entry.put("is_folder", true);
            entry.put("name", name);
            entry.put("timestamp", timestamp);
            // Folders share the same name keys as bookmark additions, so a folder and a bookmark
            // with one name overwrite each other's entry.
            addLog.put(name, entry);
            folder.setAddLog(addLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Every element must be a Bookmark. Each one is wrapped in a new item with a fresh UUID and
     * added under a new expanded root, in list order.
     */
    public static BookmarkFolder fromBookmarks(List bookmarks) {
        BookmarkFolder root = new BookmarkFolder();
        root.setExpanded(true);
        root.setName("root");
        Iterator<Bookmark> itr = bookmarks.iterator();
        while (itr.hasNext()) {
            Bookmark next = itr.next();
            BookmarkItem item = new BookmarkItem();
            item.setBookmark(next);
            root.add(item);
        }
        return root;
    }

    /**
     * Returns the Bookmark of every item in the tree, in the order that flatten gives.
     */
    public static List getBookmarks(BookmarkFolder bookmarkFolder) {
        List bookmarks = new ArrayList();
        List objects = getAllBookmarks(bookmarkFolder);
        Iterator itr = objects.iterator();
        while (itr.hasNext()) {
            Object next = itr.next();
            if (next instanceof BookmarkItem) {
                Bookmark bookmark = ((BookmarkItem) next).getBookmark();
                bookmarks.add(bookmark);
            }
        }
        return bookmarks;
    }

    public static List getAllBookmarks(BookmarkFolder bookmarkFolder) {
        return flatten(bookmarkFolder, false);
    }

    /**
     * Depth-first: a folder's descendants come before the folder itself. For root [A, F[B, C], D]
     * it returns A, B, C, F, D with includeFolder true, and A, B, C, D with false.
     */
    public static List flatten(BookmarkFolder folder, boolean includeFolder) {
        List lists = new ArrayList();
        if (folder.size() == 0) {
            return lists;
        }
        for (Object object : folder) {
            if (object instanceof BookmarkFolder) {
                lists.addAll(flatten((BookmarkFolder) object, includeFolder));    // Recursive
                if (includeFolder) {
                    lists.add(object);  // Add the folder
                }
            } else {
                lists.add(object);
            }
        }
        return lists;
    }

    /**
     * Pre-order search that compares only folder ids, starting with the folder passed in. Returns
     * the first match or null.
     */
    public static BookmarkFolder findFolder(BookmarkFolder bookmarkFolder, String id) {
        if (bookmarkFolder.getId().equals(id)) {
            return bookmarkFolder;
        }
        BookmarkFolder found = null;
        Iterator itr = bookmarkFolder.iterator();
        while (itr.hasNext()) {
            Object next = itr.next();
            if (next instanceof BookmarkFolder) {
                found = findFolder((BookmarkFolder) next, id);    // Recursive
                if (found != null) {
                    return found;
                }
            }
        }
        return found;
    }

    /**
     * Only folder children are compared, so the result is null for an item's id and for the id of
     * the folder passed in.
     */
    public static BookmarkFolder findParentFolder(BookmarkFolder bookmarkFolder, String id) {
        BookmarkFolder found = null;
        Iterator itr = bookmarkFolder.iterator();
        while (itr.hasNext()) {
            Object next = itr.next();
            if (!(next instanceof BookmarkFolder)) continue;
            if (((BookmarkNode)next).getId().equals(id)) {
                return bookmarkFolder;
            }
            found = findParentFolder((BookmarkFolder) next, id);    // Recursive
            if (found != null) {
                return found;
            }
        }
        return found;
    }

    /**
     * Compares every child's id, items included, and removes the match from its direct parent by
     * position. index counts the children already passed, so the third child is removed with index
     * 2. Returning straight after the removal keeps the iterator from moving over the changed
     * list. Returns null when no node has the id.
     */
    public static BookmarkNode removeNode(BookmarkFolder bookmarkFolder, String id) {
        Iterator itr = bookmarkFolder.iterator();
        int index = 0;
        while (itr.hasNext()) {
            Object next = itr.next();
            if (((BookmarkNode)next).getId().equals(id)) {
                bookmarkFolder.remove(index);
                return (BookmarkNode)next;
            }
            if (next instanceof BookmarkFolder) {
                BookmarkNode deleted = removeNode((BookmarkFolder) next, id);
                if (deleted != null) {
                    return deleted;
                }
            }
            index++;
        }
        return null;
    }

    /**
     * Only folders are compared or searched, so an item's id is never found.
     */
    public static BookmarkNode findNode(BookmarkFolder bookmarkFolder, String id) {
        BookmarkNode found = null;
        if (!bookmarkFolder.getId().equals(id)) {
            Iterator itr = bookmarkFolder.iterator();
            while (itr.hasNext()) {
                Object next = itr.next();
                if (next instanceof BookmarkFolder) {
                    found = findNode((BookmarkFolder) next, id);
                    if (found != null) {
                        return found;
                    }
                }
            }
        } else {
            found = bookmarkFolder;
        }
        return found;
    }

    /**
     * Adds the node at index in the first folder, in pre-order, whose id matches. index must lie
     * between 0 and that folder's size, or add throws. Returns false when no folder has the id.
     */
    public static boolean insertNode(BookmarkFolder bookmarkFolder, String id, BookmarkNode bookmarkNode, int index) {
        if (bookmarkFolder.getId().equals(id)) {
            bookmarkFolder.add(index, bookmarkNode);
            return true;
        } else {
            Iterator itr= bookmarkFolder.iterator();
            while (itr.hasNext()) {
                Object next = itr.next();
                if (next instanceof BookmarkFolder) {
                    boolean inserted = insertNode((BookmarkFolder)next, id, bookmarkNode, index);
                    if (inserted) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces the non-folder node having the same id as the given node, searching the tree below root.
     * @param root
     * @param node
     */
    public static void replaceNode(BookmarkFolder root, BookmarkNode node) {
        if (root.getId().equals(node.getId())) {
            root = (BookmarkFolder) node;
            return;
        }

        Iterator itr = root.iterator();
        while (itr.hasNext()) {
            Object next = itr.next();
            if (next instanceof BookmarkFolder) {
                // The loop carries on after a subfolder call returns, because that call reports
                // nothing back.
                replaceNode((BookmarkFolder) next, node);
            } else {
                if (((BookmarkNode) next).getId().equals(node.getId())) {
                    // indexOf and remove compare by identity through BookmarkNode.equals, so they
                    // act on this exact child. Returning right away keeps the iterator from
                    // running over the changed list.
                    int index = root.indexOf(next);
                    root.remove(next);
                    root.add(index, node);
                    return;
                }
            }
        }
    }


    /**
     * Reads the tree from preferences on every call and matches names exactly, case included, at
     * any depth.
     */
    public static boolean containsBookmark(Context context, String name) {
        List bookmarks = getBookmarks(loadBookmarks(context));
        Iterator itr = bookmarks.iterator();
        while (itr.hasNext()) {
            Bookmark bookmark = (Bookmark) itr.next();
            if (bookmark.getName() != null && bookmark.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }


}
