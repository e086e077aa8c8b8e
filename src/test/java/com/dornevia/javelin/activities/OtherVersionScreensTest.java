/*
 * Checks two chains of screens. In the first, four onboarding steps each start the following step
 * from their next button, ending at SetLockscreenActivity. In the second, the full-browser trial
 * screen opens the Pro purchase screen from its trial button and closes from its go-back text.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornevia.javelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    @SuppressWarnings("unchecked")
    public void onboardingStepsLeadOneToTheNextAndEndAtThePasscode() {
        Class<?>[] steps = {OnboardingIncognitoActivity.class, OnboardingBypassActivity.class,
                OnboardingPasswordProtectedActivity.class, SetLockscreenActivity.class};
        Intent next = new Intent(RuntimeEnvironment.getApplication(), steps[0]);
        // Three iterations cover four steps: each builds step i from the intent the previous step
        // started, so the last step is only checked as a target and never built.
        for (int i = 0; i < 3; i++) {
            // The cast is unchecked because the array holds Class<?>, but every listed class is an
            // Activity.
            Activity activity = Robolectric.buildActivity((Class<Activity>) steps[i], next).setup().get();
            activity.findViewById(R.id.onboarding_next_btn).performClick();
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(steps[i + 1].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void fullBrowserTrialOpensJavelinProAndGoBackCloses() {
        EnableFullBrowserActivity activity = Robolectric.setupActivity(EnableFullBrowserActivity.class);
        activity.findViewById(R.id.start_free_trial_btn2).performClick();
        assertEquals(GoJavelinProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.go_back_textview).performClick();
        assertTrue(activity.isFinishing());
    }
}
