/*
 * URLSpan that applies the superclass link drawing state, then turns underline off, so only the
 * underline differs.
 */
package com.dornevia.javelin.widgets;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class StrippedUrlSpan extends URLSpan
{
	public StrippedUrlSpan(String url)
	{
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
