package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dornevia.javelin.R;
import com.dornevia.javelin.custom.BrowserWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** Lets a drawer's slide run to its end, as the frames drawn over a second would. */
    static void settle(BrowserActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getDrawerLayout().computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithTheUrlBarAHomePageTabAndBothDrawers() throws Exception {
        StandIn.start();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.enterUrl).isShown());
        BrowserWebView tab = activity.getCurrentTab();
        assertSame(tab, ((FrameLayout) activity.findViewById(R.id.webview_holder)).getChildAt(0));
        assertEquals("http://home.browser.example", shadowOf(tab).getLastLoadedUrl());

        // The url bar's icon opens the left drawer, its menu button the right one.
        activity.findViewById(R.id.action_bar_icon).performClick();
        settle(activity);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
        activity.getDrawerLayout().closeDrawers();
        settle(activity);
        activity.findViewById(R.id.right_menu_btn).performClick();
        settle(activity);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void enterInTheUrlBarLoadsTheAddressOrSearches() throws Exception {
        StandIn.start();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);

        urlBar.requestFocus();
        urlBar.setText("example.com/page");
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.com/page", shadowOf(activity.getCurrentTab()).getLastLoadedUrl());

        urlBar.requestFocus();
        urlBar.setText("two words");
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://www.google.com/search?client=javelin&q=two+words",
                shadowOf(activity.getCurrentTab()).getLastLoadedUrl());
    }
}
