package com.dornevia.javelin.activities;

/**
 * Refreshes the list and moves its selection after the header
 */
class RefreshListRunnable implements Runnable {

    final BrowserActivity activity;

    RefreshListRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The selection moves after the data change is announced, so it applies to the new contents.
     */
    @Override
    public void run() {
        activity.suggestionAdapter.notifyDataSetChanged();
        activity.getAutocompleteView().setSelectionAfterHeaderView();
    }
}
