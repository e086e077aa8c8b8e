package com.dornevia.javelin.bookmark;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Folders hold their children as list elements. Items stay empty lists.
 */
public abstract class BookmarkNode extends ArrayList {
    public abstract JSONObject toJson();
    public abstract String getId();
}
