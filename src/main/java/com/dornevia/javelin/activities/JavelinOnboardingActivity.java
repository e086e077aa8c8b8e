/*
 * Onboarding host that inflates its layout and hands the ViewPager an OnboardingPagerAdapter built
 * from this activity and the support fragment manager.
 */
package com.dornevia.javelin.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dornevia.javelin.R;

/**
 * First-run pages, one OnboardingPagerAdapter page each; the last page's button ends onboarding.
 */
public class JavelinOnboardingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.javelin_onboarding);

        // The layout must be set first, or findViewById returns null and setAdapter throws.
        ViewPager pager = (ViewPager) findViewById(R.id.onboarding_pager);
        pager.setAdapter(new OnboardingPagerAdapter(this, getSupportFragmentManager()));
    }
}
