/*
 * Holds one bookmark's name, URL and creation time in seconds, and converts it to and from a flat
 * JSON object with the keys name, url and timestamp. The JSON constructor and toJson are the two
 * ends of that round trip. equals and hashCode use all three fields, so the same page saved at two
 * different seconds gives two unequal bookmarks.
 */
package com.dornevia.javelin.bookmark;

import com.dornevia.javelin.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Bookmark {
    String name;
    String url;
    Long timestamp;


    /**
     * On a parse error the stack trace is printed and any field not yet reached stays null; for
     * example, input without a timestamp key keeps its name and url but has a null timestamp.
     * Callers drop such bookmarks by checking all three fields.
     */
    public Bookmark(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            this.name = json.getString("name");
            this.url = json.getString("url");
            this.timestamp = json.getLong("timestamp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Bookmark(String name, String url) {
        this.name = name;
        this.url = url;
        timestamp = AppUtils.currentTimeSeconds();
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("url", url);
            // A missing timestamp is filled with the current time and stored in the field, so
            // equals and hashCode give different results after this call.
            if (timestamp == null) {
                timestamp = AppUtils.currentTimeSeconds();
            }
            // The timestamp is written as a string; org.json's getLong in the JSON constructor
            // converts numeric strings back to a long.
            json.put("timestamp", timestamp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Bookmark bookmark = (Bookmark) o;

        if (timestamp != null ? !timestamp.equals(bookmark.timestamp) : bookmark.timestamp != null)
            return false;
        if (name != null ? !name.equals(bookmark.name) : bookmark.name != null) return false;
        if (url != null ? !url.equals(bookmark.url) : bookmark.url != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }
}
