/*
 * Edit-text preference that restyles TextViews in its row on each bind. Text matching the title
 * gets dark blue at 17 sp in Lato Regular, and text matching the summary gets blue at 13 sp.
 * onSetInitialValue catches a ClassCastException from restoring a stored value of another type and
 * only logs it, instead of letting it propagate.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevia.javelin.R;

import java.util.ArrayList;
import java.util.List;

public class CustomEditTextPreference extends EditTextPreference{

	public CustomEditTextPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditTextPreference(Context context) {
		super(context);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		applyTextStyles(view);
	}
	
	/**
	 * Walks the view tree depth first: a ViewGroup only recurses, a TextView lands in a
	 * one-element list that the loop below styles, and other views are ignored.
	 */
	protected void applyTextStyles(View v)
	{
	    List<TextView> textViewList = new ArrayList<TextView>();

	    if(v instanceof ViewGroup)
	    {
	        ViewGroup vg = (ViewGroup)v;
	        for(int i = 0; i < vg.getChildCount(); i++)
	        {
	            View child = vg.getChildAt(i);
	            applyTextStyles(child);
	        }
	    }
	    else if(v instanceof TextView)
	    {
	        textViewList.add((TextView)v);
	    }
	    
	    for(TextView textView: textViewList)
	    {
	        // Text equal to neither the title nor the summary keeps its existing style; a text
	        // equal to both gets the title style.
	        if(textView.getText().equals(getTitle())){
	        	textView.setTypeface(getLatoTypeface());
		        textView.setTextColor(getContext().getResources().getColor(R.color.text_dark_blue));
		        textView.setTextSize(17);
	        } else if(textView.getText().equals(getSummary())){
	        	textView.setTypeface(getLatoTypeface());
		        textView.setTextColor(getContext().getResources().getColor(R.color.text_blue));
		        textView.setTextSize(13);
	        }
	    }
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		try{
			super.onSetInitialValue(restoreValue, defaultValue);
		}catch(ClassCastException e){
			// The title is logged to identify which preference held the mismatched value.
			Log.d("jerky","init value error on: "+getTitle());
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates a new Typeface from assets on every call.
	 */
	private Typeface getLatoTypeface(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato/Lato-Regular.ttf");
	}

}
