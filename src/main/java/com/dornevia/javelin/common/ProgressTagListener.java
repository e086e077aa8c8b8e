/*
 * Update listener for the run to 1000. Each frame it records the value in displayedProgress and
 * draws it, until ProgressEndListener clears the entry on finish.
 */
package com.dornevia.javelin.common;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

final class ProgressTagListener implements ValueAnimator.AnimatorUpdateListener {
    final String tag;
    final ProgressBar progressBar;

    ProgressTagListener(String tag, ProgressBar progressBar) {
        this.tag = tag;
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        ProgressAnimator.displayedProgress.put(tag, value);
        progressBar.setProgress(value.intValue());
    }
}
