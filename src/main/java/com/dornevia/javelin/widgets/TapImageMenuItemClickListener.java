/*
 * Turns a popup menu choice into a replayed tap whose resulting URL load the choice then acts on.
 * On a click it swaps the browser's WebViewClient for a TapImageWebViewClient bound to this
 * listener and the chosen item, shows a long toast asking the user to tap the image again, then
 * dispatches a synthetic down and up tap at the stored event's coordinates so the new client sees
 * any load that tap starts.
 */
package com.dornevia.javelin.widgets;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

////////////////////////////////////////////////////////////////////////////////////////////////////
class TapImageMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    final OverlayBrowserView browser;
    final String url;
    final MotionEvent event;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    TapImageMenuItemClickListener(final OverlayBrowserView browser,
                                  final String url,
                                  final MotionEvent event)
    {
        this.browser = browser;
        this.url = url;
        this.event = event;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        browser.webview.setWebViewClient(new TapImageWebViewClient(this, item));
        AppUtils.showToast(browser.getContext(),
                browser.getContext().getString(R.string.tap_image_again), Toast.LENGTH_LONG);

        dispatchTapEvents(event);
        return true;
    }

    public void dispatchTapEvents(final MotionEvent event)
    {
        // Each synthetic event uses metaState 0 and is recycled right after dispatch to return it
        // to MotionEvent's pool; the up event's event time is 300 ms past its down time, so the
        // pair reads as one tap.
        MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, event.getX(), event.getY(), 0);
        browser.webview.dispatchTouchEvent(downEvent);
        downEvent.recycle();

        // Follow with an 'UP' action to complete the tap
        MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 300, MotionEvent.ACTION_UP, event.getX(), event.getY(),
                0);
        browser.webview.dispatchTouchEvent(upEvent);
        upEvent.recycle();
    }
}
