package com.dornevia.javelin.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Re-places the chat head after a configuration change and registers a call-state listener on
 * the first phone state change.
 */
class StackStateReceiver extends BroadcastReceiver {

    final StackService service;

    // The one call-state listener, registered once
    private PhoneStateListener callStateListener;

    StackStateReceiver(StackService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            // A ballSideZone of 20 (right edge) or 10 (left edge) moves the ball off that edge; any
            // other value goes straight to the side animation.
            if (service.ballSideZone == 20) {
                service.animateBallOffRightEdge();
            } else if (service.ballSideZone == 10) {
                service.animateBallOffLeftEdge();
            } else {
                service.animateBallToSide();
            }
        } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // We need to catch phone calls
            try {
                if (callStateListener == null) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    callStateListener = new CallStateListener(service);
                    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } catch (Exception ex) {
                // Failures are printed and swallowed, so onReceive never throws.
                ex.printStackTrace();
            }
        }
    }
}
