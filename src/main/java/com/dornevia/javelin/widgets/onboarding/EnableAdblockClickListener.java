/*
 * Turns ad blocking on when clicked: writes the flag through the fragment's shared editor, commits
 * it synchronously, then redraws the page in its enabled state.
 */
package com.dornevia.javelin.widgets.onboarding;

import android.view.View;

import com.dornevia.javelin.common.PreferenceKey;

class EnableAdblockClickListener implements View.OnClickListener {
    final AdblockFragment fragment;

    EnableAdblockClickListener(AdblockFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.editor.putBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), true);
        this.fragment.editor.commit();
        this.fragment.updateAdblockView();
    }
}
