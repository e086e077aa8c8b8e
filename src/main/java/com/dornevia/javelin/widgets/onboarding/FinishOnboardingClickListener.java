/*
 * Ends onboarding on click by saving the onboarded flag, starting BrowserActivity in a fresh task
 * and finishing the current activity.
 */
package com.dornevia.javelin.widgets.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.PreferenceKey;

class FinishOnboardingClickListener implements View.OnClickListener {
    final GorgeousJavelinFragment fragment;
    final SharedPreferences.Editor editor;

    FinishOnboardingClickListener(GorgeousJavelinFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    public void onClick(View view) {
        this.editor.putBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), true);
        // commit writes synchronously, so the flag is stored before the activity switch begins.
        this.editor.commit();
        Intent intent = new Intent(this.fragment.getActivity(), BrowserActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, leaving
        // BrowserActivity as the only one, so Back cannot return to onboarding.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
