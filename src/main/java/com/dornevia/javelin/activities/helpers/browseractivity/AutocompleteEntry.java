/*
 * Holds the data for one autocomplete row: a title, a description, an optional url and a type code
 * that is one of the three constants below.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

public class AutocompleteEntry {

    /**
     * These codes only need to be distinct, because the adapter's switch matches on them to choose
     * an icon.
     */
    public static final int HISTORY = 10;
    public static final int BOOKMARK = 20;
    public static final int SEARCH = 30;

    /**
     * Stays SEARCH only when the no-argument constructor is used, in which case every string field
     * is null.
     */
    int entryType = SEARCH;
    String title, description, url;

    public AutocompleteEntry() {
    }

    /**
     * The url stays null, which is how the helper builds search-suggestion rows.
     */
    public AutocompleteEntry(String pTitle, String pDescription, int pEntryType) {
        title = pTitle;
        description = pDescription;
        entryType = pEntryType;
    }

    /**
     * The helper uses this form for history and bookmark rows and passes the page url as both the
     * description and the url.
     */
    public AutocompleteEntry(String pTitle, String pDescription, String pUrl, int pEntryType) {
        title = pTitle;
        description = pDescription;
        url = pUrl;
        entryType = pEntryType;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
