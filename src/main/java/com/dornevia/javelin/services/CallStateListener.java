/*
 * Collapses the overlay when a call starts ringing, fading out its top tabs and showing the browse
 * ball.
 */
package com.dornevia.javelin.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final StackService service;

    CallStateListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Idle and off-hook changes are ignored, and a hidden overlay is left alone.
        if (state ==TelephonyManager.CALL_STATE_RINGING) {
            if (service.isOverlayVisible()) {
                service.fadeOutTopTabs();
                service.showBrowseBall();
            }
        }
    }
}
