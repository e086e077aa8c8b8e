/*
 * Inflates an onboarding page. Once its view exists, the page wires its button to
 * FinishOnboardingClickListener and passes it an editor on the "settings" preferences file, the
 * same file AdblockFragment uses.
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

import com.dornevia.javelin.R;

public class GorgeousJavelinFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.gorgeous_javelin, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	private void initViews() {
		bindSeeForYourselfButton();
	}

	/**
	 * getView() is non-null only after onCreateView returns, which is why this runs from
	 * onViewCreated. The editor is created here and handed to the listener, which writes and
	 * commits through it.
	 */
	private void bindSeeForYourselfButton() {
		Activity activity = getActivity();
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("settings", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		ImageView seeBtn = (ImageView) getView().findViewById(
				R.id.see_for_yourself_btn);
		seeBtn.setOnClickListener(new FinishOnboardingClickListener(this, editor));
	}
}
