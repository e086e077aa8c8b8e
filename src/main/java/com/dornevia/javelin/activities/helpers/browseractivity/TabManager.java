/*
 * Keeps open tabs as a map from id to WebView, plus a display order list with the newest tab first
 * and an LRU cache of per-tab bitmaps. Tabs can be removed at once or in stages: markForRemoval
 * queues an id, removePendingTabs hides queued ids from the order, and commitPendingRemovals fully
 * deletes them and empties the queue.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.Pair;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.custom.BrowserWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TabManager {
	private Map tabs = new HashMap();
	private List tabOrder = new ArrayList();
	private List pendingRemovals = new ArrayList();
	private LruCache bitmapCache;
	private BrowserActivity activity;
    
	public TabManager(BrowserActivity activity) {
		this.activity = activity;
		
        // The cache is capped at a quarter of the heap, counted in KB; with a 256 MB heap that is
        // 262144 / 4 = 65536 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;

        bitmapCache = new LruCache(cacheSize) {
            @Override
            protected int sizeOf(Object key, Object value) {
                Bitmap bitmap = (Bitmap) ((Pair) value).second;
                // Entries are Pairs whose second element is the bitmap, sized in KB to match the
                // cap; a null bitmap counts as 0.
                return bitmap == null ? 0 : bitmap.getByteCount() / 1024;
            }
        };
	}
	
	public LruCache getBitmapCache() {
		return bitmapCache;
	}
	
	public List getTabOrder() {
		return tabOrder;
	}
	
	public void addTab(Integer tabId, BrowserWebView tab) {
		tabOrder.add(0, tabId);
		tabs.put(tabId, tab);
	}
	
	public void removeTab(Integer tabId) {
		if (tabs.containsKey(tabId)) {
			// Because tabId is an Integer, this removes by value, not by index.
			tabOrder.remove(tabId);
			
			Iterator it = tabs.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				if (entry.getKey().equals(tabId)) {
					it.remove();
				}
			}
			
			Pair cachedEntry = (Pair) bitmapCache.get(tabId);
			if (cachedEntry != null) {
				Bitmap bitmap = (Bitmap) cachedEntry.second;
				
				// The cached bitmap is recycled before its entry is dropped, so callers must stop
				// using it.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmapCache.remove(tabId);
			}

		}
	}
	
	public void removePendingTabs() {
		Iterator it = pendingRemovals.iterator();
		while (it.hasNext()) {
			Integer tab = (Integer) it.next();
			// Only the order list changes here; the WebView and bitmap remain, and pendingRemovals
			// is not cleared.
			if (tabOrder.contains(tab)) {
				tabOrder.remove(tabOrder.indexOf(tab));
			}
		}
	}
	
	public void commitPendingRemovals() {
		Iterator it = pendingRemovals.iterator();
		while (it.hasNext()) {
			Integer tab = (Integer) it.next();
			// removeTab skips ids already gone from the map, so repeated ids in the queue do no
			// further work.
			removeTab(tab);
		}
		pendingRemovals.clear();
	}

	public void markForRemoval(Integer tabId) {
		pendingRemovals.add(tabId);
	}
	
	public BrowserWebView getTab(Integer tabId) {
		if (tabs.containsKey(tabId)) {
			return (BrowserWebView) tabs.get(tabId);
		}
		return null;
	}

	public Integer generateTabId() {
		Integer tabId;
		// make sure this isn't already a tabId
		do {
			Random random = new Random();
			// Draws a value from 0 to Integer.MAX_VALUE - 1 and retries until the id is not
			// already in tabOrder.
			tabId = random.nextInt(Integer.MAX_VALUE);
		} while (tabOrder.contains(tabId));
		return tabId;
	}
}
