/*
 * Builds each font widget with the application context and checks that its constructor leaves it a
 * typeface of its own: one that is set and is not the platform default.
 */
package com.dornevia.javelin.widgets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewsTest {
    @Test
    public void everyFontWidgetLoadsItsTypefaceFromAssets() {
        Context context = RuntimeEnvironment.getApplication();
        TextView[] views = {new LatoTextView(context), new LatoBoldTextView(context), new LatoLightTextView(context),
                new LatoCheckBox(context), new MerriweatherTextView(context), new MerriweatherBoldTextView(context),
                new MerriweatherHtmlTextView(context), new OpenSansTextView(context), new OpenSansBoldTextView(context),
                new OpenSansLightTextView(context), new OpenSansLightItalicTextView(context)};
        for (TextView view : views) {
            assertNotNull(view.getTypeface());
            // assertNotSame compares identity, so any widget that kept the Typeface.DEFAULT
            // instance fails.
            assertNotSame(Typeface.DEFAULT, view.getTypeface());
        }
    }
}
