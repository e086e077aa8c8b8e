/*
 * TextView that uses Merriweather Bold from assets, applied in each of its three constructors. The
 * private font loader sits between the constructors and is called only from them, creating a new
 * Typeface for each instance.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MerriweatherBoldTextView extends TextView {

    public MerriweatherBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Merriweather/Merriweather-Bold.ttf");
	}

    public MerriweatherBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public MerriweatherBoldTextView(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
}
