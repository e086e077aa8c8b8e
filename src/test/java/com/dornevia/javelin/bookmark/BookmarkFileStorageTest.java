/*
 * Saves a bookmark tree with one folder holding one bookmark and checks that the URL-bar search
 * finds the bookmark in the saved data.
 */
package com.dornevia.javelin.bookmark;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarkFileStorageTest {

    @Test
    public void urlBarSuggestionsSearchTheSavedBookmarkTree() {
        Context context = RuntimeEnvironment.getApplication();
        BookmarkFolder root = BookmarkFolder.fromJson("{}");
        BookmarkFolder folder = new BookmarkFolder();
        folder.setName("News");
        BookmarkItem item = new BookmarkItem();
        item.setBookmark(new Bookmark("Daily Example", "http://daily.example.org"));
        folder.add(item);
        root.add(folder);
        // searchBookmarks is given only the context, so it has to find the bookmark in what
        // saveBookmarks stored.
        BookmarkUtils.saveBookmarks(context, root);

        // The query matches the title regardless of case: "daily ex" is in "Daily Example" but not
        // in the address, where a dot follows "daily"; the match is found inside a nested folder.
        List found = BookmarkFileStorage.searchBookmarks(context, "daily ex");
        assertEquals(1, found.size());
        assertEquals("http://daily.example.org", ((Bookmark) found.get(0)).getUrl());
        assertEquals(0, BookmarkFileStorage.searchBookmarks(context, "nothing").size());
    }
}
