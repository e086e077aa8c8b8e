/*
 * Pauses swipe-to-dismiss on the owning listener while the user drags the list to scroll, and
 * resumes it in the idle and fling states; per-frame scroll callbacks are ignored.
 */
package com.dornevia.javelin.custom;

import android.widget.AbsListView;

class DismissScrollListener implements AbsListView.OnScrollListener
{
    final SwipeDismissTouchListener touchListener;

    DismissScrollListener(SwipeDismissTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState)
    {
        touchListener.setSwipeEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
