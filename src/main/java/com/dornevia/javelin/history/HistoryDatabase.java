/*
 * Stores browsing history in one SQLite table of url, title and integer timestamp rows, keyed by
 * an integer id. Writes (insert, deleteRecent) open a writable handle and close it straight away.
 * The query methods instead return live cursors on a readable handle, so the caller must close
 * each cursor. Timestamps are compared against AppUtils.currentTimeSeconds, so stored values must
 * use the same unit.
 */
package com.dornevia.javelin.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.utilities.history.HistoryUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabase extends SQLiteOpenHelper {
	private static final String HISTORY_TABLE = "javelin_history";

	/**
	 * The database file and the table share one name; version 2 means a device still on version 1
	 * goes through onUpgrade on first open.
	 */
	public HistoryDatabase(Context context) {
		super(context, "javelin_history", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + HISTORY_TABLE + "(id integer primary key, url text, title text, timestamp integer);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading does not migrate rows: every stored history entry is discarded and the table
		// is recreated empty.
		db.execSQL("drop table if exists " + HISTORY_TABLE);
		onCreate(db);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails; the
	 * handle is closed after each insert.
	 */
	public long insert(HistoryEntry entry) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("url", entry.getUrl());
		contentValues.put("title", entry.getTitle());
		contentValues.put("timestamp", entry.getTimestamp());

		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert(HISTORY_TABLE, null, contentValues);
		db.close();

		return id;
	}

	/**
	 * Removes rows whose timestamp is strictly greater than a cutoff set by period, compared with
	 * HistoryUtil's constants, so only the most recent span is cleared.
	 */
	public void deleteRecent(int period) {
		long now = AppUtils.currentTimeSeconds();
		// Unknown periods keep cutoff 0, so rows with a timestamp of 0 or less survive even the
		// delete-everything case.
		Long cutoff = new Long(0);

		// entries newer than the chosen cutoff are removed; any other period removes everything
		switch (period) {
			case HistoryUtil.ONE_HOUR:
				// Example: with now = 1,000,000 and ONE_DAY, the cutoff is 913,600, which is
				// 86,400 seconds earlier.
				cutoff = now - 60 * 60;
				break;
			case HistoryUtil.ONE_DAY:
				cutoff = now - 60 * 60 * 24;
				break;
			case HistoryUtil.ONE_WEEK:
				// Example: with now = 1,000,000, ONE_WEEK gives 1,000,000 - 604,800 = 395,200, and
				// every row after that is deleted.
				cutoff = now - 60 * 60 * 24 * 7;
				break;
			default:
				break;
		}

		SQLiteDatabase db = getWritableDatabase();
		// The cutoff is bound as a string argument rather than concatenated into the SQL.
		db.delete(HISTORY_TABLE, "timestamp>?", new String[]{cutoff.toString()});
		db.close();
	}

	/**
	 * The id is aliased as _id because Android's CursorAdapter requires that column; rows come
	 * back in no guaranteed order.
	 */
	public Cursor queryAfter(Long afterTimestamp) {
		// The value is concatenated into the SQL text, so a null afterTimestamp throws here before
		// any query runs.
		String sql = "select *, id as _id from javelin_history where timestamp > " + afterTimestamp.toString();
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, null);
	}

	/**
	 * Returns every row, newest first, as an open cursor that the caller must close.
	 */
	public Cursor queryAll() {
		String sql = "select *, id as _id from javelin_history order by timestamp desc";
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, null);
	}

	/**
	 * Matches rows whose url or title contains the keyword, or the keyword with all spaces
	 * removed. For example, "new york" yields four LIKE tests against %new york% and %newyork%; a
	 * keyword without spaces repeats the same pair.
	 */
	public Cursor search(String keyword) {
		List<String> keywords = new ArrayList<String>();

		keywords.add(keyword);
		keywords.add(keyword.replace(" ", ""));


		SQLiteDatabase db = getReadableDatabase();

		// however many ?s there are
		String whereClause = "";

		List<String> whereValues = new ArrayList<String>();
		for (String term : keywords) {

			if(whereClause.length() > 0) {
				whereClause += " or ";
			}

			// Each term adds two placeholders, so whereValues must receive exactly two values per
			// term, in the same order.
			whereClause += "url like ?";
			whereClause += " or ";
			whereClause += "title like ?";

			// 2 question marks
			whereValues.add("%" + term + "%");
			whereValues.add("%" + term + "%");
		}

		String[] whereValuesArray = new String[whereValues.size()];
		for (int i = 0; i < whereValues.size(); i++) {
			whereValuesArray[i] = whereValues.get(i);
		}

		// Unlike the other queries, this one has no _id alias; results are newest first, and the
		// caller closes the cursor.
		String sql = "select * from " + HISTORY_TABLE + " where " + whereClause + " order by timestamp desc";

		return db.rawQuery(sql, whereValuesArray);


	}

}
