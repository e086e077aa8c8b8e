/*
 * Update listener for the slow 1000 ms step after the fast fill. It keeps displayedProgress in
 * line with the bar, so an interrupting request starts from the drawn value.
 */
package com.dornevia.javelin.common;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

final class ProgressTrackingListener implements ValueAnimator.AnimatorUpdateListener {
    final String tag;
    final ProgressBar progressBar;

    ProgressTrackingListener(String tag, ProgressBar progressBar) {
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
