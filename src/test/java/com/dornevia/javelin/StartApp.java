/*
 * Runs the app under Robolectric the way a manual launch would, then dumps what it shows. The url
 * system property picks the path. The launcher path builds BrowserActivity and any activity it
 * asks to start. The URL path builds StackActivity, hands the service intent it recorded to a real
 * StackService, and reads that service's windows. Time moves only through idle and frames, which
 * step the paused main looper. print and printPages walk view trees recursively, and write paints
 * the chosen view into a PNG.
 */
package com.dornevia.javelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.activities.StackActivity;
import com.dornevia.javelin.services.StackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric as a user starts it, against the stand-in servers.
 * Without a URL the launcher activity comes up (and whatever it starts, such as onboarding on the first run);
 * with -Durl=... the URL is sent as ACTION_VIEW as another app would, which reaches StackActivity and
 * StackService. Prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in servers at " + StandIn.start());
        // An absent property gives the empty string, which selects the launcher path.
        String url = System.getProperty("url", "");
        View screen = null;
        if (url.isEmpty()) {
            Activity activity = Robolectric.buildActivity(BrowserActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Two seconds of looper time let posted and delayed work run before the screen is
            // read.
            idle();
            System.out.println("title: " + activity.getTitle());
            print(activity.getWindow().getDecorView(), "  ");
            screen = activity.getWindow().getDecorView();
            // Robolectric only records the activities this one starts, so the next one is built by
            // hand from its recorded intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The screen that the launcher opened over itself, e.g. onboarding on the first run.
                System.out.println("started activity: " + next.getComponent().getClassName());
                // The class comes from the recorded component name; asSubclass throws if that
                // class is not an Activity.
                Activity opened = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                idle();
                print(opened.getWindow().getDecorView(), "  ");
                screen = opened.getWindow().getDecorView();
            }
        } else {
            // The ball animates while a page loads: frames come with the clock, 16 ms apart.
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            Activity stack = Robolectric.buildActivity(StackActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
            // Started services are also only recorded. buildService with startCommand(0, 1) runs
            // onStartCommand with no flags and start id 1.
            Intent service = shadowOf(stack).getNextStartedService();
            System.out.println("started service: " + service.getComponent().getClassName());
            StackService stackService = Robolectric.buildService(StackService.class, service).create()
                    .startCommand(0, 1).get();
            // 500 ms in 16 ms steps is 32 frames, with the loop running at t = 0, 16, ..., 496.
            frames(500);
            // This window manager holds the windows that StackService added, and printWindows
            // walks them.
            WindowManager windows = (WindowManager) stackService.getSystemService(Context.WINDOW_SERVICE);
            screen = printWindows(windows, stack);
            // A null screen means that no visible window besides the activity's own was found, so
            // the tutorial check is skipped.
            View tutorial = screen == null ? null : screen.findViewById(R.id.scrim1_button);
            if (tutorial != null) {
                // The first run's ball tutorial: the user taps through it, then the sent page opens.
                for (int button : new int[] {R.id.scrim1_button, R.id.scrim2_button, R.id.scrim3_button}) {
                    screen.findViewById(button).performClick();
                    // Each tap is followed by 300 ms of frames (19 steps of 16 ms) so the
                    // transition animates before the next tap.
                    frames(300);
                }
                // Thread.sleep lets work on other threads progress in wall time, which the paused
                // looper clock does not. frames(200) then advances the main clock by 13 frames, so
                // ten rounds give about two seconds of frames.
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(100);
                    frames(200);
                }
                System.out.println("after the tutorial:");
                screen = printWindows(windows, stack);
            }
        }
        // On the URL path with no visible service window, screen stays null and no PNG is written.
        if (screen != null) {
            write(screen);
        }
    }

    /**
     * Prints every window the shadow window manager holds and returns the last one that is shown
     * and is not the stack activity's decor view, or null if there is none.
     */
    private static View printWindows(WindowManager windows, Activity stack) {
        View shown = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            // A window with an id shows its resource entry name, and a window that is not shown is
            // marked hidden.
            System.out.println("window: " + window.getClass().getSimpleName()
                    + (window.getId() > 0 ? " " + window.getResources().getResourceEntryName(window.getId()) : "")
                    + (window.isShown() ? "" : " (hidden)"));
            print(window, "  ");
            if (!window.isShown()) {
                // print may stop early for a window that is not shown, so printPages also lists
                // the last URLs of its web views whatever their visibility.
                printPages(window, "  ");
            }
            if (window.isShown() && window != stack.getWindow().getDecorView()) {
                shown = window;
            }
        }
        return shown;
    }

    /** The pages that load in a hidden window, as the stack loads a sent link before it is opened. */
    private static void printPages(View view, String indent) {
        // Recurses through groups and reports only WebViews, ignoring visibility.
        if (view instanceof WebView) {
            System.out.println(indent + "web view (hidden): " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printPages(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void frames(long ms) {
        // Each step advances the looper by one 16 ms frame. A length that is not a multiple of 16
        // rounds up, so 300 ms runs 19 frames, or 304 ms.
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static void idle() {
        // Unlike frames, this moves the clock in a single two-second jump and runs everything due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void print(View view, String indent) {
        // A DrawerLayout child whose layout params have a nonzero gravity is a drawer. It gets one
        // line with its open state, and its contents are not walked.
        if (view.getParent() instanceof DrawerLayout
                && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != 0) {
            System.out.println(indent + "drawer: " + view.getResources().getResourceEntryName(view.getId())
                    + (((DrawerLayout) view.getParent()).isDrawerOpen(view) ? " (open)" : " (closed)"));
            return;
        }
        // An invisible or gone view hides its whole subtree from the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // At most one line per view, in this order: a WebView's URL, else non-empty text, else a
        // hint, else a content description. Children follow at the same indent.
        if (view instanceof WebView) {
            System.out.println(indent + "web view: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + " (hint): " + ((TextView) view).getHint());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void write(View view) throws Exception {
        // An unmeasured view has width or height 0, so a 480 by 800 bitmap is used in its place.
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
