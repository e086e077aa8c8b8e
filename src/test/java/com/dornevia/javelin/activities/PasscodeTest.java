/*
 * Sets a passcode from settings and then unlocks the browser with it. press feeds touch events to
 * keypad views. started, also used by OnboardingTest, pulls an activity's started intents until it
 * finds one for a given screen.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    /**
     * Sends a down and an up MotionEvent 50 ms apart at point (1,1) inside each view; performClick
     * dispatches no touch events, so keys that react to touches need this.
     */
    static void press(Activity activity, int... keys) {
        for (int key : keys) {
            View view = activity.findViewById(key);
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Each getNextStartedActivity call removes that intent from the queue, so intents skipped
        // here are gone for later calls. Intents without a component, such as implicit ones, are
        // skipped, and null means the queue ran dry.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void passcodeSetFromSettingsLocksTheBrowserOnReturn() {
        SettingsFragmentActivity settingsScreen = Robolectric.setupActivity(SettingsFragmentActivity.class);
        SharedPreferences settings = settingsScreen.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SetLockscreenActivity setScreen = Robolectric.buildActivity(SetLockscreenActivity.class,
                SettingsTest.click(settingsScreen, "set_passcode")).setup().get();

        press(setScreen, R.id.set_passwd_btn_1, R.id.set_passwd_btn_2, R.id.set_passwd_btn_3);
        setScreen.findViewById(R.id.done_setting_passcode_btn).performClick();
        // Three digits are refused: the latest dialog carries the set-passcode title and nothing
        // is stored.
        AlertDialog tooShort = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set a Passcode", shadowOf(tooShort).getTitle().toString());
        assertFalse(settings.contains(PreferenceKey.PASSCODE.toString()));

        // The first three digits are kept after the refusal, so adding 4, 5 and 6 makes 123456.
        press(setScreen, R.id.set_passwd_btn_4, R.id.set_passwd_btn_5, R.id.set_passwd_btn_6);
        setScreen.findViewById(R.id.done_setting_passcode_btn).performClick();
        assertEquals("123456", settings.getString(PreferenceKey.PASSCODE.toString(), null));
        assertNotNull(started(setScreen, BrowserActivity.class));

        // Back in the browser after the app was left: the lockscreen comes up.
        settings.edit().putBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), true)
                .putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), true).commit();
        BrowserActivity browser = Robolectric.setupActivity(BrowserActivity.class);
        Intent lock = started(browser, LockscreenActivity.class);
        assertNotNull(lock);
        LockscreenActivity lockscreen = Robolectric.buildActivity(LockscreenActivity.class, lock).setup().get();

        // The entry 123459 is checked as soon as the sixth digit arrives, without any done button,
        // and it fails.
        press(lockscreen, R.id.lockscreen_set_passwd_btn_1, R.id.lockscreen_set_passwd_btn_2,
                R.id.lockscreen_set_passwd_btn_3, R.id.lockscreen_set_passwd_btn_4,
                R.id.lockscreen_set_passwd_btn_5, R.id.lockscreen_set_passwd_btn_9);
        assertEquals("Incorrect passcode..", ShadowToast.getTextOfLatestToast());
        assertNull(started(lockscreen, BrowserActivity.class));

        press(lockscreen, R.id.lockscreen_set_passwd_btn_back);
        // The wrong entry is not cleared: back removes only the 9, leaving 12345, and pressing 6
        // then gives the stored 123456.
        assertEquals("12345", lockscreen.enteredPin);
        press(lockscreen, R.id.lockscreen_set_passwd_btn_6);
        Intent unlocked = started(lockscreen, BrowserActivity.class);
        assertNotNull(unlocked);
        // HAS_LEFT_APP is read with a default of true, so the assertion below fails unless the key
        // is present and set to false.
        assertTrue((unlocked.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(settings.getBoolean(PreferenceKey.HAS_LEFT_APP.toString(), true));
    }
}
