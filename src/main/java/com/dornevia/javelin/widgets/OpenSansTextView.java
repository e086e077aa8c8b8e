/*
 * TextView that applies Open Sans Regular from assets in each of its three constructors. A new
 * Typeface is read from fonts/Open_Sans/OpenSans-Regular.ttf for every instance.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansTextView extends TextView {

    public OpenSansTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }

    public OpenSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public OpenSansTextView(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Open_Sans/OpenSans-Regular.ttf");
	}
    
    /**
     * Defers to TextView's result unchanged; the override adds no behavior of its own.
     */
    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

}
