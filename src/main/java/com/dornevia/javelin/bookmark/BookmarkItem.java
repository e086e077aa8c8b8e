/*
 * Wraps one Bookmark as a leaf of the tree with its own UUID. Its JSON is the bookmark's object
 * plus an id key.
 */
package com.dornevia.javelin.bookmark;

import com.dornevia.javelin.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkItem extends BookmarkNode {
    private Bookmark bookmark;
    private String id;

    public BookmarkItem() {
        this.id = AppUtils.generateUuid();
    }

    /**
     * The stored id is ignored and a new UUID is assigned, because the Bookmark constructor reads
     * only name, url and timestamp.
     */
    public static BookmarkItem fromJson(JSONObject json) {
        Bookmark bookmark = new Bookmark(json.toString());
        BookmarkItem item = new BookmarkItem();
        item.setBookmark(bookmark);
        return item;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public JSONObject toJson() {
        // setBookmark must have been called before this method.
        JSONObject bookmarkJson = bookmark.toJson();
        try {
            bookmarkJson.put("id", this.id);
        } catch (JSONException ignored) {
        }
        return bookmarkJson;
    }

}
