/*
 * Static entry points that open a new HistoryDatabase on each call and hand work to it. Query
 * results are turned into HistoryEntry lists through fromCursor, keeping one entry per URL.
 * toJsonArray serialises such lists.
 */
package com.dornevia.javelin.history;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HistoryStore {
	/**
	 * The row id returned by insert is discarded.
	 */
	public static void add(Context context, HistoryEntry entry) {
		HistoryDatabase db = new HistoryDatabase(context);
		db.insert(entry);
	}

	public static void deleteRecent(Context context, int period) {
		HistoryDatabase db = new HistoryDatabase(context);
		db.deleteRecent(period);
	}

	/**
	 * Keywords shorter than 3 characters return an empty list without touching the database; a
	 * null keyword throws. Rows arrive newest first, so the newest entry for each URL is kept.
	 */
	public static List search(Context context, String keyword) {
		List<HistoryEntry> historyList;

		if (keyword.length() < 3) {
			historyList = new ArrayList<HistoryEntry>();
		} else {
			HistoryDatabase db = new HistoryDatabase(context);
			historyList = new ArrayList<HistoryEntry>();

			Cursor c = db.search(keyword);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						HistoryEntry entry = fromCursor(c);

						// ensure we dont have duplicates
						boolean isUniqueToList = true;

						// Linear scan per row, so de-duplication is quadratic in result size;
						// entries with a null URL never match and are always added.
						for (HistoryEntry existingEntry : historyList) {
							if (existingEntry != null && entry != null && existingEntry.getUrl() != null && entry.getUrl() != null) {
								if (existingEntry.getUrl().equals(entry.getUrl())) {
									isUniqueToList = false;
									break;
								}
							}
						}

						if (isUniqueToList) {
							historyList.add(entry);
						}
					} while (c.moveToNext());
				}
				c.close();
			}
			db.close();
		}

		return historyList;
	}

	/**
	 * Rows are unordered here, so which duplicate of a URL survives depends on SQLite's row order.
	 */
	public static List queryAfter(Context context, long timestamp) {
		HistoryDatabase db = new HistoryDatabase(context);
		Cursor c = db.queryAfter(timestamp);


		List<HistoryEntry> historyList = new ArrayList<HistoryEntry>();

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					HistoryEntry entry = fromCursor(c);

					// ensure we dont have duplicates
					boolean isUniqueToList = true;

					for (HistoryEntry existingEntry : historyList) {
						if (existingEntry != null && entry != null && existingEntry.getUrl() != null && entry.getUrl() != null) {
							if (existingEntry.getUrl().equals(entry.getUrl())) {
								isUniqueToList = false;
								break;
							}
						}
					}

					if (isUniqueToList) {
						historyList.add(entry);
					}
				} while (c.moveToNext());
			}
			c.close();
		}
		db.close();

		return historyList;
	}


	/**
	 * Returns the open cursor directly; the caller must close it.
	 */
	public static Cursor queryAll(Context context) {
		HistoryDatabase db = new HistoryDatabase(context);
		return db.queryAll();
	}

	/**
	 * Reads columns by name; a column absent from the cursor gives index -1, which the getter
	 * calls then reject.
	 */
	public static HistoryEntry fromCursor(Cursor c) {
		return new HistoryEntry(
				c.getString(c.getColumnIndex("url")),
				c.getString(c.getColumnIndex("title")),
				c.getLong(c.getColumnIndex("timestamp"))
		);
	}

	/**
	 * Each element is the String from toJson, so the result is an array of JSON strings, e.g.
	 * ["{\"url\":…}"], not nested objects.
	 */
	public static String toJsonArray(List<HistoryEntry> entries) {
		JSONArray jsonArray = new JSONArray();
		for (HistoryEntry entry : entries) {
			jsonArray.put(entry.toJson());
		}
		return jsonArray.toString();
	}
}
