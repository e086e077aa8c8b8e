/*
 * Touch handler for the 3 key of the passcode keypad. On press it shows the active key image,
 * appends "3" to the entry, refreshes the progress indicators and checks the passcode. On release
 * it restores the normal image.
 */
package com.dornevia.javelin.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornevia.javelin.R;

class LockscreenKey3TouchListener implements View.OnTouchListener {

    private final LockscreenActivity activity;
    private final ImageView keyView;

    LockscreenKey3TouchListener(LockscreenActivity activity, ImageView keyView) {
        this.activity = activity;
        this.keyView = keyView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the press appends the digit and checks the passcode, so a release never counts the
        // key twice.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            keyView.setImageResource(R.drawable.lockscreen_btn_active_3);
            // The digit is appended before the indicators and the check run, so both see the entry
            // including this key.
            activity.appendDigit("3");
            activity.updateProgressIndicators();
            activity.checkPasscode();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            keyView.setImageResource(R.drawable.lockscreen_btn_3);
        }
        // Returning true consumes the gesture, which is needed to receive the ACTION_UP that
        // restores the image.
        return true;
    }

}
