/*
 * Drives the floating stack service through the helpers of StackTestBase: links arriving from
 * other apps, the first-run tutorial, dragging and dropping the ball, expanding the stacked tabs
 * and gesturing on them, the load badge, system broadcasts and the ways the service ends. Tests
 * act through simulated touches, clicks, broadcasts and looper idling, then read the service's
 * fields and windows, the toasts shown and the settings and stack preference files. Idling after
 * each action lets animations and posted work finish before a result is read.
 */
package com.dornevia.javelin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.activities.KillStackActivity;
import com.dornevia.javelin.activities.RemoveStackActivity;
import com.dornevia.javelin.activities.StackActivity;
import com.dornevia.javelin.common.PreferenceKey;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StackServiceTest extends StackTestBase {
    /**
     * Two different addresses on one host, so two separate tabs open.
     */
    static final String URL = "http://news.example.com/story";
    static final String URL2 = "http://news.example.com/other";

    @Test
    public void linkFromAnotherAppLoadsInAHiddenTabOnce() throws Exception {
        openTabs(URL);

        // The link loads in a tab of the stack while the stack itself stays hidden; only the ball
        // shows, as its own window.
        assertEquals(1, service.overlayBrowsers.size());
        assertEquals(URL, Shadows.shadowOf(tab(0).getWebview()).getLastLoadedUrl());
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
        assertEquals(View.VISIBLE, service.browseBallView.getVisibility());
        assertTrue(windows().contains(service.browseBallView));

        // Opening the same address again adds no tab and shows the already-opened toast instead.
        openLink(URL);
        assertEquals(1, service.overlayBrowsers.size());
        assertEquals(app.getString(R.string.page_alr_opened), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheStackDisabledALinkOpensInTheBrowser() {
        // With the stack turned off, StackActivity starts no service and passes the link to
        // BrowserActivity, leaving the address in FAKE_INTENT_URL.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean(PreferenceKey.IS_JAVELIN_STACK_ENABLED.getKey(), false).commit();
        Robolectric.buildActivity(StackActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URL))).create();

        assertNull(Shadows.shadowOf(app).getNextStartedService());
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URL, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(PreferenceKey.FAKE_INTENT_URL.getKey(), null));
    }

    @Test
    public void firstRunTutorialThenTheLinksOpen() throws Exception {
        // Links opened while the tutorial is still due do not become tabs yet, and only one
        // tooltip window shows however many arrive.
        openLink(URL);
        openLink(URL2);
        // one tooltip window however many links arrive during it
        int tooltips = 0;
        for (View window : windows()) {
            if (window.findViewById(R.id.scrim1) != null) tooltips++;
        }
        assertEquals(1, tooltips);
        assertEquals(0, service.overlayBrowsers.size());

        View tooltip = windows().get(windows().size() - 1);
        // The three tutorial pages are clicked through in order, idling after each.
        for (int button : new int[] {R.id.scrim1_button, R.id.scrim2_button, R.id.scrim3_button}) {
            assertTrue(tooltip.findViewById(button).performClick());
            idle(300);
        }
        // Waits for both held links to become tabs, polling at most 200 rounds of a 10 ms sleep
        // plus idling.
        for (int i = 0; i < 200 && service.overlayBrowsers.size() < 2; i++) {
            Thread.sleep(10);
            idle(200);
        }

        // Finishing the tutorial removes its window, opens both held links and records in the
        // stack preferences that the tooltip was shown.
        assertFalse(windows().contains(tooltip));
        assertEquals(2, service.overlayBrowsers.size());
        assertTrue(app.getSharedPreferences("stack", Context.MODE_PRIVATE).getBoolean(PreferenceKey.HAS_SHOWN_BROWSEBALL_TOOLTIP.getKey(), false));
    }

    /**
     * Screen coordinates of a view's centre: its on-screen corner plus half its width and height.
     */
    int[] centre(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[] {location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    /** Drags the ball out of its place, waits for the dropzone and lets go over the given zone. */
    void dropBallOn(View zone) {
        // The first move away from the press brings up the dropzone; idling lets it appear before
        // the pointer moves to the target's centre and lets go.
        down(service.circleHolder, 100, 100);
        move(service.circleHolder, 150, 150);
        idle(500);
        int[] c = centre(zone);
        move(service.circleHolder, c[0], c[1]);
        up(service.circleHolder, c[0], c[1]);
        idle(300);
    }

    @Test
    public void draggedBallDocksToASideAndKeepsItsPlace() throws Exception {
        openTabs(URL);
        down(service.circleHolder, 100, 100);
        move(service.circleHolder, 150, 150);
        // The dropzone shows as soon as the ball is dragged.
        assertEquals(View.VISIBLE, service.dropzoneView.getVisibility());
        // Released past the left edge at x -300, the ball settles with side zone 10 and the saved
        // place is x -200, y 180, not the release point; the dropzone hides again.
        move(service.circleHolder, -300, 160);
        up(service.circleHolder, -300, 160);
        idle(700);

        assertEquals(10, service.ballSideZone);
        assertEquals(View.GONE, service.dropzoneView.getVisibility());
        assertEquals(-200, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(PreferenceKey.CHATHEAD_X.getKey(), 0));
        assertEquals(180, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(PreferenceKey.CHATHEAD_Y.getKey(), 0));
    }

    @Test
    public void ballDroppedOnOpenMovesTheStackToTheBrowser() throws Exception {
        openTabs(URL, URL2);
        dropBallOn(service.dropzoneOpen);

        // Dropping on open starts BrowserActivity, saves the tabs' addresses in opening order as a
        // JSON array in the stack preferences and empties the stack.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new JSONArray(Arrays.asList(URL, URL2)).toString(),
                app.getSharedPreferences("stack", Context.MODE_PRIVATE).getString(PreferenceKey.STACK_URLS_TO_OPEN.getKey(), null));
        assertEquals(0, service.overlayBrowsers.size());
    }

    @Test
    public void ballDroppedOnCloseClosesAllAndTheServiceWindsDown() throws Exception {
        openTabs(URL, URL2);
        dropBallOn(service.dropzoneClose);

        // Dropping on close removes all tabs and the ball window and leaves the foreground state
        // at once; the service stops itself only after a long idle.
        assertEquals(0, service.overlayBrowsers.size());
        assertEquals(0, service.overlayContainer.getChildCount());
        assertFalse(windows().contains(service.browseBallView));
        assertTrue(Shadows.shadowOf(service).isForegroundStopped());
        idle(120000);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tapOnTheBallExpandsTheStackAfterTheGestureTooltip() throws Exception {
        openTabs(URL, URL2, "http://c.example.com/", "http://d.example.com/");
        // The first tap shows a gesture tooltip instead of expanding; a first click on its image
        // leaves the stack hidden, and the second removes the tooltip and expands.
        tapBall();
        View tooltip = windows().get(windows().size() - 1);
        View image = tooltip.findViewById(R.id.tooltip_img);
        image.performClick();
        idle(300);
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
        image.performClick();
        idle(500);

        assertFalse(windows().contains(tooltip));
        assertEquals(View.VISIBLE, service.overlayContainer.getVisibility());
        // Of four tabs only the front three are shown, the front one fully opaque, and the ball
        // window is gone while the stack is open.
        for (int i = 0; i < 4; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, tab(i).getVisibility());
        }
        assertEquals(1f, tab(0).getAlpha(), 0.01f);
        assertFalse(windows().contains(service.browseBallView));

        // later taps expand at once
        tab(0).findViewById(R.id.close).performClick();
        idle(300);
        // After the close button the stack is hidden, and the tap that follows expands it again
        // with no tooltip.
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
        tapBall();
        idle(300);
        assertEquals(View.VISIBLE, service.overlayContainer.getVisibility());
    }

    @Test
    public void titleBarGesturesSwitchCloseAndMinimizeWithCountedHints() throws Exception {
        openTabs(URL, URL2, "http://c.example.com/");
        expand();
        Object front = tab(0);
        // An upward swipe on the title bar sends the front tab to the back: with three tabs, the
        // old front tab is now third.
        swipe(tab(0).getActionBarRelativeLayout(), 100, 200, 0, -60);
        assertEquals(front, tab(2));
        assertEquals(app.getString(R.string.swiped_up_to_switch), ShadowToast.getTextOfLatestToast());

        // A downward swipe closes the front tab, leaving two, and a left swipe minimizes the
        // stack; each shows its own hint toast.
        swipe(tab(0).getActionBarRelativeLayout(), 100, 100, 0, 150);
        assertEquals(2, service.overlayBrowsers.size());
        assertEquals(app.getString(R.string.swiped_down_to_close), ShadowToast.getTextOfLatestToast());

        swipe(tab(0).getActionBarRelativeLayout(), 100, 100, -150, 0);
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
        assertEquals(app.getString(R.string.swiped_left_to_minimize_stack), ShadowToast.getTextOfLatestToast());

        // each hint shows twice at most
        for (int i = 0; i < 2; i++) {
            expand();
            swipe(tab(0).getActionBarRelativeLayout(), 100, 100, 150, 0);
        }
        // The stored minimize hint count ends at 2 after three minimizing swipes, and four toasts
        // in all means the third minimize hint was not shown.
        assertEquals(3, ShadowToast.shownToastCount() - 1);
        assertEquals(2, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(PreferenceKey.STACK_MINIMIZE_TOOLTIP_TOAST_COUNT.getKey(), 0));
    }

    @Test
    public void aShortDragOfTheFrontTabSnapsBack() throws Exception {
        openTabs(URL, URL2);
        expand();
        // The front tab's top margin before the drag is its resting place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tab(0).getLayoutParams();
        int rest = params.topMargin;
        swipe(tab(0).getActionBarRelativeLayout(), 100, 100, 0, 40);

        // A downward drag of 40 is too short to close: the tab returns to its margin at full
        // opacity and both tabs remain.
        assertEquals(rest, params.topMargin);
        assertEquals(1f, tab(0).getAlpha(), 0.01f);
        assertEquals(2, service.overlayBrowsers.size());
    }

    @Test
    public void hiddenTabThatFinishesRaisesTheBadge() throws Exception {
        openTabs(URL, URL2);
        TextView badgeText = service.browseBallView.findViewById(R.id.badge_textview);
        // There is no badge before any hidden tab has finished loading.
        assertEquals(View.GONE, service.badge.getVisibility());
        Object loaded = tab(1);
        // When the second tab finishes, the badge shows 1 and that tab moves to the front;
        // expanding the stack hides the badge again.
        finishLoading(tab(1));
        idle(100);

        assertEquals(View.VISIBLE, service.badge.getVisibility());
        assertEquals("1", badgeText.getText().toString());
        assertEquals(loaded, tab(0));
        expand();
        assertEquals(View.GONE, service.badge.getVisibility());
    }

    @Test
    public void finishedTabInFrontStaysBeforeTheOneStillLoading() throws Exception {
        openTabs(URL, URL2);
        Object front = tab(0);
        // A front tab that finishes keeps its place ahead of the one still loading.
        finishLoading(tab(0));

        assertEquals(front, tab(0));
    }

    @Test
    public void rotationUndocksADockedBallWithoutRedocking() throws Exception {
        openTabs(URL);
        // Sets the ball's x and side zone directly; a configuration change then moves the zone
        // from 10 to 30, and it stays there after the animation time.
        service.chatheadParams.x = -10;
        service.ballSideZone = 10;
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(700);

        assertEquals(30, service.ballSideZone);
    }

    @Test
    public void callStateIsListenedToOnceHoweverManyPhoneStateBroadcasts() throws Exception {
        openTabs(URL);
        ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Two phone state broadcasts register one listener: the listener after the second is the
        // same object as after the first.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(100);
        PhoneStateListener first = phone.getListener();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(100);

        assertSame(first, phone.getListener());
    }

    @Test
    public void screenOffPausesRotationRedocksAndARingingCallMinimizes() throws Exception {
        openTabs(URL);
        // Screen off pauses the tab's web view, which still reads as paused after the tab finishes
        // loading; screen on resumes it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        finishLoading(tab(0));
        assertTrue(Shadows.shadowOf(tab(0).getWebview()).wasOnPauseCalled());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertTrue(Shadows.shadowOf(tab(0).getWebview()).wasOnResumeCalled());

        // With zone 30 at the same x, a configuration change after the screen came back gives zone
        // 10, the reverse of the rotation test.
        service.chatheadParams.x = -10;
        service.ballSideZone = 30;
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(700);
        assertEquals(10, service.ballSideZone);

        // With the stack expanded, the first phone broadcast starts listening, and a ringing call
        // then hides the stack and brings the ball window back.
        expand();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(10);
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(300);
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
        assertTrue(windows().contains(service.browseBallView));
    }

    @Test
    public void notificationTapEndsTheService() throws Exception {
        openTabs(URL);
        // The foreground notification reads tap_to_close, and its tap intent opens
        // RemoveStackActivity.
        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.tap_to_close), notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(RemoveStackActivity.class, tap).create();
        // Robolectric records started services without running them, so the intent the activity
        // started is passed to onStartCommand by hand, after which the service has stopped itself.
        service.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 2);

        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void killStackScreenEndsTheService() throws Exception {
        openTabs(URL);
        // KillStackActivity ends the service the same way, through the start command it sends.
        Robolectric.buildActivity(KillStackActivity.class).create();
        service.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 2);

        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }
}
