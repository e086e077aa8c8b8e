/*
 * Supplies the five onboarding pages to a view pager, creating a new fragment whenever the pager
 * requests a position.
 */
package com.dornevia.javelin.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dornevia.javelin.widgets.onboarding.AdblockFragment;
import com.dornevia.javelin.widgets.onboarding.GorgeousJavelinFragment;
import com.dornevia.javelin.widgets.onboarding.JavelinIntroFragment;
import com.dornevia.javelin.widgets.onboarding.ReadabilityOnboardingFragment;
import com.dornevia.javelin.widgets.onboarding.StackOnboardingFragment;

class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    private final JavelinOnboardingActivity activity;

    public OnboardingPagerAdapter(JavelinOnboardingActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 1 to 4 give the stack, adblock, readability and gorgeous fragments; 0 and any
        // other value fall back to the intro, so both 0 and 7 return JavelinIntroFragment.
        return position == 1 ? new StackOnboardingFragment() :
                position == 2 ? new AdblockFragment() :
                position == 3 ? new ReadabilityOnboardingFragment() :
                position == 4 ? new GorgeousJavelinFragment() :
                new JavelinIntroFragment();
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; raising it without adding a case would show extra intro
        // pages.
        return 5;
    }

}
