/*
 * Shared setup and input helpers for the stack tests: StackService is started as the app does,
 * from a link sent to StackActivity, and then driven through its views on Robolectric's paused
 * clock. openLink creates the service on the first link and feeds every link to onStartCommand;
 * openTabs and expand give tests an open stack, and tab, windows and the touch helpers reach into
 * it. Time moves only through idle, in 16 ms frames, so animations and posted work run only when a
 * helper or test calls it.
 */
package com.dornevia.javelin.services;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.dornevia.javelin.activities.StackActivity;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.widgets.OverlayBrowserView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Starts the stack the way the program does: a link sent by another app to StackActivity. */
abstract class StackTestBase {
    /**
     * The Robolectric application, used for preferences, started activities and system services.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first openLink builds it, then reused for every later link.
     */
    StackService service;

    /** The ball's loading animation runs for as long as a tab loads: frames come with the clock. */
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Sends a link as another app would; the first link creates the service. */
    void openLink(String url) {
        Robolectric.buildActivity(StackActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create();
        // StackActivity forwards the link by starting the service; the recorded start intent is
        // read back here.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(StackService.class, started).create().get();
        }
        // onStartCommand is called by hand for every link, the first included, always with startId
        // 1.
        service.onStartCommand(started, 0, 1);
        idle(10);
    }

    void stackPref(PreferenceKey key) {
        // Flags go in the "stack" preferences file under getKey, set true to mark a tooltip as
        // seen.
        app.getSharedPreferences("stack", Context.MODE_PRIVATE).edit().putBoolean(key.getKey(), true).commit();
    }

    /** Opens links with the first-run tooltips already seen and waits until their tabs exist. */
    void openTabs(String... urls) throws InterruptedException {
        stackPref(PreferenceKey.HAS_SHOWN_BROWSEBALL_TOOLTIP);
        for (String url : urls) {
            openLink(url);
        }
        // Tabs can appear from another thread, so each round sleeps 10 ms and runs 200 ms of
        // clock, up to 200 rounds (40 s of clock), until there are as many tabs as links.
        for (int i = 0; i < 200 && service.overlayBrowsers.size() < urls.length; i++) {
            Thread.sleep(10);
            idle(200);
        }
    }

    /** Advances the clock a frame at a time, so that animations run through. */
    static void idle(long ms) {
        // Each step is at most 16 ms: for 50 the steps are 16, 16, 16 and 2; zero or less runs
        // nothing.
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(Math.min(16, ms - t), TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for a reply from another thread, the clock running meanwhile. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of a 10 ms sleep and one frame; the final assert fails the test if done
        // is still false.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle(16);
        }
        assertTrue(done.call());
    }

    OverlayBrowserView tab(int index) {
        // The cast fails if the list holds a view of another type.
        return (OverlayBrowserView) service.overlayBrowsers.get(index);
    }

    /** The renderer reports the page loaded, as a WebView does to its client. */
    static void finishLoading(OverlayBrowserView tab) {
        WebView webView = tab.getWebview();
        // Reports the tab's own URL, as a finished load of that page would.
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, tab.getUrl());
        idle(50);
    }

    List<View> windows() {
        // Views currently added to the service's window manager, such as the ball, read from its
        // shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    /**
     * Set by down and read by touch, so every event of one gesture shares the same down time.
     */
    long downTime;

    void down(View view, float x, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
    }

    void move(View view, float x, float y) {
        // Each move and up comes 50 ms after the event before it, so a down then up is a 50 ms
        // tap.
        idle(50);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
    }

    void up(View view, float x, float y) {
        idle(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    void touch(View view, int action, float x, float y) {
        // Coordinates are in the view's own space, with no meta keys.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A tap on the ball, confirmed once the double-tap time has passed. */
    void tapBall() {
        down(service.circleHolder, 10, 10);
        up(service.circleHolder, 10, 10);
        // Together with the 50 ms press this runs 450 ms of clock before the test goes on.
        idle(400);
    }

    /** Opens the stack from the ball, with its first-run tooltip already seen. */
    void expand() {
        // The tooltip flag is set before the tap, so the tap opens the stack rather than a
        // tooltip.
        stackPref(PreferenceKey.HAS_SHOWN_OVERLAY_BROWSER_TOOLTIP_2);
        tapBall();
        idle(300);
    }

    /** Swipes a title bar from (x, y) by (dx, dy) in two moves. */
    void swipe(View bar, float x, float y, float dx, float dy) {
        down(bar, x, y);
        // From (100, 0) by (200, 0), the moves go to x = 200 and then x = 300, where the finger
        // lifts.
        move(bar, x + dx / 2, y + dy / 2);
        move(bar, x + dx, y + dy);
        up(bar, x + dx, y + dy);
        idle(300);
    }
}
