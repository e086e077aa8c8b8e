/*
 * TextView that loads a regular-weight Merriweather font from the app's assets in every
 * constructor and sets it as the typeface, so views built in code or from layouts both get the
 * font.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MerriweatherTextView extends TextView {

	public MerriweatherTextView(Context context) {
		super(context);
		setTypeface(getCustomTypeFace());
	}

	/**
	 * Reads the asset anew on each call, once per view created.
	 */
	private Typeface getCustomTypeFace() {
		return Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Merriweather/Merriweather-Regular.ttf");
	}

	public MerriweatherTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getCustomTypeFace());
	}

	public MerriweatherTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(getCustomTypeFace());
	}

}
