/*
 * Reads a JSON bookmark list from two places, the app's private files directory and a folder on
 * external storage, and keeps whichever copy has the newer top-level timestamp. It also searches
 * by text over the bookmark tree that BookmarkUtils keeps in preferences. readBookmarks joins each
 * file's lines, compares the two timestamps and passes the chosen bookmarks array to
 * parseBookmarks, which keeps only complete entries. Read and parse failures in readBookmarks end
 * in an empty list rather than an exception.
 */
package com.dornevia.javelin.bookmark;

import android.content.Context;
import android.os.Environment;

import com.dornevia.javelin.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BookmarkFileStorage {
    /**
     * Used as the file name in both locations.
     */
    static String FILE_NAME = "javelin_bookmarks";

    public static List searchBookmarks(Context context, String query) {
        List<String> keys = new ArrayList<String>();
        // Two keys are tried. For the query "My Site" they are "my site" and "mysite", so a URL
        // without spaces can match a query that has them.
        keys.add(query.toLowerCase());
        keys.add(query.replace(" ", "").toLowerCase());
        // Searches the live bookmark tree; the files below are only read for the one-time import.
        List bookmarks = BookmarkUtils.getBookmarks(BookmarkUtils.loadBookmarks(context));
        List filteredBookmarks = new ArrayList();
        Iterator itr = bookmarks.iterator();
        while (itr.hasNext()) {
            Bookmark bm = (Bookmark) itr.next();
            for (String keyword : keys) {
                // Only bookmarks with name, URL and timestamp all set are matched. An empty query
                // is contained in every string, so it returns all of them.
                if (bm.getUrl() != null && bm.getName() != null && bm.getTimestamp() != null) {
                    if (bm.getName().toLowerCase().contains(keyword.toLowerCase()) || bm.getUrl().toLowerCase().contains(keyword.toLowerCase())) {
                        filteredBookmarks.add(bm);
                        // Stops after the first matching key, so a bookmark matched by both keys
                        // is added only once.
                        break;
                    }
                }
            }
        }
        return filteredBookmarks;
    }


    public static List readBookmarks(Context context) {
        File bookmarkFile = getBookmarkFile(context);
        // Creates the export directory if absent.
        File exportFile = BookmarkFileStorage.getExportFile(context);

        // The app copy must exist and parse, or an empty list is returned. An export copy that is
        // missing or unreadable counts as one without a timestamp. Lines are joined without
        // separators.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(bookmarkFile));
            String line;
            String content = "";
            while ((line = reader.readLine()) != null) {
                content += line;
            }
            reader.close();
            JSONObject json = new JSONObject(content);
            JSONObject export = new JSONObject();
            try {
                reader = new BufferedReader(new FileReader(exportFile));
                content = "";
                while ((line = reader.readLine()) != null) {
                    content += line;
                }
                reader.close();
                export = new JSONObject(content);
            } catch (IOException | JSONException e) {
            }
            long exportTimestamp = 0, jsonTimestamp = 0;
            if (export.has("timestamp")) {
                exportTimestamp = export.getLong("timestamp");
            }
            if (json.has("timestamp")) {
                jsonTimestamp = json.getLong("timestamp");
            }
            // Use whichever copy carries the newer timestamp
            if (jsonTimestamp != 0 && jsonTimestamp >= exportTimestamp) {
                // Ties go to the app copy: with app 200 and export 200 this branch runs, while
                // with app 100 and export 200 the export branch does. A copy without a timestamp
                // counts as 0, and if both are 0 neither branch runs and the empty list is
                // returned. A missing bookmarks array throws JSONException, which is caught, and
                // the empty list is returned.
                return parseBookmarks(json.getJSONArray("bookmarks"));
            } else if (exportTimestamp != 0 && exportTimestamp >= jsonTimestamp) {
                return parseBookmarks(export.getJSONArray("bookmarks"));
            }
        } catch (FileNotFoundException e) {
        } catch (IOException | NullPointerException | JSONException e) {
        }
        return new ArrayList();
    }

    /**
     * Elements that are not objects are logged and skipped. Objects missing any of name, url or
     * timestamp are dropped without a log, because the Bookmark constructor leaves those fields
     * null.
     */
    private static List parseBookmarks(JSONArray bookmarks) {
        List bookmarkList = new ArrayList();
        for (int i = 0; i < bookmarks.length(); i++) {
            try {
                JSONObject bookmarkJson = bookmarks.getJSONObject(i);
                Bookmark bookmark = new Bookmark(bookmarkJson.toString());
                if (bookmark.getUrl() != null && bookmark.getName() != null && bookmark.getTimestamp() != null) {
                    bookmarkList.add(bookmark);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bookmarkList;
    }

    private static File getExportFile(Context context) {
        // The path is the external storage root, then the app_name_no_spaces string resource, then
        // FILE_NAME.
        String exportDirString = Environment.getExternalStorageDirectory().toString() + "/" + context.getResources().getString(R.string.app_name_no_spaces);
        String exportFileLoc = exportDirString + "/" + FILE_NAME;
        File exportDir = new File(exportDirString);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        return new File(exportFileLoc);
    }

    private static File getBookmarkFile(Context context) {
        // This is the app-private copy; it must exist and parse for readBookmarks to return
        // anything.
        return new File(context.getFilesDir(), FILE_NAME);
    }
}
