/*
 * Touch handler for the lock screen backspace key. Pressing down swaps in the active image,
 * removes one digit and refreshes the progress indicators, and lifting restores the normal image.
 */
package com.dornevia.javelin.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornevia.javelin.R;

class LockscreenBackspaceTouchListener implements View.OnTouchListener {

    private final LockscreenActivity activity;
    private final ImageView keyView;

    LockscreenBackspaceTouchListener(LockscreenActivity activity,
                                            ImageView keyView) {
        this.activity = activity;
        this.keyView = keyView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Deletion runs on ACTION_DOWN, so each press removes one digit whether or not it is later
        // released on the key.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            keyView.setImageResource(R.drawable.lockscreen_backspace_active);
            activity.deleteDigit();
            activity.updateProgressIndicators();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            keyView.setImageResource(R.drawable.lockscreen_backspace);
        }
        // Returning true consumes every event, including the ACTION_UP that resets the image;
        // other actions, such as ACTION_MOVE, change nothing.
        return true;
    }

}
