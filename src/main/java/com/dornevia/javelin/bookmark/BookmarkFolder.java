/*
 * A folder node whose list elements are its child folders and items. It also carries two JSON logs
 * of added and deleted entries, which BookmarkUtils fills by name. fromJson rebuilds a tree
 * recursively from the JSON that toJson writes, and toJson serializes the children in list order.
 * The stored id is written but never read back, so every load assigns new UUIDs.
 */
package com.dornevia.javelin.bookmark;

import com.dornevia.javelin.common.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkFolder extends BookmarkNode {
    private String id;
    private String name;
    public boolean expanded;

    /**
     * Both logs are JSON objects keyed by entry name. The getters return these same objects, so
     * BookmarkUtils changes them in place.
     */
    private JSONObject deleteLog = new JSONObject();
    private JSONObject addLog = new JSONObject();


    public BookmarkFolder() {
        this.id = AppUtils.generateUuid();
    }

    /**
     * Children are added by reference, so the copy shares node objects with the source. It keeps
     * the id, name and expanded flag but starts with empty logs. Because node equality is
     * identity, the copy and the source are still unequal.
     */
    public BookmarkFolder(BookmarkFolder source) {
        for (BookmarkNode node : (Iterable<BookmarkNode>) source) {
            this.add(node);
        }
        this.id = source.getId();
        this.name = source.getName();
        this.expanded = source.getExpanded();
    }

    public static BookmarkFolder fromJson(String jsonString) {
        // Root folder is different from any other folder
        BookmarkFolder root = new BookmarkFolder();
        root.setExpanded(true);
        root.setName("root");

        // With no stored tree, the placeholder named root is returned. Any JSONException at this
        // level, such as a missing add_log or del_log key, also returns the empty placeholder,
        // because root is replaced only after every child has parsed.
        if (!jsonString.equals("{}")) {
            try {
                JSONObject json = new JSONObject(jsonString);
                if (json.getBoolean("is_folder") == true) {
                    JSONArray bookmarks = json.getJSONArray("children");
                    // The parsed folder gets a fresh UUID and leaves expanded false; loadBookmarks
                    // sets the flag only on the top folder.
                    BookmarkFolder folder = new BookmarkFolder();
                    folder.setName(json.getString("name"));
                    JSONObject addLog = json.getJSONObject("add_log");
                    JSONObject deleteLog = json.getJSONObject("del_log");
                    folder.setDeleteLog(deleteLog);
                    folder.setAddLog(addLog);
                    for (int i = 0; i < bookmarks.length(); i++) {
                        JSONObject object = bookmarks.getJSONObject(i);
                        // Children are told apart by whether the is_folder key is present;
                        // BookmarkItem.toJson writes no such key.
                        if (object.has("is_folder")) {
                            folder.add(fromJson(object.toString()));
                        } else {
                            folder.add(BookmarkItem.fromJson(object));
                        }
                    }
                    root = folder;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return root;
    }


    public JSONObject getDeleteLog() {
        return deleteLog;
    }

    public void setDeleteLog(JSONObject deleteLog) {
        this.deleteLog = deleteLog;
    }

    public JSONObject getAddLog() {
        return addLog;
    }

    public void setAddLog(JSONObject addLog) {
        this.addLog = addLog;
    }

    public boolean getExpanded() {
        return expanded;
    }
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("is_folder", true);
            json.put("name", name);
            json.put("id", id);
            json.put("del_log", deleteLog);
            json.put("add_log", addLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray descendantsArray = new JSONArray();
        for (BookmarkNode node : (Iterable<BookmarkNode>) this) {
            JSONObject jsonObject = node.toJson();
            descendantsArray.put(jsonObject);
        }
        try {
            json.put("children", descendantsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
