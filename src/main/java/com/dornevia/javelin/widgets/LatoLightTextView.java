/*
 * TextView that picks its font by screen density in each of its three constructors: Lato Light on
 * high-density screens and above, Lato Regular below that.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class LatoLightTextView extends TextView {

    public LatoLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }

    public LatoLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public LatoLightTextView(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
    	// DENSITY_HIGH is 240 dpi, so a 160 dpi screen gets Regular and a 320 dpi screen gets
    	// Light. A densityDpi of exactly 240 counts as high and also gets Light.
    	if(getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH)
    		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato/Lato-Regular.ttf");
    	else
    		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato/Lato-Light.ttf");
	}

}
