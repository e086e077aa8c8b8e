/*
 * Gift screen: onCreate reads GIFT_URL from the private settings preferences into giftUrl, then
 * shows either the link or a fallback message. The share button is wired only when a link exists.
 * onPause clears HAS_LEFT_APP in the same preferences file.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

/**
 * Shows the Javelin Pro gift link that the account sync stored, and shares it.
 */
public class GiftJavelinProActivity extends Activity {

    /**
     * Package-private so GiftShareClickListener can read it; it is null when the preference is
     * absent, and it is set only in onCreate.
     */
    String giftUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_javelin_pro);

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        giftUrl = settings.getString(PreferenceKey.GIFT_URL.toString(), null);

        TextView giftUrlView = (TextView) findViewById(R.id.gift_url);
        View shareBtn = findViewById(R.id.share_gift_btn);
        // Without a stored link there is nothing to share.
        if (giftUrl == null) {
            giftUrlView.setText(getString(R.string.no_gift_link));
            // GONE also drops the button from layout, leaving no empty gap.
            shareBtn.setVisibility(View.GONE);
        } else {
            giftUrlView.setText(giftUrl);
            shareBtn.setOnClickListener(new GiftShareClickListener(this));
        }
    }

    @Override
    public void onPause() {
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        // commit writes synchronously before super.onPause runs; its result is not checked.
        editor.commit();
        super.onPause();
    }
}
