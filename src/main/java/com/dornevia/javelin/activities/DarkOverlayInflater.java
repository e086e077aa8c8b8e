/*
 * Runnable that inflates the dark overlay from its ViewStub, stores the resulting layout on the
 * activity, and makes a tap on it dismiss the overlay.
 */
package com.dornevia.javelin.activities;

import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.dornevia.javelin.R;

class DarkOverlayInflater implements Runnable {
    final BrowserActivity activity;

    DarkOverlayInflater(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewStub stub = (ViewStub) activity.findViewById(R.id.dark_overlay_viewstub);
        // Must run only once per layout: inflate() replaces the stub in the view hierarchy, so the
        // stub cannot be found again afterwards.
        activity.darkOverlay = (RelativeLayout) stub.inflate();

        activity.darkOverlay.setOnClickListener(new DarkOverlayClickListener(this));

    }
}
