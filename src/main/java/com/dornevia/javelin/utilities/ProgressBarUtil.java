/*
 * Smooths a progress bar so that coarse 0–100 reports become animated motion on a 0–1000 scale.
 * All state lives in static maps keyed by a caller-chosen uuid, so bars animate independently only
 * when each uses its own key. setProgress is the main entry. Each advance cancels the running
 * animations and starts a fast catch-up followed by a slow creep toward the target, while a report
 * of 100 runs to full and then clears the bar. hijackProgress and resetProgressBar set that state
 * directly.
 */
package com.dornevia.javelin.utilities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class ProgressBarUtil {

    /**
     * The catch-up covers 70% of the gap in 100 ms, and the slow animator covers the rest over one
     * second.
     */
    private static final int SLOW_ANIMATION_TIME_MS = 1000;
    private static final int CATCHUP_ANIMATION_TIME_MS = 100;

    /**
     * The animator maps hold the latest animators so they can be cancelled. distinctProgressMap
     * keeps the last accepted 0–100 report, and currentProgressOutOf1000Map keeps the value last
     * drawn, which is where the next animation starts.
     */
    static Map<String, ValueAnimator> catchupAnimatorMap = new HashMap<String, ValueAnimator>();
    static Map<String, ValueAnimator> slowAnimatorMap = new HashMap<String, ValueAnimator>();
    static Map<String, Integer> distinctProgressMap = new HashMap<String, Integer>();
    static Map<String, Integer> currentProgressOutOf1000Map = new HashMap<String, Integer>();

    /**
     * Drops any running animation and jumps the bar straight to the reported value: 40 draws 400,
     * while 0 and 100 both draw an empty bar. The report is still stored, so after a hijack with
     * 100 every later setProgress call except 0 is ignored until a reset.
     */
    public static void hijackProgress(final String uuid, final ProgressBar progressBar, int progressOutOf100) {
        resetProgressBar(uuid, progressBar);
        if (progressOutOf100 == 0 || progressOutOf100 == 100) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(progressOutOf100 * 10);
        }
        distinctProgressMap.put(uuid, new Integer(progressOutOf100));
        currentProgressOutOf1000Map.put(uuid, new Integer(progressOutOf100 * 10));
    }

    public static void setProgress(final String uuid, final ProgressBar progressBar, int progressOutOf100) {

        // A report of 0 starts a new load: all state for the uuid is cleared and the bar emptied.
        if (progressOutOf100 == 0) {
            resetProgressBar(uuid, progressBar);
            return;
        }

        // Ignore progress that does not advance past the last reported value.
        if (distinctProgressMap.containsKey(uuid)) {
            // A report at or below the stored one ends the call, so the bar only moves forward
            // within one load.
            Integer cachedProgress = distinctProgressMap.get(uuid);
            if (cachedProgress >= new Integer(progressOutOf100)) {
                return;
            } else if (cachedProgress == null) {
                if (progressOutOf100 == 100) {
                    return;
                }
            }
        }

        // If no progress has been recorded yet and a 100 is reported without
        // any intermediary updates, do nothing.
        if (!distinctProgressMap.containsKey(uuid) && progressOutOf100 == 100) {
            return;
        }

        ValueAnimator catchupAnimator = null;
        ValueAnimator slowAnimator = null;
        if (catchupAnimatorMap.containsKey(uuid)) {
            catchupAnimator = catchupAnimatorMap.get(uuid);
        }

        if (slowAnimatorMap.containsKey(uuid)) {
            slowAnimator = slowAnimatorMap.get(uuid);
        }

        // The report is stored before animating, so a repeat of the same value that arrives
        // mid-animation is dropped by the check above.
        distinctProgressMap.put(uuid, new Integer(progressOutOf100));
        // The catch-up is cancelled before the slow animator because cancelling it fires its end
        // listener, which may start the slow animator held in the map.
        if (catchupAnimator != null && catchupAnimator.isRunning()) {
            catchupAnimator.cancel();
        }

        if (slowAnimator != null && slowAnimator.isRunning()) {
            slowAnimator.cancel();
        }

        // A report of 100 animates from the last drawn value to 1000 in 100 ms. When it ends,
        // resetProgressBar clears the state and empties the bar.
        if (progressOutOf100 == 100) {
            int startProgress = 0;
            if (currentProgressOutOf1000Map.containsKey(uuid)) {
                startProgress = currentProgressOutOf1000Map.get(uuid);
            }
            int endProgress = 1000;
            catchupAnimator = ValueAnimator.ofInt(startProgress, endProgress);
            catchupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer thisProgress = (Integer)valueAnimator.getAnimatedValue();
                    currentProgressOutOf1000Map.put(uuid, thisProgress);
                    progressBar.setProgress(thisProgress);
                }
            });
            catchupAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // This also fires when the animator is cancelled. A reset that cancels it
                    // re-enters resetProgressBar, but cancelAnimations has already emptied the
                    // maps, so the second pass only sets the bar to 0 again.
                    resetProgressBar(uuid, progressBar);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            catchupAnimator.setDuration(CATCHUP_ANIMATION_TIME_MS);
            catchupAnimatorMap.put(uuid, catchupAnimator);
            catchupAnimator.start();
        } else {
            int startProgress = 0;
            if (currentProgressOutOf1000Map.containsKey(uuid)) {
                startProgress = currentProgressOutOf1000Map.get(uuid);
            }
            int endProgress = progressOutOf100 * 10;
            // For example, with 200 last drawn and a report of 60, endProgress is 600 and
            // catchupEnd is (int)(0.7*400)+200 = 480. The bar moves from 200 to 480 in 100 ms,
            // then from 480 to 600 over one second.
            int catchupEnd = (int)(0.7*(endProgress - startProgress)) + startProgress;

            slowAnimator = ValueAnimator.ofInt(catchupEnd, endProgress);
            slowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer thisProgress = (Integer)valueAnimator.getAnimatedValue();
                    currentProgressOutOf1000Map.put(uuid, thisProgress);
                    progressBar.setProgress(thisProgress);
                }
            });
            slowAnimator.setDuration(SLOW_ANIMATION_TIME_MS);

            // The slow animator is stored but not started here; the catch-up's end listener starts
            // it.
            slowAnimatorMap.put(uuid, slowAnimator);

            catchupAnimator = ValueAnimator.ofInt(startProgress, catchupEnd);
            catchupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer thisProgress = (Integer)valueAnimator.getAnimatedValue();
                    currentProgressOutOf1000Map.put(uuid, thisProgress);
                    progressBar.setProgress(thisProgress);
                }
            });
            catchupAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The slow animator is read from the map rather than captured, so if
                    // cancelAnimations removed it first, nothing starts after a cancel or reset.
                    ValueAnimator thisSlowAnimator = slowAnimatorMap.get(uuid);
                    if (thisSlowAnimator != null) {
                        thisSlowAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            catchupAnimator.setDuration(CATCHUP_ANIMATION_TIME_MS);
            catchupAnimatorMap.put(uuid, catchupAnimator);
            catchupAnimator.start();
        }
    }

    /**
     * Cancels and forgets every animator and value for the uuid and empties the bar. The next
     * non-zero report then animates from 0, while a bare 100 is ignored because no report is
     * stored.
     */
    public static void resetProgressBar(String uuid, ProgressBar progressBar) {

        Log.d("jerky", "resetting progress bar");

        cancelAnimations(uuid);
        catchupAnimatorMap.remove(uuid);
        currentProgressOutOf1000Map.remove(uuid);
        distinctProgressMap.remove(uuid);
        slowAnimatorMap.remove(uuid);

        progressBar.setProgress(0);
    }

    /**
     * Entries leave the maps before the animators are cancelled, so end listeners that fire during
     * cancel find no slow animator to start. Stored progress values are kept, so the next
     * animation starts from the last drawn value.
     */
    public static void cancelAnimations(String uuid) {
        ValueAnimator catchupAnimator = null;
        ValueAnimator slowAnimator = null;
        if (catchupAnimatorMap.containsKey(uuid)) {
            catchupAnimator = catchupAnimatorMap.get(uuid);
            catchupAnimatorMap.remove(uuid);
        }
        if (slowAnimatorMap.containsKey(uuid)) {
            slowAnimator = slowAnimatorMap.get(uuid);
            slowAnimatorMap.remove(uuid);
        }

        if (catchupAnimator != null && catchupAnimator.isRunning()) {
            catchupAnimator.cancel();
        }
        if (slowAnimator != null && slowAnimator.isRunning()) {
            slowAnimator.cancel();
        }
    }
}
