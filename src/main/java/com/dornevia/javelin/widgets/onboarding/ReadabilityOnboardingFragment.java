/*
 * Static onboarding page with no behavior beyond inflating its layout.
 */
package com.dornevia.javelin.widgets.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornevia.javelin.R;

public class ReadabilityOnboardingFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(
				R.layout.readability_onboarding, container, false);
	}
}
