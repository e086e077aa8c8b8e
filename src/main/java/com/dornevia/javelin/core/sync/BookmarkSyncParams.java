/*
 * Builds the POST form for a bookmark upload: a fixed part id, the sync user id, the whole
 * bookmark folder serialized as JSON, and the stored merge flag as a string.
 */
package com.dornevia.javelin.core.sync;

import com.dornevia.javelin.bookmark.BookmarkFolder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class BookmarkSyncParams extends ArrayList<BasicNameValuePair> {

	final String syncUserId;
	final BookmarkFolder bookmarks;
	final String bookmarksMerged;
	
	BookmarkSyncParams(String syncUserId, BookmarkFolder bookmarks, String bookmarksMerged) {
		this.syncUserId = syncUserId;
		this.bookmarks = bookmarks;
		this.bookmarksMerged = bookmarksMerged;
		add(new BasicNameValuePair("part_id", "javelin_part"));
		add(new BasicNameValuePair("sync_user_id", syncUserId));
		// The folder must be non-null, since toJson is called on it while the list is being
		// filled.
		add(new BasicNameValuePair("bookmark_json", bookmarks.toJson().toString()));
		add(new BasicNameValuePair("bookmarks_are_merged", bookmarksMerged));
	}
}
