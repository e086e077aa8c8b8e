/*
 * Onboarding page that offers the built-in ad blocker and shows whether it is on, read from the
 * ADBLOCK_ENABLED flag in the "settings" preferences. The host activity is stored in onAttach.
 * Setup waits for onViewCreated because it finds views through getView(). The editor created
 * during setup is shared with EnableAdblockClickListener, which writes the flag and then calls
 * updateAdblockView to switch the page.
 */
package com.dornevia.javelin.widgets.onboarding;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

public class AdblockFragment extends Fragment {
	Activity activity;
	SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_adblock, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupAdblock();
	}

	private void setupAdblock() {
		// GorgeousJavelinFragment uses the same "settings" file.
		preferences = activity.getSharedPreferences("settings", Activity.MODE_PRIVATE);
		editor = preferences.edit();

		bindEnableButton();
		updateAdblockView();
	}

	/**
	 * Shows either the enable button with its text or the tick with the enabled label, never both
	 * pairs. A missing key counts as off. It is package-private so the click listener can call it.
	 */
	final void updateAdblockView() {
		if (this.activity != null) {
			ImageView adblockBtn = (ImageView) getView().findViewById(
					R.id.turn_on_adblock_btn);
			TextView builtInAd = (TextView) getView().findViewById(
					R.id.has_built_in_adblocker);
			ImageView tick = (ImageView) getView().findViewById(R.id.white_tick);
			TextView enabled = (TextView) getView().findViewById(R.id.adblock_enabled);

			boolean isAdBlockOn = this.preferences.getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false);
			if (isAdBlockOn) {
				adblockBtn.setVisibility(View.GONE);
				builtInAd.setVisibility(View.GONE);

				tick.setVisibility(View.VISIBLE);
				enabled.setVisibility(View.VISIBLE);
			} else {
				adblockBtn.setVisibility(View.VISIBLE);
				builtInAd.setVisibility(View.VISIBLE);

				tick.setVisibility(View.GONE);
				enabled.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binding needs both the attached activity and the created view, so it runs only from
	 * setupAdblock.
	 */
	private void bindEnableButton() {
		if (activity != null) {
			ImageView adblockBtn = (ImageView) getView().findViewById(R.id.turn_on_adblock_btn);
			adblockBtn.setOnClickListener(new EnableAdblockClickListener(this));
		}
	}
}
