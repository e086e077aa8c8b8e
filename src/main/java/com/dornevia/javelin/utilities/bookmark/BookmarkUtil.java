/*
 * Stores bookmarks as one JSON line each in a "bookmarks" file and keeps per-name open counts in
 * "bookmarks_touch_count". Both files live either in app-private storage or in a folder named by
 * app_name_no_spaces under external storage. The IS_BOOKMARK_USING_EXTERNAL_STORAGE flag in the
 * "settings" preferences picks the location. getAll and add copy the private files out and set
 * that flag once external storage is mounted. Every reader and writer rereads the flag, so it must
 * be committed before files are touched. Writes either append one line or rewrite a whole file,
 * and I/O errors are swallowed.
 */
package com.dornevia.javelin.utilities.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Browser;
import android.util.Log;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.utilities.SharedPrefKeys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookmarkUtil {
    /**
     * The same file names are used in both locations, which is what lets migrate copy a file
     * without renaming it.
     */
    static String BOOKMARKS_FILE_NAME = "bookmarks";
    static String BOOKMARKS_TOUCHCOUNT_FILE_NAME = "bookmarks_touch_count";

    /**
     * The match is exact and case-sensitive, and it runs over the full list that getAll returns,
     * so it may trigger the external-storage migration as a side effect.
     */
    public static boolean containsBookmarkName(Context context, String name) {
        List<Bookmark> allBookmarks;
        allBookmarks = BookmarkUtil.getAll(context);
        boolean containsBookmarkName = false;

        for (Bookmark bookmark : allBookmarks) {
            if (bookmark.getName().equals(name)) {
                containsBookmarkName = true;
                break;
            }
        }
        return containsBookmarkName;
    }

    /**
     * Returns matches in getAll's order, most-touched first, and each bookmark appears at most
     * once.
     */
    public static List<Bookmark> search(Context context, String searchPhraseOrig) {
        List<String> searchPhrases = new ArrayList<String>();
        searchPhrases.add(searchPhraseOrig.toLowerCase());
        // The second phrase drops spaces, so "my site" also finds a URL such as "mysite.com". An
        // empty phrase matches every bookmark, because contains("") is always true.
        searchPhrases.add(searchPhraseOrig.replace(" ", "").toLowerCase());
        List<Bookmark> allBookmarks = BookmarkUtil.getAll(context);

        List<Bookmark> foundBookmarks = new ArrayList<Bookmark>();

        for (Bookmark bookmark: allBookmarks) {
            for (String searchPhrase : searchPhrases) {
                if (bookmark.getName().toLowerCase().contains(searchPhrase.toLowerCase())
                        || bookmark.getUrl().toLowerCase().contains(searchPhrase.toLowerCase())) {
                    foundBookmarks.add(bookmark);
                    // The break stops a bookmark that matches both phrases from being added twice.
                    break;
                }
            }
        }
        return foundBookmarks;
    }

    /**
     * Reads every line of the active bookmarks file and returns the bookmarks sorted from most to
     * least touched. A missing or unreadable file yields an empty list.
     */
    public static List<Bookmark> getAll(Context context) {
        List<Bookmark> bookmarkList = new ArrayList<Bookmark>();

        SharedPreferences settings =
                context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // migration
        boolean isUsingExtStorage =
                settings.getBoolean(SharedPrefKeys.IS_BOOKMARK_USING_EXTERNAL_STORAGE.toString(), false);

        // Migration runs only while the flag is still false, and migrate returns true whenever
        // external storage is mounted, so the external file is read from this call onward.
        if (!isUsingExtStorage) {
            if (isExternalStorageUsable()) {
                isUsingExtStorage = BookmarkUtil.migrate(context);
            }
        }
        // The counts are loaded after migration because getAllTouchCount rereads the flag that
        // migrate has just committed.
        final List<BookmarkCount> bookmarkCountList = getAllTouchCount(context);

        File bookmarks = getAppStorageBookmarkFile(context);
        if (isUsingExtStorage) {
            bookmarks = getExtStorageBookmarkFile(context);
        }

        // Each line is parsed independently, so one malformed line produces a bookmark with null
        // fields and does not stop the read.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(bookmarks));

            String line;
            while ((line = reader.readLine()) != null) {
                Bookmark bookmark = new Bookmark(line);
                bookmarkList.add(bookmark);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            // do nothing.
        } catch(IOException | NullPointerException e) {
            // do nothing.
        }

        // A name with no count entry sorts as 0. The sort is stable, so bookmarks with equal
        // counts keep their file order here.
        Collections.sort(bookmarkList, new Comparator<Bookmark>() {
            @Override
            public int compare(Bookmark lhs, Bookmark rhs) {
                BookmarkCount lhsBookmarkCount = BookmarkUtil.filterBookmarkCount(bookmarkCountList, lhs.getName());
                BookmarkCount rhsBookmarkCount = BookmarkUtil.filterBookmarkCount(bookmarkCountList, rhs.getName());

                int lhsCount = 0;
                int rhsCount = 0;
                if (lhsBookmarkCount != null) {
                    lhsCount = lhsBookmarkCount.getCount();
                }
                if (rhsBookmarkCount != null) {
                    rhsCount = rhsBookmarkCount.getCount();
                }
                if (lhsCount < rhsCount) {
                    return -1;
                } else if (lhsCount > rhsCount) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Reversing the ascending sort gives descending counts, and it also reverses ties. For
        // example, file order A(2), B(5), C(0), D(0) sorts to C, D, A, B, then reverses to B, A,
        // D, C, so the later-added bookmark comes first among equal counts.
        Collections.reverse(bookmarkList);
        return bookmarkList;
    }

    public static File getAppStorageBookmarkFile(Context context) {
        return new File(context.getFilesDir(), BOOKMARKS_FILE_NAME);
    }

    /**
     * This builds the same path that addBookmark2ExternalStorage writes to. The file object is
     * returned whether or not the file exists.
     */
    public static File getExtStorageBookmarkFile(Context context) {
        String root = Environment.getExternalStorageDirectory().toString();
        String path = root + "/" + context.getResources().getString(R.string.app_name_no_spaces);
        String filePath = path + "/" + BOOKMARKS_FILE_NAME;
        return new File(filePath);
    }

    /**
     * Returns the first entry whose name equals the given name, or null when none does; the
     * comparator treats null as a count of 0.
     */
    private static BookmarkCount filterBookmarkCount(List<BookmarkCount> bookmarkCountsList, String name) {
        BookmarkCount bookmarkCount = null;
        for (BookmarkCount bookmarkCountTmp: bookmarkCountsList) {
            if (bookmarkCountTmp.name.equals(name)) {
                bookmarkCount = bookmarkCountTmp;
                break;
            }
        }
        return bookmarkCount;
    }

    /**
     * Unlike getAll, this never migrates. It reads whichever file the current flag selects and
     * returns an empty list if that file is absent.
     */
    public static List<BookmarkCount> getAllTouchCount(Context context) {
        List<BookmarkCount> bookmarkCountList = new ArrayList<BookmarkCount>();

        SharedPreferences settings =
                context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean isUsingExtStorage =
                settings.getBoolean(SharedPrefKeys.IS_BOOKMARK_USING_EXTERNAL_STORAGE.toString(), false);

        File bookmarksTouchCount;
        if (!isUsingExtStorage) {
            bookmarksTouchCount = getAppStorageTouchCountFile(context);
        } else {
            bookmarksTouchCount = getExtStorageTouchCountFile(context);
        }

        try {

            BufferedReader bookmarkCountReader = new BufferedReader(new FileReader(bookmarksTouchCount));

            String line;
            while ((line = bookmarkCountReader.readLine()) != null) {
                BookmarkCount bookmarkCount = new BookmarkCount(line);
                bookmarkCountList.add(bookmarkCount);
            }
            bookmarkCountReader.close();

        } catch (FileNotFoundException e) {
            // do nothing.
        } catch (IOException | NullPointerException e) {
            // do nothing.
        }
        return bookmarkCountList;
    }

    public static File getExtStorageTouchCountFile(Context context) {
        String root = Environment.getExternalStorageDirectory().toString();
        String path = root + "/" + context.getResources().getString(R.string.app_name_no_spaces);
        String filePath = path + "/" + BOOKMARKS_TOUCHCOUNT_FILE_NAME;
        return new File(filePath);
    }

    public static File getAppStorageTouchCountFile(Context context) {
        return new File(context.getFilesDir(), BOOKMARKS_TOUCHCOUNT_FILE_NAME);
    }

    /**
     * Appends a single line, so adding a name that already exists leaves two entries. remove later
     * deletes both of them.
     */
    public static void add(Context context, Bookmark bookmark) {
        SharedPreferences settings =
                context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // migration
        boolean isUsingExtStorage =
                settings.getBoolean(SharedPrefKeys.IS_BOOKMARK_USING_EXTERNAL_STORAGE.toString(), false);
        if (!isUsingExtStorage) {
            if (isExternalStorageUsable()) {
                BookmarkUtil.migrate(context);
            }
        }

        // The flag is read again rather than reusing the local variable, because migrate has just
        // changed it with a synchronous commit.
        if (settings.getBoolean(SharedPrefKeys.IS_BOOKMARK_USING_EXTERNAL_STORAGE.toString(), false)) {
            addBookmark2ExternalStorage(context, bookmark);
        } else {
            addBookmark2AppStorage(context, bookmark);
        }
    }

    /**
     * Copies whichever private files exist over their external counterparts. A file that already
     * exists there is overwritten, not merged.
     */
    private static boolean migrate(Context context) {
        boolean migrated = false;
        SharedPreferences.Editor editor;
        SharedPreferences settings;

        settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = settings.edit();

        if (isExternalStorageUsable()) {
            File appStorageBookmarkFile = getAppStorageBookmarkFile(context);
            // A missing private file is skipped, so a fresh install only sets the flag.
            if (appStorageBookmarkFile.exists()) {
                try {
                    copy(appStorageBookmarkFile, getExtStorageBookmarkFile(context));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            File appStorageTouchCountFile = getAppStorageTouchCountFile(context);
            if (appStorageTouchCountFile.exists()) {
                try {
                    copy(appStorageTouchCountFile, getExtStorageTouchCountFile(context));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The flag is set even when a copy threw, because the exception is only printed. Later
            // calls then read the external location.
            editor.putBoolean(SharedPrefKeys.IS_BOOKMARK_USING_EXTERNAL_STORAGE.toString(), true);
            editor.commit();
            migrated = true;
        }

        return migrated;
    }

    private static boolean isExternalStorageUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Callers must handle IOException; migrate catches it per file so one failed copy does not
     * block the other.
     */
    private static void copy(File src, File dst) throws IOException {
        // The parent folder is created first, since the external app folder may not exist yet.
        dst.getParentFile().mkdirs();
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte[] buffer = new byte[1024];
        int length;
        // The loop copies up to 1024 bytes per pass until read reports end of stream.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        in.close();
        out.close();
    }

    /**
     * The folder is created before FileWriter opens the file in append mode, which creates the
     * file on its first write.
     */
    private static void addBookmark2ExternalStorage(Context context, Bookmark bookmark) {
        String root = Environment.getExternalStorageDirectory().toString();
        String path = root + "/" + context.getResources().getString(R.string.app_name_no_spaces);
        String filePath = path + "/" + BOOKMARKS_FILE_NAME;

        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            BufferedWriter bookWriter = new BufferedWriter(new FileWriter(filePath, true));
            bookWriter.write(bookmark.serialize());
            bookWriter.newLine();
            bookWriter.close();
        } catch (FileNotFoundException e) {
        } catch(IOException | NullPointerException e) {
        }
    }

    /**
     * No folder is created here because getFilesDir names the app's private directory.
     */
    private static void addBookmark2AppStorage(Context context, Bookmark bookmark) {
        File bookmarks = getAppStorageBookmarkFile(context);

        try {
            // Append mode keeps the existing lines and adds this bookmark's JSON as a new last
            // line.
            BufferedWriter bookWriter = new BufferedWriter(new FileWriter(bookmarks, true));
            bookWriter.write(bookmark.serialize());
            bookWriter.newLine();
            bookWriter.close();
        } catch (FileNotFoundException e) {
            // do nothing.
        } catch(IOException | NullPointerException e) {
            // do nothing.
        }
    }

    /**
     * Rewrites the active bookmarks file without any line whose name equals the given bookmark's
     * name. The touch-count file is left unchanged.
     */
    public static void remove(Context context, Bookmark bookmark) {
        List<Bookmark> bookmarkList = new ArrayList<Bookmark>();

        SharedPreferences settings =
                context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean isUsingExtStorage =
                settings.getBoolean(SharedPrefKeys.IS_BOOKMARK_USING_EXTERNAL_STORAGE.toString(), false);

        File bookmarks = getAppStorageBookmarkFile(context);
        if (isUsingExtStorage) {
            bookmarks = getExtStorageBookmarkFile(context);
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(bookmarks));

            String line;
            while ((line = reader.readLine()) != null) {
                Bookmark existingBookmark = new Bookmark(line);
                // Matching is by name only, so every duplicate with that name is dropped, whatever
                // its URL or timestamp.
                if (!existingBookmark.name.equals(bookmark.name)) {
                    bookmarkList.add(existingBookmark);
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            // do nothing.
        } catch(IOException | NullPointerException e) {
            // do nothing.
        }

        try {
            // Opening without append truncates the file. If the read failed, the list is empty and
            // the file ends up empty.
            BufferedWriter bookWriter = new BufferedWriter(new FileWriter(bookmarks, false));

            for (Bookmark anotherBookmark : bookmarkList) {
                bookWriter.write(anotherBookmark.serialize());
                bookWriter.newLine();
            }
            bookWriter.close();
        } catch (FileNotFoundException e) {
            // do nothing.
        } catch(IOException | NullPointerException e) {
            // do nothing.
        }
    }

    /**
     * Loads all counts, bumps the entry for the given name, and rewrites the whole count file in
     * the current storage location.
     */
    public static void touchCount(Context context, String name) {
        List<BookmarkCount> bookmarkCountList = new ArrayList<BookmarkCount>();

        SharedPreferences settings =
                context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean isUsingExtStorage =
                settings.getBoolean(SharedPrefKeys.IS_BOOKMARK_USING_EXTERNAL_STORAGE.toString(), false);

        File bookmarksTouchCount = getAppStorageTouchCountFile(context);
        if (isUsingExtStorage) {
            bookmarksTouchCount = getExtStorageTouchCountFile(context);
        }

        try {
            BufferedReader bookmarkCountReader = new BufferedReader(new FileReader(bookmarksTouchCount));

            String line;
            while ((line = bookmarkCountReader.readLine()) != null) {
                BookmarkCount bookmarkCount = new BookmarkCount(line);
                bookmarkCountList.add(bookmarkCount);
            }

            bookmarkCountReader.close();

        } catch (FileNotFoundException e) {
            // do nothing.
        } catch(IOException | NullPointerException e) {
            // do nothing.
        }

        boolean hasCount = false;
        // The loop does not break, so touch() is called on every entry with a matching name.
        for (BookmarkCount bookmarkCount: bookmarkCountList) {
            if (bookmarkCount.name.equals(name)) {
                bookmarkCount.touch();
                hasCount = true;
            }
        }
        // An unseen name starts at a count of 1 and is written as the last line.
        if (!hasCount) {
            bookmarkCountList.add(new BookmarkCount(name, 1));
        }

        try {
            // The whole list is rewritten in truncate mode, so the file always holds exactly the
            // entries just read plus any new one.
            BufferedWriter bookmarkCountWriter = new BufferedWriter(new FileWriter(bookmarksTouchCount, false));

            for (BookmarkCount bookmarkCountToWrite : bookmarkCountList) {
                bookmarkCountWriter.write(bookmarkCountToWrite.serialize());
                bookmarkCountWriter.newLine();
            }
            bookmarkCountWriter.close();
        } catch (FileNotFoundException e) {
            // do nothing.
        } catch(IOException | NullPointerException e) {
            // do nothing.
        }
    }

    /**
     * Reads the platform browser's bookmarks into new Bookmark objects without saving them; a
     * caller must pass each one to add. The context must be an Activity because of the
     * managedQuery cast.
     */
    public static List<Bookmark> importBookmarks(Context context) {
        Log.d("jerky", "importing..");
        String[] projection = new String[] {
                Browser.BookmarkColumns.TITLE,
                Browser.BookmarkColumns.URL,
        };

        List<Bookmark> importedBookmarks = new ArrayList<Bookmark>();

        // This keeps only rows flagged as bookmarks, so plain history rows are excluded.
        String selection = Browser.BookmarkColumns.BOOKMARK + " = 1";
        Cursor cursor = ((Activity) context).managedQuery(Browser.BOOKMARKS_URI, projection, selection, null, null);

        // For an empty result, isAfterLast is true right away and an empty list is returned.
        cursor.moveToFirst();
        int titleIdx = cursor.getColumnIndex(Browser.BookmarkColumns.TITLE);
        int urlIdx = cursor.getColumnIndex(Browser.BookmarkColumns.URL);
        while (!cursor.isAfterLast()) {
            String title = cursor.getString(titleIdx);
            String url = cursor.getString(urlIdx);
            // A blank title is replaced with the URL run through AppUtils.stripScheme, so every
            // imported bookmark has a non-empty name for matching.
            if (title == null || title.length() == 0) {
                title = AppUtils.stripScheme(url);
            }
            Bookmark bookmark = new Bookmark(title, url);
            importedBookmarks.add(bookmark);
            Log.d("jerky", "title: " + title);
            Log.d("jerky", "url: " + url);
            Log.d("jerky", "---");
            cursor.moveToNext();
        }

        // Each imported bookmark carries the import time as its timestamp, not any time stored by
        // the browser.
        return importedBookmarks;
    }
}
