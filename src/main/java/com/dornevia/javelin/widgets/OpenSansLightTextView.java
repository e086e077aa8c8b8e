/*
 * TextView that chooses its font by screen density in each of its three constructors: Open Sans
 * Light at high density and above, Open Sans Regular below.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class OpenSansLightTextView extends TextView {

    public OpenSansLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }

    public OpenSansLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public OpenSansLightTextView(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
    	// With DENSITY_HIGH at 240 dpi, a 160 dpi screen gets Regular and a 320 dpi screen gets
    	// Light. A densityDpi of exactly 240 takes the Light branch.
    	if(getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH)
    		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Open_Sans/OpenSans-Regular.ttf");
    	else
    		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Open_Sans/OpenSans-Light.ttf");
	}
    
    /**
     * The override returns TextView's own result, so layout previews and runtime both go through
     * the same constructors and font loading.
     */
    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

}
