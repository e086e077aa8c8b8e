/*
 * Builds a plain-text ACTION_SEND with the incoming title as subject and URL as text, starts a
 * chooser for it, then finishes so no screen of its own stays behind. A missing extra goes into
 * the share intent as null.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the page the stack hands over ("url" and "title" extras) through the system chooser, then
 * closes.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("title"));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("url"));
        startActivity(Intent.createChooser(shareIntent, "Share URL"));
        // finish runs as soon as startActivity returns, before the user picks a target; the
        // chooser carries on by itself.
        finish();
    }
}
