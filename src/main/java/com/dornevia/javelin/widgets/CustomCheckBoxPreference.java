/*
 * Checkbox preference that restyles its title and summary text and guards against a stored value
 * that isn't a boolean. onBindView walks the bound row view. TextViews whose text matches the
 * title get a dark-blue 17 sp Lato face, and those matching the summary get a blue 13 sp one.
 * setChecked removes the key when the stored value has another type, so the superclass writes the
 * boolean to a clean key, and onSetInitialValue logs a ClassCastException instead of letting it
 * propagate.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevia.javelin.R;

import java.util.ArrayList;
import java.util.List;

public class CustomCheckBoxPreference extends CheckBoxPreference{

	public CustomCheckBoxPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCheckBoxPreference(Context context) {
		super(context);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		applyTextStyles(view);
	}
	
	@Override
	public void setChecked(boolean checked) {
		try{
			// drop a stored value of the wrong type
			getPreferenceManager().getSharedPreferences().getBoolean(getKey(), false);
		}catch(ClassCastException e){
			// getBoolean throws ClassCastException when the key holds another type; commit writes
			// the removal synchronously, before super.setChecked persists the new value.
			SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
			editor.remove(getKey());
			editor.commit();
		}
		super.setChecked(checked);
	}
	
	/**
	 * Recurses through every child of a ViewGroup. A leaf TextView ends up as the only entry in
	 * its own list, so the styling loop acts at the leaves of the recursion, and views of other
	 * types are ignored.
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
	        // Matching is by text content, so when the summary equals the title, that text gets
	        // the title style.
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
	 * Reads the font from assets on each call, once for every TextView that matches.
	 */
	private Typeface getLatoTypeface(){
		return Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato/Lato-Regular.ttf");
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		try{
			super.onSetInitialValue(restoreValue, defaultValue);
		}catch(ClassCastException e){
			// Logged with the title to show which preference held the mismatched value; the
			// exception is not rethrown.
			Log.d("jerky","init value error on: "+getTitle());
			e.printStackTrace();
		}
	}

}
