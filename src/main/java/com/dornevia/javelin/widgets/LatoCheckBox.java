/*
 * CheckBox whose label uses Lato Regular from assets, applied in each of its three constructors,
 * so a box from XML and one built in code look the same. The typeface is created anew for each
 * instance from fonts/Lato/Lato-Regular.ttf.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class LatoCheckBox extends CheckBox {

    public LatoCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }

    public LatoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public LatoCheckBox(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato/Lato-Regular.ttf");
	}
}
