/*
 * Holds a name and a count, and converts them to and from a one-line JSON object with the keys
 * name and count.
 */
package com.dornevia.javelin.utilities.bookmark;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many times a bookmark was touched, kept one per line in the touch-count file.
 */
public class BookmarkCount {
    String name;
    int count;

    public BookmarkCount(String _name, int _count) {
        name = _name;
        count = _count;
    }

    public BookmarkCount(String serialized) {
        try {
            JSONObject attrs = new JSONObject(serialized);
            name = attrs.getString("name");
            count = attrs.getInt("count");
        } catch (JSONException e) {
            // A malformed string does not throw here. Name is read first, so bad JSON leaves name
            // null and count 0, while a good name with a bad count keeps the name and leaves count
            // 0.
            e.printStackTrace();
        }
    }

    public int getCount() {
        return count;
    }

    public void touch() {
        // There is no upper bound: past Integer.MAX_VALUE the count wraps to a negative number.
        count++;
    }

    public String serialize() {
        JSONObject attrs = new JSONObject();
        try {
            attrs.put("name", name);
            attrs.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attrs.toString();
    }
}
