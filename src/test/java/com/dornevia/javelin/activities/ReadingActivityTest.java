/*
 * Opens the reading screen on an article handed over through static Prefs fields and works its
 * controls in turn. It checks the title, body and lead image, the saved theme toggle, the saved
 * font size within its limits, sharing the article URL, hiding and showing the bar by swiping, and
 * closing with the back icon.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityTest {

    /**
     * Converts the pixel text size back to sp by dividing by scaledDensity; at a scaledDensity of
     * 2, for example, 36 px gives 18 sp.
     */
    static float sp(TextView view) {
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    static void swipe(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Only a down and an up event are sent, 100 ms apart at x 100, with no move events between
        // them. Idling the looper for a second then runs anything the gesture posted with a delay.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void showsTheFetchedPageAndItsControlsWork() throws Exception {
        // What the reading-text fetch leaves for the reading screen.
        File image = File.createTempFile("lead", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity reads these static fields when it is created, so they must be set before
        // buildActivity.
        Prefs.title = "A Title";
        Prefs.content = "<p>Body <b>text</b></p>";
        Prefs.url = "http://example.com/article";
        // A 4 by 4 PNG in a temporary file, given as a file URI, lets the lead image load from
        // local storage.
        Prefs.leadImageUrl = image.toURI().toString();

        ReadingActivity activity = Robolectric.buildActivity(ReadingActivity.class, new Intent()).setup().get();
        assertEquals("A Title", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        // The bold tag is dropped from the rendered text; trim removes whitespace the paragraph
        // markup can leave around it.
        assertEquals("Body text", ((TextView) activity.findViewById(R.id.main_text)).getText().toString().trim());
        StandIn.waitUntil(() -> activity.findViewById(R.id.article_image).getVisibility() == View.VISIBLE);

        // Theme toggle, saved.
        activity.findViewById(R.id.theme_btn).performClick();
        // One click moves the stored theme from the default 0 to 1 and switches the body to the
        // text_inverse_white colour.
        assertEquals(1, activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(PreferenceKey.READABILITY_THEME.toString(), 0));
        assertEquals(activity.getResources().getColor(R.color.text_inverse_white), activity.bodyTextView.getCurrentTextColor());

        // Font size from 18 sp up to 48 (51 would pass 50) and down to 12 (9 would pass 12), saved.
        for (int i = 0; i < 12; i++) activity.findViewById(R.id.increase_font_btn).performClick();
        // The 0.01 tolerance absorbs rounding from converting the pixel size back to sp.
        assertEquals(48f, sp(activity.bodyTextView), 0.01f);
        for (int i = 0; i < 12; i++) activity.findViewById(R.id.decrease_font_btn).performClick();
        assertEquals(12f, sp(activity.bodyTextView), 0.01f);
        assertEquals(12f, activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getFloat(PreferenceKey.READABILITY_BODY_FONT_SIZE_IN_SP.toString(), 0), 0.01f);

        // Share the page's URL.
        activity.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://example.com/article", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("A Title", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // Swipe up hides the bar, swipe down shows it again.
        View scroll = activity.findViewById(R.id.scrollview);
        // A finger moving from y 800 to y 200 is an upward swipe and hides the bar; the reverse
        // shows it again.
        swipe(scroll, 800, 200);
        assertEquals(View.GONE, activity.actionBar.getVisibility());
        swipe(scroll, 200, 800);
        assertEquals(View.VISIBLE, activity.actionBar.getVisibility());

        activity.findViewById(R.id.icon_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
