/*
 * Runs on a background thread, reading and indexing the rules before marking the filter loaded.
 */
package com.dornevia.javelin.settings.adblock;

public class FilterLoadTask implements Runnable {

    final AdFilter filter;

    public FilterLoadTask(AdFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadRules();
        filter.indexRules();
        filter.loaded = true;
    }
}
