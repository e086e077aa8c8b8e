/*
 * Holds one visited page's url, title and timestamp, and converts it to text or a JSON object
 * string. Equality and hashing use those three fields only, so rowId never affects them.
 */
package com.dornevia.javelin.history;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryEntry {

	String url;
	String title;
	long timestamp;
	long rowId;

	public HistoryEntry() {
	}

	public HistoryEntry(String url, String title, long timestamp) {
		this.url = url;
		this.title = title;
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "History{" +
				"id=" + rowId +
				", url='" + url + '\'' +
				", title='" + title + '\'' +
				", timestamp=" + timestamp +
				'}';
	}

	/**
	 * rowId is left out; a JSONException is only printed, and the JSON built so far is still
	 * returned. Per org.json, a null url or title omits that key.
	 */
	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("url", url);
			jsonObject.put("title", title);
			jsonObject.put("timestamp", timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Compares timestamp, title and url with null-safe checks, matching the fields hashCode uses.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		HistoryEntry that = (HistoryEntry) o;

		return timestamp == that.timestamp &&
				(title != null ? title.equals(that.title) : that.title == null) &&
						(url != null ? url.equals(that.url) : that.url == null);

	}

	@Override
	public int hashCode() {
		int result = url != null ? url.hashCode() : 0;
		result = 31 * result + (title != null ? title.hashCode() : 0);
		// Folds the 64-bit timestamp into an int by XOR-ing its upper and lower halves.
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		return result;
	}
}
