package com.dornevia.javelin.settings.adblock;

public class FilterLoadTask implements Runnable {

    private AdFilter loadTarget;
    final AdFilter filter;

    public FilterLoadTask(AdFilter filter, AdFilter loadTarget) {
        this.filter = filter;
        this.loadTarget = loadTarget;
    }

    /**
     * Sets the flag only after both loading and indexing finish.
     */
    @Override
    public void run() {
        loadTarget.loadRules();
        loadTarget.indexRules();
        filter.loaded = true;
    }
}
