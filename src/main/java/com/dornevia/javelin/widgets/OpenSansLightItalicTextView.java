/*
 * TextView that chooses its italic font by screen density in each of its three constructors: Open
 * Sans Light Italic at high density and above, the heavier Open Sans Italic below.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class OpenSansLightItalicTextView extends TextView {

    public OpenSansLightItalicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }

    public OpenSansLightItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public OpenSansLightItalicTextView(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
		// DENSITY_HIGH is 240 dpi, so a 160 dpi screen gets OpenSans-Italic and a 320 dpi screen
		// gets OpenSans-LightItalic. Exactly 240 counts as high.
		if(getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH)
    		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Open_Sans/OpenSans-Italic.ttf");
    	else
    		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Open_Sans/OpenSans-LightItalic.ttf");
	}

}
