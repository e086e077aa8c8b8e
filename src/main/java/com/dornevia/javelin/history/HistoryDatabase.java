package com.dornevia.javelin.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevia.javelin.common.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabase extends SQLiteOpenHelper {
	private static final String HISTORY_TABLE = "javelin_history";

	public HistoryDatabase(Context context) {
		// Schema version 2; raising it runs onUpgrade, which discards all stored history.
		super(context, "javelin_history", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + HISTORY_TABLE + "(id integer primary key, url text, title text, timestamp integer);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades drop the existing rows rather than migrating them.
		db.execSQL("drop table if exists " + HISTORY_TABLE);
		onCreate(db);
	}

	public long insert(HistoryEntry entry) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("url", entry.getUrl());
		contentValues.put("title", entry.getTitle());
		contentValues.put("timestamp", entry.getTimestamp());

		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert(HISTORY_TABLE, null, contentValues);
		// Closed after every write; the helper reopens the connection on the next call.
		db.close();

		return id;
	}

	public void deleteOlderThan(int timePeriodIndex) {
		long now = AppUtils2.currentTimeSeconds();
		// Unknown indexes keep cutoff 0, so rows with a timestamp of 0 or less survive even the
		// delete-everything case.
		Long earliestAllowedTime = new Long(0);

		// entries newer than the chosen cutoff are removed; any other index removes everything
		switch (timePeriodIndex) {
			case 20: // hour
				// Example: with now = 1,000,000 and index 30, the cutoff is 913,600, which is
				// 86,400 seconds earlier.
				earliestAllowedTime = now - 60 * 60;
				break;
			case 30: // day
				earliestAllowedTime = now - 60 * 60 * 24;
				break;
			case 40: // week
				earliestAllowedTime = now - 60 * 60 * 24 * 7;
				break;
			default:
				break;
		}

		SQLiteDatabase db = getWritableDatabase();
		db.delete(HISTORY_TABLE, "timestamp>?", new String[]{earliestAllowedTime.toString()});
		db.close();
	}

	/**
	 * Rows come back in no fixed order. The _id alias is the column name Android cursor adapters
	 * require. The caller must close the cursor.
	 */
	public Cursor queryAfter(Long afterTimestamp) {
		String sql = "select *, id as _id from javelin_history where timestamp > " + afterTimestamp.toString();
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, null);
	}

	public Cursor queryAll() {
		String sql = "select *, id as _id from javelin_history order by timestamp desc";
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, null);
	}

	/**
	 * Matches the keyword as typed and with spaces removed against both url and title. "new york"
	 * binds "%new york%" twice and "%newyork%" twice. % and _ in the keyword act as LIKE
	 * wildcards. keyword must be non-null.
	 */
	public Cursor search(String keyword) {
		List keywords = new ArrayList();

		keywords.add(keyword);
		keywords.add(keyword.replace(" ", ""));


		SQLiteDatabase db = getReadableDatabase();

		// however many ?s there are
		String whereClause = "";

		List whereValues = new ArrayList();
		for (Object keyword1 : keywords) {

			if(whereClause.length() > 0) {
				whereClause += " or ";
			}

			whereClause += "url like ?";
			whereClause += " or ";
			whereClause += "title like ?";

			// 2 question marks
			whereValues.add("%" + keyword1 + "%");
			whereValues.add("%" + keyword1 + "%");
		}

		String[] whereValuesArray = new String[whereValues.size()];
		for (int i = 0; i < whereValues.size(); i++) {
			whereValuesArray[i] = (String) whereValues.get(i);
		}

		String sql = "select * from " + HISTORY_TABLE + " where " + whereClause + " order by timestamp desc";

		return db.rawQuery(sql, whereValuesArray);


	}

}
