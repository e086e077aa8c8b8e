/*
 * Stores the bookmark list as one JSON object holding a timestamp and a bookmarks array, written
 * in full to two files: one in the app's private files directory and one under external storage.
 * getAll reads both and keeps the copy with the later timestamp. add and remove load the whole
 * list, change it in memory and pass it to commit, which rewrites both files with a fresh
 * timestamp. Every lookup goes through getAll, so each call rereads the files. Failures are
 * swallowed and show up only as an empty list or a write that did not happen.
 */
package com.dornevia.javelin.utilities.bookmark;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Browser;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBookmarkUtil {

    static String BOOKMARKS_FILE_NAME = "javelin_bookmarks";

    /**
     * A null phrase throws at toLowerCase. Results keep the stored order.
     */
    public static List<Bookmark> search(Context context, String phrase) {
        // Example: "My News" gives "my news" and "mynews", so a bookmark named "MyNews" matches
        // even though the phrase has a space.
        List<String> searchPhrasesLowerCased = new ArrayList<String>();
        searchPhrasesLowerCased.add(phrase.toLowerCase());
        searchPhrasesLowerCased.add(phrase.replace(" ", "").toLowerCase());
        List<Bookmark> allBookmarks = getAll(context);
        List<Bookmark> foundBookmarks = new ArrayList<Bookmark>();
        for (Bookmark b : allBookmarks) {
            for (String p : searchPhrasesLowerCased) {
                //To ensure no instances of NPE thrown
                if (b.getUrl() == null || b.getName() == null || b.getEpochTimestamp() == null)
                    continue;

                // An empty phrase matches every complete bookmark, because contains with an empty
                // string is always true.
                if (b.getName().toLowerCase().contains(p.toLowerCase()) || b.getUrl().toLowerCase().contains(p.toLowerCase())) {
                    foundBookmarks.add(b);
                    // The break stops at the first matching phrase, so a bookmark is added at most
                    // once.
                    break;
                }
            }
        }
        return foundBookmarks;
    }

    /**
     * The match is exact and case-sensitive. getAll already drops bookmarks without a name, so
     * getName is never null here, and a null argument simply returns false.
     */
    public static boolean containsBookmarkName(Context context, String name) {
        List<Bookmark> allBookmarks = getAll(context);
        boolean found = false;
        for (Bookmark b : allBookmarks) {
            if (b.getName().equals(name)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * A null or empty URL returns false without touching the files. The comparison is exact and
     * case-sensitive, and the null checks in the loop guard entries that getAll already filters
     * out.
     */
    public static boolean containsBookmarkUrl(Context context, String url) {
        boolean found = false;
        if (url == null)
            return found;
        else if (url.length() == 0)
            return found;
        List<Bookmark> allBookmarks = getAll(context);
        for (Bookmark b : allBookmarks) {
            if (b == null)
                continue;
            else if (b.getUrl() == null)
                continue;
            else if (b.getUrl().equals(url)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the bookmarks from whichever copy is newer, or an empty list. Only the external copy
     * is allowed to be missing or unreadable.
     */
    public static List<Bookmark> getAll(Context context) {
        File bookmarkFileOnAppStorage = getAppStorageBookmarkFile(context);
        File bookmarkFileOnExtStorage = getExtStorageBookmarkFile(context);

        long timestampFromAppStorage = 0;
        long timestampFromExtStorage = 0;
        try {
            // If the app copy is missing or unparsable, the jump goes straight to the empty-list
            // return, and a valid external copy is never consulted.
            BufferedReader reader = new BufferedReader(new FileReader(bookmarkFileOnAppStorage));
            String jsonStr = "";
            String line;
            // Lines are joined without their line breaks, which is harmless for the single-line
            // JSON that commit writes.
            while ((line = reader.readLine()) != null)
                jsonStr += line;
            reader.close();
            JSONObject objFromAppStorage = new JSONObject(jsonStr);

            // A missing or unreadable external copy counts as one without a timestamp
            JSONObject objFromExtStorage = new JSONObject();
            try {
                reader = new BufferedReader(new FileReader(bookmarkFileOnExtStorage));
                jsonStr = "";
                while ((line = reader.readLine()) != null)
                    jsonStr += line;
                reader.close();
                objFromExtStorage = new JSONObject(jsonStr);
            } catch (IOException e) {
            } catch (JSONException e) {
            }

            // A timestamp that is present but not numeric throws JSONException and makes the whole
            // method return the empty list.
            if (objFromExtStorage.has("timestamp"))
                timestampFromExtStorage = objFromExtStorage.getLong("timestamp");
            if (objFromAppStorage.has("timestamp"))
                timestampFromAppStorage = objFromAppStorage.getLong("timestamp");

            // Use whichever copy was written most recently
            if (timestampFromAppStorage != 0 && timestampFromAppStorage >= timestampFromExtStorage) {
                // Example: app 100 and external 100 picks the app copy, since a tie goes to it;
                // app 100 and external 120 picks the external copy below.
                JSONArray bookmarkJsonArray = objFromAppStorage.getJSONArray("bookmarks");
                return processJSONArray(bookmarkJsonArray);
            } else if (timestampFromExtStorage != 0 && timestampFromExtStorage > timestampFromAppStorage) {
                // When both timestamps are 0, for example because neither file has a timestamp
                // key, neither branch runs and the empty list is returned.
                JSONArray bookmarkJsonArray = objFromExtStorage.getJSONArray("bookmarks");
                return processJSONArray(bookmarkJsonArray);
            }

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (NullPointerException e) {
        } catch (JSONException e) {
        }
        // add and remove commit whatever list comes back from here, so after their write the list
        // they built on this result becomes the stored one in both files.
        return new ArrayList<Bookmark>();

    }

    /**
     * Each element is re-serialized and parsed by Bookmark's string constructor. Elements that are
     * not objects are logged and skipped, and bookmarks missing a URL, name or timestamp are
     * dropped, so everything getAll returns has all three.
     */
    private static List<Bookmark> processJSONArray(JSONArray bookmarkJsonArray) {
        List<Bookmark> toRet = new ArrayList<Bookmark>();
        for (int i = 0; i < bookmarkJsonArray.length(); i++) {
            try {
                JSONObject bookmarkJsonObject = bookmarkJsonArray.getJSONObject(i);
                Bookmark b = new Bookmark(bookmarkJsonObject.toString());
                if (b.getUrl() == null || b.getName() == null || b.getEpochTimestamp() == null)
                    continue;
                toRet.add(b);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return toRet;
    }

    /**
     * Both files are truncated (append false) and get identical text with identical timestamps, so
     * on the next read they tie and the app copy is chosen.
     */
    public static void commit(Context context, List<Bookmark> allBookmarks) {
        File bookmarkFileOnAppStorage = getAppStorageBookmarkFile(context);
        File bookmarkFileOnExtStorage = getExtStorageBookmarkFile(context);

        JSONObject toCommit = new JSONObject();
        Long timestampNow = AppUtils.currentTimeSeconds();
        List<JSONObject> bookmarkJsonList = new ArrayList<JSONObject>();
        for (Bookmark b : allBookmarks) {
            bookmarkJsonList.add(b.toJsonObject());
        }
        JSONArray bookmarkArray = new JSONArray(bookmarkJsonList);
        try {
            toCommit.put("timestamp", timestampNow);
            toCommit.put("bookmarks", bookmarkArray);

            // The app copy is written first. If the external write below fails, the app copy alone
            // carries the new timestamp and still wins in getAll; if this write fails, the
            // external file is not written at all.
            BufferedWriter bookmarkOnAppStorage = new BufferedWriter(new FileWriter(bookmarkFileOnAppStorage, false));
            bookmarkOnAppStorage.write(toCommit.toString());
            bookmarkOnAppStorage.close();

            BufferedWriter bookmarkOnExtStorage = new BufferedWriter(new FileWriter(bookmarkFileOnExtStorage, false));
            bookmarkOnExtStorage.write(toCommit.toString());
            bookmarkOnExtStorage.close();
        } catch (JSONException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (NullPointerException e) {
        }
    }

    /**
     * Builds the external root, then the app_name_no_spaces string, then the file name, creating
     * the directory if it is absent. A failed mkdirs surfaces only later, as an IO failure that
     * the callers swallow.
     */
    private static File getExtStorageBookmarkFile(Context context) {
        String root = Environment.getExternalStorageDirectory().toString();
        String dirPath = root + "/" + context.getResources().getString(R.string.app_name_no_spaces);
        String filePath = dirPath + "/" + BOOKMARKS_FILE_NAME;

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(filePath);
    }

    /**
     * Always under the app's private files directory.
     */
    private static File getAppStorageBookmarkFile(Context context) {
        return new File(context.getFilesDir(), BOOKMARKS_FILE_NAME);
    }

    /**
     * The new bookmark goes to index 0, so additions made here keep the list newest first. There
     * is no duplicate check.
     */
    public static void add(Context context, Bookmark bookmark) {
        List<Bookmark> allBookmarks = getAll(context);
        allBookmarks.add(0, bookmark);
        commit(context, allBookmarks);
    }

    /**
     * Drops every entry equal to the argument according to Bookmark.equals, so duplicates all go.
     * An absent bookmark still causes a rewrite with a new timestamp.
     */
    public static void remove(Context context, Bookmark bookmark) {
        List<Bookmark> allBookmarks = getAll(context);
        List<Bookmark> remainingBookmarks = new ArrayList<Bookmark>();
        for (Bookmark b : allBookmarks) {
            if (!b.equals(bookmark)) {
                remainingBookmarks.add(b);
            }
        }
        commit(context, remainingBookmarks);
    }

    /**
     * Queries the platform Browser bookmarks provider for the title and URL of rows flagged as
     * bookmarks. The context must be an Activity or the cast throws; that exception and any other
     * is swallowed, and whatever was collected so far is returned. The list is not saved here:
     * nothing is committed.
     */
    public static List<Bookmark> importBookmarksFromChrome(Context context) {
        String[] projection = {Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL};
        List<Bookmark> importedBookmarks = new ArrayList<Bookmark>();
        try {
            String selection = Browser.BookmarkColumns.BOOKMARK + " = 1"; // 0 = history, 1 = bookmark
            Cursor cursor = ((Activity) context).managedQuery(Browser.BOOKMARKS_URI, projection, selection, null, null);
            if (cursor != null) {
                // On an empty cursor, isAfterLast is already true, so the loop does not run.
                cursor.moveToFirst();
                int titleIdx = cursor.getColumnIndex(Browser.BookmarkColumns.TITLE);
                int urlIdx = cursor.getColumnIndex(Browser.BookmarkColumns.URL);

                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(titleIdx);
                    String url = cursor.getString(urlIdx);
                    if (title == null || title.length() == 0)
                        title = AppUtils.stripScheme(url);
                    Bookmark bookmark = new Bookmark(title, url);
                    importedBookmarks.add(bookmark);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        }

        return importedBookmarks;
    }
}
