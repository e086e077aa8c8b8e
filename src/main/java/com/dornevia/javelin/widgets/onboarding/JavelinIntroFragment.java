/*
 * Static onboarding page that only inflates its layout.
 */
package com.dornevia.javelin.widgets.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornevia.javelin.R;

public class JavelinIntroFragment extends Fragment {
	/**
	 * The framework re-creates fragments through a public no-argument constructor.
	 */
	public JavelinIntroFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.javelin_intro, container, false);
	}
}
