/*
 * Static entry points over HistoryDatabaseHelper. Each call builds a new helper from the given
 * Context, so no database state is held between calls. search skips short queries, reads matches
 * newest first and keeps one entry per URL. allHistory returns the helper's open cursor.
 * processCursor turns the current row into a HistoryEntry.
 */
package com.dornevia.javelin.utilities.history;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dornevia.javelin.history.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Interface for all the history utilities
 */
public class HistoryUtil {
	
	/**
	 * These are only compared against each other in deletehistory and HistoryDatabase.deleteRecent;
	 * their numeric values carry no meaning there.
	 */
	public static final int ONE_HOUR = 20;
	public static final int ONE_DAY = 30;
	public static final int ONE_WEEK = 40;
	/**
	 * deletehistory has no case for FOREVER, so it falls through to a cutoff of 0 and clears all
	 * rows.
	 */
	public static final int FOREVER = 10;

	public static void addHistory(Context ctx, HistoryEntry history) {
		HistoryDatabaseHelper dbHelper = new HistoryDatabaseHelper(ctx);
		dbHelper.addhistory(history);
	}
	
	public static void clearHistory(Context ctx, int period) {
		HistoryDatabaseHelper dbHelper = new HistoryDatabaseHelper(ctx);
		dbHelper.deletehistory(period);
	}
	
	/**
	 * Logs at most count rows from the first row, and stops early if the cursor runs out. A count
	 * of 0 logs nothing, and the cursor is left on the last row it logged.
	 */
	public static void printCursor(Cursor cursor, int count) {
		if(cursor.moveToFirst()) {
			for (int i=0; i < count; i++) {
				HistoryEntry h = processCursor(cursor);
				Log.d("jerky", "History of idx " + (i+1) + ": " + h.getUrl() + " with timestamp " + h.getTimestamp());
				if (!cursor.moveToNext())
					break;
			}
		}
	}
	
	public static List<HistoryEntry> search(Context ctx, String terms) {
		// no search hits on < 3 characters
		List<HistoryEntry> histories;
		// Fewer than 3 characters returns an empty list without opening the database.
		if (terms.length() < 3) 
			histories = new ArrayList<HistoryEntry>();
		else {
			HistoryDatabaseHelper dbHelper = new HistoryDatabaseHelper(ctx);
			histories = new ArrayList<HistoryEntry>();
			Cursor c = dbHelper.searchHistory(terms);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						// double check that history isnt already in the
						// results list
						// as we dont want duplicates!
						HistoryEntry candidate = processCursor(c);
						boolean doAdd = true;
						// Rows arrive newest first, so the entry kept for each URL is its most
						// recent one.
						for (HistoryEntry h : histories) {
							if (h.getUrl().equals(candidate.getUrl())) {
								doAdd = false;
								break;
							}
						}
						if (doAdd) {
							histories.add(candidate);
						}
						
					} while (c.moveToNext());
				}
				c.close();
			}
			dbHelper.close();
		}
		return histories;
	}
	
	/**
	 * The helper is not closed here, and the caller owns the returned cursor.
	 */
	public static Cursor allHistory(Context ctx) {
		HistoryDatabaseHelper dbHelper = new HistoryDatabaseHelper(ctx);
		return dbHelper.getHistoryList();
		
	}
	
	/**
	 * getColumnIndex gives -1 for a missing column, so the cursor must include url, title and
	 * timestamp, as both select * queries do.
	 */
	public static HistoryEntry processCursor(Cursor c) {
		return new HistoryEntry(
						c.getString(c.getColumnIndex("url")), c
								.getString(c.getColumnIndex("title")), c
								.getLong(c.getColumnIndex("timestamp")));
	}
}
