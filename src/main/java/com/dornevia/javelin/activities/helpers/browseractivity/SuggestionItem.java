package com.dornevia.javelin.activities.helpers.browseractivity;

/*
    Represents a suggestion item in the autocomplete list
 */
public class SuggestionItem {

    String title;

    /*
       Used as description for the autocomplete list; can be URL
    */
    String description;

    String url;

    /*
        The type of autocomplete item we're making

        10 - History item
        20 - Bookmark
        30 - Search query
    */
    int type = 30;

    /**
     * All fields stay null except type, which defaults to 30.
     */
    public SuggestionItem() {}

    /**
     * url stays null, so this form only suits type 30 items, which clicks handle by title.
     */
    public SuggestionItem(String itemTitle, String itemDescription, int itemType) {
        title = itemTitle;
        description = itemDescription;
        type = itemType;
    }

    public SuggestionItem(String itemTitle, String itemDescription, String itemUrl, int itemType) {
        title = itemTitle;
        description = itemDescription;
        url = itemUrl;
        type = itemType;
    }

    public int getType() {
        return type;
    }

    public String getUrl() { return url; }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
