/*
 * Text view built on org.a.a.e that sets Merriweather Regular in each constructor and keeps the
 * link color equal to the text color. After each call to a, stripUrlSpans swaps every URLSpan in
 * the current text for a StrippedUrlSpan over the same range. The links still act as URLSpans but
 * lose their underline.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import org.a.a.e;

public class MerriweatherHtmlTextView extends e {

    public MerriweatherHtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(getCustomTypeFace());
    }
    
    private Typeface getCustomTypeFace(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Merriweather/Merriweather-Regular.ttf");
	}

    public MerriweatherHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getCustomTypeFace());
    }

    public MerriweatherHtmlTextView(Context context) {
        super(context);
        this.setTypeface(getCustomTypeFace());
    }
    
    @Override
    public void setTextColor(int color) {
    	// Every text color change also recolors links, so links are not set apart by color.
    	super.setTextColor(color);
    	setLinkTextColor(color);
    }
    
    @Override
    public void a(String str, boolean forgiving) {
    	super.a(str, forgiving);
    	stripUrlSpans();
    }
    
    // replaces link spans with ones drawn without underline
    public void stripUrlSpans() {
        // getText() must return a Spannable here or this cast throws. The spans are collected into
        // an array first, so the loop never meets the replacements it adds, and setText applies
        // the edited text.
        Spannable s = (Spannable) getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new StrippedUrlSpan(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        setText(s);
    }
    
}
