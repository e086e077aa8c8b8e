/*
 * Follows onboarding from the browser's first run. The browser starts the onboarding screen, whose
 * five-page pager offers an adblock switch on page index 2 and a finishing button on index 4. That
 * button sets the onboarded flag, opens the browser and closes onboarding. A later browser start
 * then skips onboarding, and the same finishing button is also checked on a GorgeousFragment
 * hosted on its own.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.widgets.onboarding.GorgeousFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void firstRunShowsFivePagesAndTheLastOneOpensTheBrowserForGood() {
        BrowserActivity firstRun = Robolectric.setupActivity(BrowserActivity.class);
        // PasscodeTest.started drains the browser's started intents, so the onboarding intent is
        // found even if other screens were started first.
        Intent onboarding = PasscodeTest.started(firstRun, JavelinOnboardingActivity.class);
        assertNotNull(onboarding);
        JavelinOnboardingActivity activity = Robolectric.buildActivity(JavelinOnboardingActivity.class, onboarding)
                .setup().visible().get();
        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.onboarding_pager);
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(2, false);
        // Idling the main looper lets the pager create the page at the new index before its button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.turn_on_adblock_btn).performClick();
        assertTrue(settings.getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.white_tick).getVisibility());

        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.see_for_yourself_btn).performClick();
        assertTrue(settings.getBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), false));
        assertNotNull(PasscodeTest.started(activity, BrowserActivity.class));
        assertTrue(activity.isFinishing());

        BrowserActivity nextRun = Robolectric.setupActivity(BrowserActivity.class);
        // The onboarded flag written above persists in the preferences, so a fresh browser no
        // longer starts onboarding.
        assertNull(PasscodeTest.started(nextRun, JavelinOnboardingActivity.class));
    }

    @Test
    public void otherVersionLastPageOpensTheBrowserForGood() {
        JavelinOnboardingActivity activity = Robolectric.setupActivity(JavelinOnboardingActivity.class);
        GorgeousFragment page = new GorgeousFragment();
        // commitNow adds the fragment synchronously, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.see_for_yourself_btn).performClick();

        assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), false));
        assertNotNull(PasscodeTest.started(activity, BrowserActivity.class));
        assertTrue(activity.isFinishing());
    }
}
