/*
 * Steps the body text size up by 3 sp on each click, always sets the title 18 sp above the body,
 * and saves the new body size in the browser's settings. The body view's current pixel size is
 * converted to sp via AppUtils.pixelsToSp with browser.service before the step is added.
 */
package com.dornevia.javelin.widgets;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

////////////////////////////////////////////////////////////////////////////////////////////////////
class FontSizeIncreaseClickListener implements View.OnClickListener
{
    final OverlayBrowserView browser;
    final MerriweatherHtmlTextView bodyText;
    final TextView titleText;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    FontSizeIncreaseClickListener(final OverlayBrowserView browser,
                                  final MerriweatherHtmlTextView bodyText,
                                  final TextView titleText)
    {
        this.browser = browser;
        this.bodyText = bodyText;
        this.titleText = titleText;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v)
    {
        final float bodyFontSize = bodyText.getTextSize();
        final float newFontSize = AppUtils.pixelsToSp(
                browser.service, bodyFontSize) + 3;
        final float newTitleFontSize = newFontSize + 18;

        // Very simple way to set max font size

        if(newFontSize <= 50)
        {
            // While everything is factored in sp on output, everything is factored in px on input
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newFontSize);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTitleFontSize);

            // Saving happens only inside the 50 sp ceiling: 47 becomes 50 and is stored, but from
            // 48 the step to 51 is refused, so neither the views nor the setting change.
            browser.settingsEditor.putFloat(
                    PreferenceKey.READABILITY_BODY_FONT_SIZE_IN_SP.toString(), newFontSize);
            browser.settingsEditor.apply();
        }
    }
}
