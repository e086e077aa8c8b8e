/*
 * Starts StackService with the boolean extra KILL_SERVICE set to true, then finishes right away
 * without setting any layout.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dornevia.javelin.services.StackService;

public class RemoveStackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent serviceKill = new Intent(this, StackService.class);
        serviceKill.putExtra("KILL_SERVICE", true);
        startService(serviceKill);
        finish();
    }
}
