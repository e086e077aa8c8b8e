/*
 * Holds one saved link (a display name, a URL and a creation time in epoch seconds) and converts
 * it to and from a one-line JSON object with the keys name, url and timestamp. The two-argument
 * constructor stamps the current time, and the string constructor rebuilds a bookmark from a line
 * that serialize() wrote.
 */
package com.dornevia.javelin.utilities.bookmark;

import com.dornevia.javelin.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Bookmark {
    /**
     * These fields are package-private, so BookmarkUtil reads name directly when it matches
     * bookmarks for removal.
     */
    String name;
    String url;
    Long epochTimestamp;

    public Bookmark(String _name, String _url) {
        name = _name;
        url = _url;
        epochTimestamp = AppUtils.currentTimeSeconds();
    }

    /**
     * On malformed input the exception is only printed: fields assigned before the failing key
     * keep their values, and the rest stay null.
     */
    public Bookmark(String serialized) {
        try {
            JSONObject attrs = new JSONObject(serialized);
            name = attrs.getString("name");
            url = attrs.getString("url");
            // toJsonObject writes the timestamp as a decimal string, and org.json's getLong parses
            // such numeric strings back into a long.
            epochTimestamp = attrs.getLong("timestamp");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Long getEpochTimestamp() {
        return epochTimestamp;
    }

    public void setEpochTimestamp(Long epochTimestamp) {
        this.epochTimestamp = epochTimestamp;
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


    public JSONObject toJsonObject() {
        JSONObject bookmarkJsonObject = new JSONObject();
        try {
            bookmarkJsonObject.put("name", name);
            bookmarkJsonObject.put("url", url);
            // A bookmark parsed without a timestamp gets the current time here, and the field
            // keeps that value, so its equals and hashCode results change after the first
            // serialization.
            if (epochTimestamp == null) {
                epochTimestamp = AppUtils.currentTimeSeconds();
            }
            bookmarkJsonObject.put("timestamp", epochTimestamp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookmarkJsonObject;
    }

    public String serialize() {
        return this.toJsonObject().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Bookmark bookmark = (Bookmark) o;

        // Equality requires all three fields to match, the timestamp included, whereas
        // BookmarkUtil.remove matches on name alone.
        if (epochTimestamp != null ? !epochTimestamp.equals(bookmark.epochTimestamp) : bookmark.epochTimestamp != null)
            return false;
        if (name != null ? !name.equals(bookmark.name) : bookmark.name != null) return false;
        if (url != null ? !url.equals(bookmark.url) : bookmark.url != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (epochTimestamp != null ? epochTimestamp.hashCode() : 0);
        return result;
    }
}
