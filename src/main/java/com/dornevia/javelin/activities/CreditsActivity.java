/*
 * Shows the credits screen and makes six image views clickable, each with its own listener that is
 * given this activity. onStart and onStop make matching a and b calls on com.google.a.a.a.p with
 * this context. onPause resets HAS_LEFT_APP to false in the "settings" preferences.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

public class CreditsActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);	
		setupLinkListeners();

	}

	/**
	 * Every id looked up here must exist in the credits layout; findViewById returns null
	 * otherwise, and the setOnClickListener calls below would throw.
	 */
	private void setupLinkListeners() {
		ImageView apache20Link= (ImageView) findViewById(R.id.apache20_link);
		ImageView easylistLink=(ImageView) findViewById(R.id.easylist_link);
		ImageView unsplashLink = (ImageView) findViewById(R.id.unsplash_link);
		ImageView lightningLink=(ImageView) findViewById(R.id.lightning_link);
		ImageView flaticonLink=(ImageView) findViewById(R.id.flaticon_link);
		ImageView snacktoryLink=(ImageView) findViewById(R.id.snacktory_link);
		flaticonLink.setOnClickListener(new FlaticonCreditsClickListener(this));
		snacktoryLink.setOnClickListener(new SnacktoryCreditsClickListener(this));
		apache20Link.setOnClickListener(new ApacheLicenseClickListener(this));
		easylistLink.setOnClickListener(new AdblockListClickListener(this));
		unsplashLink.setOnClickListener(new UnsplashClickListener(this));
		lightningLink.setOnClickListener(new GithubClickListener(this));
	}


	@Override
	public void onPause() {
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);			
		// commit is synchronous, so the value is written before the activity finishes pausing.
		editor.commit();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs after super.onStop, mirroring the a call that follows super.onStart.
		com.google.a.a.a.p.a((Context) this).b(this); 		
	}

	@Override
	public void onStart() {
		super.onStart();
		com.google.a.a.a.p.a((Context) this).a(this); 
	}


}
