/*
 * Records a finished registration by setting IS_REGISTERED to true in the activity's settings
 * editor.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;

/**
 * Callback when registration finished
 */
class RegistrationResultCallback implements Callback {

    final RegistrationCallback outer;

    RegistrationResultCallback(RegistrationCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object data) {
        outer.activity.settingsEditor.putBoolean(PreferenceKey.IS_REGISTERED.toString(), true);
        // commit writes synchronously and returns only after the preference is stored.
        outer.activity.settingsEditor.commit();
    }

    @Override
    public void onFailure(Exception e) {
        // no-op
    }

    @Override
    public void onComplete(Object data) {
        // Completion is treated as success, so it also marks the device registered; failure stores
        // nothing.
        onSuccess(data);
    }
}
