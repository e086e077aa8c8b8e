/*
 * Reopens the url given at construction: on the start page when no tabs remain, otherwise as a new
 * tab, followed by a tab list refresh.
 */
package com.dornevia.javelin.activities;

import android.os.Parcelable;

class UndoListener implements com.cocosw.undobar.o {
    final BrowserActivity activity;
    final String url;

    UndoListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void b(Parcelable token) {
        if (activity.tabManager.getTabOrder().size() == 0) {
            activity.hideStartPageAndLoad(this.url);
        } else {
            activity.openNewTab(this.url, true);
            activity.updateTabList();
        }
    }
}
