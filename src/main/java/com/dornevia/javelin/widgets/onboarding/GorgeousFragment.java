/*
 * Shows a layout with one image button that ends onboarding. A click saves a true onboarded flag
 * in the private "settings" preferences, starts BrowserActivity as the root of a new task and
 * finishes the hosting activity.
 */
package com.dornevia.javelin.widgets.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.utilities.SharedPrefKeys;

public class GorgeousFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(
                R.layout.gorgeous_javelin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView because initButton finds the button through getView(),
        // which is null until the view exists.
        initFragment();
    }

    private void initFragment() {
        initButton();
    }

    private void initButton() {
        final SharedPreferences settings = getActivity().getSharedPreferences("settings", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        ImageView btn = (ImageView) getView()
                .findViewById(R.id.see_for_yourself_btn);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editor.putBoolean(SharedPrefKeys.IS_JAVELIN_ONBOARDED.toString(), true);
                // commit() writes synchronously, so the flag is stored before the browser starts
                // and this activity finishes.
                editor.commit();
                Intent openBrowserIntent = new Intent(getActivity(), BrowserActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity's task, so Back from the
                // browser does not come back here.
                openBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(openBrowserIntent);
                getActivity().finish();
            }

        });
    }
}
