/*
 * TextView that sets its typeface to Lato Bold from assets in each of its three constructors, so
 * inflated and code-created instances match. createFromAsset runs on each construction and reads
 * fonts/Lato/Lato-Bold.ttf, which must be present in the app's assets.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LatoBoldTextView extends TextView {

    public LatoBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }

    public LatoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public LatoBoldTextView(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato/Lato-Bold.ttf");
	}

}
