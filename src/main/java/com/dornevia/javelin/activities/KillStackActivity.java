/*
 * Sends StackService a start request carrying a KILL_SERVICE flag set to true, then finishes at
 * once, so this activity never shows a screen and only passes the stop request along.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dornevia.javelin.services.StackService;

public class KillStackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent stackIntent = new Intent(this, StackService.class);
        stackIntent.putExtra("KILL_SERVICE", true);

        startService(stackIntent);

        finish();
    }
}
