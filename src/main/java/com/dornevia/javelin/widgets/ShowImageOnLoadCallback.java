/*
 * Subclasses e so that, when its method a is invoked, the held SmartImageView is set to VISIBLE.
 * The browser view and the image are both fixed at construction.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.e;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ShowImageOnLoadCallback extends e
{
    final OverlayBrowserView browser;
    final SmartImageView image;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ShowImageOnLoadCallback(final OverlayBrowserView browser, final SmartImageView image)
    {
        this.browser = browser;
        this.image = image;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void a()
    {
        // Only visibility changes here; the image content itself is not touched.
        image.setVisibility(View.VISIBLE);
    }
}
