/*
 * Keeps browsing history as rows of url, title and timestamp in one SQLite table, and offers
 * insert, time-window delete, a full listing and substring search over it. SQLiteOpenHelper
 * creates the table on first open. On a version change the table is dropped and created again, so
 * stored rows are lost. Insert and delete open the writable database and close it before
 * returning. The two query methods return open cursors that the caller must close.
 */
package com.dornevia.javelin.utilities.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.history.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: This class helps access the database to fetch the relevant
 *               history from it
 */

public class HistoryDatabaseHelper extends SQLiteOpenHelper {

	// table name
	private static final String HISTORY_TABLE_NAME = "javelin_history";
	// database name
	private static final String DATABASE_NAME = "javelin_history";
	// version
	private static final int DATABASE_VERSION = 2;

	// table create sql
	private static final String CREATE_HISTORY_TABLE_SQL = "create table "
			+ HISTORY_TABLE_NAME
			+ "(id integer primary key, url text, title text, timestamp integer);";

	// table drop sql
	private static final String DROP_HISTORY_TABLE_SQL = "drop table if exists "
			+ HISTORY_TABLE_NAME;

	// ////////////////////////////////////////////
	// constructor
	public HistoryDatabaseHelper(Context ctx) {
		// Raising DATABASE_VERSION makes the next open run onUpgrade, which wipes all stored
		// history.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_HISTORY_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped whatever the old and new versions are, and it must go first because
		// the create statement has no "if not exists" guard.
		db.execSQL(DROP_HISTORY_TABLE_SQL);
		onCreate(db);
	}

	public long addhistory(HistoryEntry entry) {
		ContentValues cv = new ContentValues();

		cv.put("url", entry.getUrl());
		cv.put("title", entry.getTitle());
		cv.put("timestamp", entry.getTimestamp());

		SQLiteDatabase db = this.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
		long id = db.insert(HISTORY_TABLE_NAME, null, cv);

		db.close();

		return id;
	}

	/**
	 * FOREVER or any unmatched period leaves point at 0, so "timestamp>0" removes every row with a
	 * positive timestamp. For ONE_HOUR with now = 10000, point is 6400, and rows newer than that
	 * are deleted. Stored timestamps must use the same seconds unit as
	 * AppUtils.currentTimeSeconds.
	 */
	public void deletehistory(int period) {
		long timestampNow = AppUtils.currentTimeSeconds();
		long secondsAnHour = 60 * 60;
		Long point = new Long(0);
		switch(period){
			case HistoryUtil.ONE_HOUR:
				point = timestampNow - secondsAnHour;
				break;
			case HistoryUtil.ONE_DAY:
				point = timestampNow - secondsAnHour * 24;
				break;
			case HistoryUtil.ONE_WEEK:
				point = timestampNow - secondsAnHour * 24 * 7;
				break;
		}
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(HISTORY_TABLE_NAME, "timestamp>?", new String[] { point.toString() });

		db.close();
	}

	/**
	 * The "_id" alias of id is the column name that Android's CursorAdapter requires.
	 */
	public Cursor getHistoryList() {
		// order by descending timestamp
		return this.getReadableDatabase().rawQuery(
				"select *, id as _id from " + HISTORY_TABLE_NAME
						+ " order by timestamp desc", null);
	}

	/**
	 * Searches for both the raw terms and the terms with spaces removed, and each gives two LIKE
	 * clauses. For "new york" the query is "url like ? or title like ? or url like ? or title like
	 * ?" with "%new york%" twice, then "%newyork%" twice. Terms are bound as arguments, but any %
	 * or _ in them still acts as a LIKE wildcard. Null terms throws.
	 */
	public Cursor searchHistory(String terms) {
		List<String> searches = new ArrayList<String>();
		searches.add(terms);
		searches.add(terms.replace(" ", ""));
		SQLiteDatabase db = this.getReadableDatabase();
		// build the where clause and its arguments
		String sql = ""; // to contain the actual SQL statement to be executed
		ArrayList<String> args = new ArrayList<String>(); // to contain the
															// arguments to be
															// substituted
		for (String searchTerm: searches) {
			// Puts " or " before every pair after the first, so the clause never starts with "or".
			if (sql.length() > 0) 
				sql += " or ";

			sql += "url like ?";
			sql += " or ";
			sql += "title like ?";
			args.add("%" + searchTerm + "%");
			args.add("%" + searchTerm + "%");

		}

		// define the array and copy
		String[] sqlArgsArr = new String[args.size()];
		for (int i = 0; i < args.size(); i++)
			sqlArgsArr[i] = args.get(i);

		Cursor cur = db.rawQuery("select * from " + HISTORY_TABLE_NAME + " where "
				+ sql + " order by timestamp desc", sqlArgsArr);
		return cur;
	}

}
