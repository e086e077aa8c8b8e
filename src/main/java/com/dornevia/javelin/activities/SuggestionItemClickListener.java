/*
 * Click handler for the autocomplete list: it resets the search state, hides the list, then acts
 * on the clicked SuggestionItem by type. History (10) and bookmark (20) entries put their URL in
 * the URL field and load it in the current tab; search entries (30) put their title in the field
 * and pass it to navigateToInput.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dornevia.javelin.activities.helpers.browseractivity.SuggestionItem;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final BrowserActivity activity;

    SuggestionItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    /*
                Handle when a suggestion item is clicked
             */
    @Override
    public void onItemClick(AdapterView parent, View v, int index, long id) {
        // The reset and hide come before the type check, so they happen even for a type that
        // matches no case.
        activity.resetSearchState();

        activity.hideAutocomplete();

        // index must be a valid position in autocompleteItems.
        SuggestionItem item = (SuggestionItem) activity.autocompleteItems.get(index);

        switch (item.getType()) {
            case 10:
                // With no current tab the URL is neither shown nor loaded; the search case below
                // has no such check.
                if (activity.getCurrentTab() != null) {
                    activity.urlEditText.setText(item.getUrl());
                    activity.loadUrl(activity.getCurrentTabId(), item.getUrl());
                 }

                break;

            case 20:
                if (activity.getCurrentTab() != null) {
                    activity.urlEditText.setText(item.getUrl());
                    activity.loadUrl(activity.getCurrentTabId(), item.getUrl());
                }

                break;

            case 30:
                activity.urlEditText.setText(item.getTitle());
                activity.navigateToInput(item.getTitle());
                break;
        }
    }
}
