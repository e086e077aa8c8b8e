/*
 * Animates progress bars per tag on a 0 to 1000 scale, while callers pass percentages from 0 to
 * 100. Four unsynchronised static maps keyed by tag are shared with the listener classes.
 * animators holds the fast animator and pendingAnimators the slow follow-up. progressValues holds
 * the last requested percent and displayedProgress the last value drawn. An intermediate step
 * fills 70% of the gap in 100 ms, then ChainedAnimatorListener starts a 1000 ms animator for the
 * rest. Reaching 100 animates to 1000, and then resetProgress clears everything for the tag.
 */
package com.dornevia.javelin.common;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class ProgressAnimator {
    static Map animators = new HashMap();
    static Map pendingAnimators = new HashMap();
    static Map progressValues = new HashMap();
    static Map displayedProgress = new HashMap();

    /**
     * Jumps without animation. Both 0 and 100 show an empty bar, and other values show value*10,
     * so 42 shows 420. progressValues still records the percent, so a later animateProgressTo
     * needs a larger value to move the bar.
     */
    public static void setProgressImmediate(String tag, ProgressBar progressBar, int toValue) {
        resetProgress(tag, progressBar);
        if (toValue == 0 || toValue == 100) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(toValue * 10);
        }

        progressValues.put(tag, new Integer(toValue));
        displayedProgress.put(tag, new Integer(toValue * 10));
    }

    public static void animateProgressTo(String tag, ProgressBar progressBar, int toValue) {
        // Zero means a new start, so the bar and all state for the tag are cleared.
        if (toValue == 0) {
            resetProgress(tag, progressBar);
            return;
        }

        if (progressValues.containsKey(tag)) {
            Integer savedValue = (Integer) progressValues.get(tag);

            // Non-advancing requests are dropped: with 40 saved, requests of 30 or 40 return here.
            if ((savedValue.intValue() >= toValue) ||
                    (savedValue == null && toValue == 100))
                return; //ignore progress that does not advance
        }

        // A finish with no recorded progress is ignored, so a bar that never started does not
        // flash full.
        if (!progressValues.containsKey(tag) && toValue == 100)
            return; //don't even bother if we don't have something saved

        //retrieve the last used animators
        ValueAnimator lastSetAnimator = null;
        if (animators.containsKey(tag))
            lastSetAnimator = (ValueAnimator) animators.get(tag);

        ValueAnimator lastSetSoftAnimator = null;
        if (pendingAnimators.containsKey(tag))
            lastSetSoftAnimator = (ValueAnimator) pendingAnimators.get(tag);

        // The new target is recorded before the old animators are cancelled, so any later call
        // compares against it.
        progressValues.put(tag, new Integer(toValue));

        //cancel previous animations if they are running
        if (lastSetAnimator != null && lastSetAnimator.isRunning()) {
            lastSetAnimator.cancel();
        }
        if (lastSetSoftAnimator != null && lastSetSoftAnimator.isRunning()) {
            lastSetSoftAnimator.cancel();
        }

        // Example: with 700 displayed, this runs 700 to 1000 in 100 ms. ProgressEndListener then
        // resets the bar to 0.
        if (toValue == 100) {
            int from = 0;
            if (displayedProgress.containsKey(tag))
                from = ((Integer) displayedProgress.get(tag)).intValue();
            ValueAnimator animator = ValueAnimator.ofInt(from, 1000);
            //animate straight to 100% and reset when done
            animator.addUpdateListener(
                    new ProgressTagListener(tag, progressBar));
            animator.addListener(
                    new ProgressEndListener(tag, progressBar));
            animator.setDuration(100);
            animators.put(tag, animator);
            animator.start();
        } else {
            //retrieve the last progress displayed
            int from = 0;
            if (displayedProgress.containsKey(tag))
                from = ((Integer) displayedProgress.get(tag)).intValue();

            //fill 70% of the way to the new value
            int toValue70 = toValue * 10;
            // Example: with 200 displayed and a request of 60, the target is 600. 200 + (int)(0.7
            // * 400) = 480, so the fast step runs 200 to 480 and the slow one runs 480 to 600.
            toValue70 = from + (int) (.70 * (toValue70 - from));

            //animate in the remaining 30% slowly after the first step
            int toValue100 = toValue * 10;
            ValueAnimator softStepAnimator = ValueAnimator.ofInt(toValue70, toValue100);
            softStepAnimator.addUpdateListener(
                    new ProgressTrackingListener(tag, progressBar));
            softStepAnimator.setDuration(1000);
            // Stored before the fast animator starts, so ChainedAnimatorListener can find it when
            // the fast step ends.
            pendingAnimators.put(tag, softStepAnimator);

            //fill to the 70% point
            ValueAnimator animator = ValueAnimator.ofInt(from, toValue70);
            animator.addUpdateListener(
                    new ProgressSmoothingListener(tag, progressBar));
            animator.addListener(
                    new ChainedAnimatorListener(tag));
            animator.setDuration(100);
            animators.put(tag, animator);
            animator.start();
        }
    }

    /**
     * After this call nothing is saved for the tag, so a following animateProgressTo(100) is
     * ignored until a smaller value arrives.
     */
    public static void resetProgress(String tag, ProgressBar progressBar) {
        cancelAnimations(tag);
        animators.remove(tag);
        displayedProgress.remove(tag);
        progressValues.remove(tag);
        pendingAnimators.remove(tag);
        progressBar.setProgress(0);
    }

    /**
     * Entries are removed before cancelling. A cancel still triggers onAnimationEnd, but
     * ChainedAnimatorListener then finds no pending animator to start. Requested and displayed
     * values are kept.
     */
    public static void cancelAnimations(String tag) {
        //retrieve the last used animators
        ValueAnimator lastSetAnimator = null;
        if (animators.containsKey(tag)) {
            lastSetAnimator = (ValueAnimator) animators.get(tag);
            animators.remove(tag);
        }
        ValueAnimator lastSetSoftAnimator = null;
        if (pendingAnimators.containsKey(tag)) {
            lastSetSoftAnimator = (ValueAnimator) pendingAnimators.get(tag);
            pendingAnimators.remove(tag);
        }
        //cancel previous animations if they are running
        if (lastSetAnimator != null && lastSetAnimator.isRunning()) {
            lastSetAnimator.cancel();
        }
        if (lastSetSoftAnimator != null && lastSetSoftAnimator.isRunning()) {
            lastSetSoftAnimator.cancel();
        }
    }
}
