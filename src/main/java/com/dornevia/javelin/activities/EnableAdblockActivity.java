/*
 * Presents the screen that turns on ad blocking. Two image buttons share one
 * EnableAdblockClickListener, built with this activity and an editor on the private "settings"
 * preferences, and a text link closes the screen. Two alert dialogs are built up front and kept in
 * package-access fields: one confirms ad blocking is on and offers to finish or rate the app, the
 * other reports an unsupported Android version. Pause, start and stop handling match the other
 * activities here.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

public class EnableAdblockActivity extends Activity {

	/**
	 * Package access lets the listener classes in this package reach the dialogs through the
	 * activity they are given.
	 */
	AlertDialog adblockEnabledDialog, unsupportedVersionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.enable_adblock);
		setupButtons();
		createDialogs();

	}

	private void createDialogs() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.adblock_enabled))
		.setMessage(getString(R.string.can_browse_adfree));

		// The plain Ok goes on the negative button, so the rating request takes the positive slot.
		builder.setNegativeButton("Ok", new AdblockEnabledFinishListener(this));
		builder.setPositiveButton(getString(R.string.rate_app_5stars), new OpenPlayStoreListener(this));
		adblockEnabledDialog=builder.create();

		// A fresh builder is needed so the second dialog does not inherit the first one's title,
		// message and buttons.
		builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.unsupported_version))
		.setMessage(getString(R.string.needs_at_least_android_version));

		builder.setPositiveButton("Ok", new UnsupportedVersionFinishListener(this));

		unsupportedVersionDialog = builder.create();	
	}

	private void setupButtons() {
		ImageView enableBtn1= (ImageView) findViewById(R.id.enable_adblock_btn1);
		ImageView enableBtn2=(ImageView) findViewById(R.id.enable_adblock_btn2);

		TextView goBackTV= (TextView) findViewById(R.id.go_back_textview);

		final SharedPreferences settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The editor is created once and handed to the listener uncommitted; nothing in this
		// method saves it.
		final SharedPreferences.Editor editor= settings.edit(); 

		// One listener instance serves both enable buttons, so they act the same.
		EnableAdblockClickListener enableClickListener=new EnableAdblockClickListener(this, editor);

		enableBtn1.setOnClickListener(enableClickListener);
		enableBtn2.setOnClickListener(enableClickListener);
		goBackTV.setOnClickListener(new FinishButtonListener(this));
	}

	@Override
	public void onPause() {
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);			
		editor.commit();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		com.google.a.a.a.p.a((Context) this).b(this); 		
	}

	@Override
	public void onStart() {
		super.onStart();
		com.google.a.a.a.p.a((Context) this).a(this); 
	}

}
