package com.dornevia.javelin.bookmark;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Folders hold their children as list elements. Items stay empty lists. A node equals only itself,
 * so removing or finding one node never hits another with the same (or no) children.
 */
public abstract class BookmarkNode extends ArrayList {
    public abstract JSONObject toJson();
    public abstract String getId();

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
