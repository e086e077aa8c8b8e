/*
 * List preference with the same title and summary restyling as the other custom preferences, plus
 * recovery from a stored value that is not a String. setValue first probes the key with getString
 * and removes the key if that throws ClassCastException, then stores the new value.
 * onSetInitialValue catches the same exception during restore and calls setValue with the default,
 * so the default string is written in place of the bad entry.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevia.javelin.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListPreference extends ListPreference{

	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListPreference(Context context) {
		super(context);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		applyTextStyles(view);
	}
	
	/**
	 * ClassCastException from a mismatched stored value is logged, and setValue removes that value,
	 * so the default applies from the next start.
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		try{
			super.onSetInitialValue(restoreValue, defaultValue);
		}catch(ClassCastException e){
			Log.d("jerky","init value error on: "+getTitle());
			e.printStackTrace();
			// defaultValue must be a String or null, or this cast throws.
			setValue((String) defaultValue);
		}
	}
	
	@Override
	public void setValue(String value) {
		try{
			// drop a stored value of the wrong type
			getPreferenceManager().getSharedPreferences().getString(getKey(), "");
		}catch(ClassCastException e){
			// The removal is committed before super.setValue, so the new string is persisted to a
			// key that no longer holds a value of another type.
			SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
			editor.remove(getKey());
			editor.commit();
		}
		super.setValue(value);
	}
	
	/**
	 * The same depth-first restyling as the other custom preferences: recursion reaches each leaf
	 * TextView, which is styled by matching its text against the title or the summary.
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
	        // The title style wins when the title and summary text are equal, since the summary
	        // check is an else branch.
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
	
	/**
	 * Loads the typeface from assets anew for each styled TextView.
	 */
	private Typeface getLatoTypeface(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato/Lato-Regular.ttf");
	}

}
