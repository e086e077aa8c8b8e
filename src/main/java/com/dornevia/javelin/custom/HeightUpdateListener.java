/*
 * Applies each frame of an integer height animation to a dismissed list item by writing the
 * animated value into the view's layout params and reassigning them, which triggers the relayout.
 */
package com.dornevia.javelin.custom;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final SwipeDismissTouchListener owner;
    final ViewGroup.LayoutParams layoutParams;
    final View view;

    HeightUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams layoutParams, View dismissView)
    {
        this.owner = owner;
        this.layoutParams = layoutParams;
        this.view = dismissView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        this.layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
        this.view.setLayoutParams(layoutParams);
    }
}
