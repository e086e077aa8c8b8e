/*
 * Steps the body text size down by 3 sp on each click, always sets the title 18 sp above the body,
 * and saves the new body size in the browser's settings. The body view's current size is read in
 * pixels and converted to sp through AppUtils.pixelsToSp with browser.service before the step is
 * taken.
 */
package com.dornevia.javelin.widgets;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

////////////////////////////////////////////////////////////////////////////////////////////////////
class FontSizeDecreaseClickListener implements View.OnClickListener{
    final OverlayBrowserView browser;
    final MerriweatherHtmlTextView bodyText;
    final TextView titleText;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    FontSizeDecreaseClickListener(final OverlayBrowserView browser,
                                  final MerriweatherHtmlTextView bodyText,
                                  final TextView titleText)
    {
        this.browser = browser;
        this.bodyText = bodyText;
        this.titleText = titleText;
    }

    @Override
    public void onClick(View v) {
        final float bodyFontSize = bodyText.getTextSize();
        final float newFontSize = AppUtils.pixelsToSp(
                browser.service, bodyFontSize) - 3;
        final float newTitleFontSize = newFontSize + 18;

        // Very simple way to set min font size

        if(newFontSize >= 12)
        {
            // While everything is factored in sp on output, everything is factored in px on input
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newFontSize);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTitleFontSize);

            // Only an accepted size is applied and saved: a body at 15 sp becomes 12 and is kept,
            // while one at 14 would become 11, fall below the 12 floor, and leave both views and
            // the setting untouched.
            browser.settingsEditor.putFloat(
                    PreferenceKey.READABILITY_BODY_FONT_SIZE_IN_SP.toString(), newFontSize);
            browser.settingsEditor.apply();
        }
    }
}
