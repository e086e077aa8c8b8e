package com.dornevia.javelin.custom;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link View.OnTouchListener} that makes the list items in a {@link ListView}
 * dismissable. {@link ListView} is given special treatment because by default it handles touches
 * for its list items... i.e. it's in charge of drawing the pressed state (the list selector),
 * handling list item clicks, etc.
 *
 * <p>After creating the listener, the caller should also call
 * {@link ListView#setOnScrollListener(android.widget.AbsListView.OnScrollListener)}, passing
 * in the scroll listener returned by {@link #createScrollListener()}. If a scroll listener is
 * already assigned, the caller should still pass scroll changes through to this listener. This will
 * ensure that this {@link SwipeDismissTouchListener} is paused during list view
 * scrolling.</p>
 *
 * <p>Example usage:</p>
 *
 * <pre>
 * SwipeDismissTouchListener touchListener =
 *         new SwipeDismissTouchListener(
 *                 listView,
 *                 new DismissCallback() {
 *                     public boolean canDismiss(int position) {
 *                         return true;
 *                     }
 *
 *                     public void onItemsDismissed(ListView listView, int[] reverseSortedPositions) {
 *                         for (int position : reverseSortedPositions) {
 *                             adapter.remove(adapter.getItem(position));
 *                         }
 *                         adapter.notifyDataSetChanged();
 *                     }
 *                 });
 * listView.setOnTouchListener(touchListener);
 * listView.setOnScrollListener(touchListener.createScrollListener());
 * </pre>
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
        DismissCallback callback;

        // Cached ViewConfiguration and system-wide constant values
        private int touchSlop;
        private int minFlingVelocity;
        private int maxFlingVelocity;
        private long animationDuration;

        // Fixed properties
        ListView listView;
        private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero

        // Transient properties
        List<PendingDismiss> pendingDismisses = new ArrayList<PendingDismiss>();
        int pendingAnimations = 0;
        private float downX;
        private float downY;
        private boolean swiping;
        private int dismissTranslation;
        private VelocityTracker velocityTracker;
        int downPosition;
        private View downView;
        private boolean swipeDisabled;

        /**
         * Constructs a new swipe-to-dismiss touch listener for the given list view.
         *
         * @param listView The list view whose items should be dismissable.
         * @param callback The callback to trigger when the user has indicated that she would like to
         *                 dismiss one or more list items.
         */
        public SwipeDismissTouchListener(ListView listView, DismissCallback callback) {
                ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
                touchSlop = vc.getScaledTouchSlop();
                // Scaled by 16 so only a fast fling dismisses; with a scaled minimum of 50 px/s
                // the threshold is 800 px/s.
                minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
                maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
                animationDuration = listView.getContext().getResources().getInteger(
                        android.R.integer.config_shortAnimTime);
                this.listView = listView;
                this.callback = callback;
        }

        /**
         * Enables or disables (pauses or resumes) watching for swipe-to-dismiss gestures.
         *
         * @param enabled Whether or not to watch for gestures.
         */
        public void setSwipeEnabled(boolean enabled) {
                swipeDisabled = !enabled;
        }

        /**
         * Returns an {@link android.widget.AbsListView.OnScrollListener} to be added to the {@link
         * ListView} using {@link ListView#setOnScrollListener(android.widget.AbsListView.OnScrollListener)}.
         * If a scroll listener is already assigned, the caller should still pass scroll changes through
         * to this listener. This will ensure that this {@link SwipeDismissTouchListener} is
         * paused during list view scrolling.</p>
         *
         * @see SwipeDismissTouchListener
         */
        public AbsListView.OnScrollListener createScrollListener() {
                return new DismissScrollListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
                // viewWidth stays at its initial 1 until the list has been laid out, so the width
                // is re-read on each event until then.
                if (viewWidth < 2) {
                        viewWidth = listView.getWidth();
                }

                switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                                // While disabled no tracker is obtained, so the later events of
                                // this gesture are ignored too.
                                if (swipeDisabled) {
                                        return false;
                                }

                                // Find the list item under the touch point
                                Rect rect = new Rect();
                                int childCount = listView.getChildCount();
                                int[] listViewCoordinates = new int[2];
                                listView.getLocationOnScreen(listViewCoordinates);
                                // Raw screen coordinates minus the list's screen origin give
                                // list-local coordinates, matching the children's hit rects.
                                int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                                int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                                View child;
                                for (int i = 0; i < childCount; i++) {
                                        child = listView.getChildAt(i);
                                        child.getHitRect(rect);
                                        if (rect.contains(x, y)) {
                                                downView = child;
                                                break;
                                        }
                                }
                                // A velocity tracker is created only for a row that canDismiss
                                // accepts; the other cases treat a null tracker as no gesture.
                                if (downView != null) {
                                        Log.d("jerky", "a");
                                        downX = motionEvent.getRawX();
                                        downY = motionEvent.getRawY();
                                        downPosition = listView.getPositionForView(downView);
                                        if (callback.canDismiss(downPosition)) {
                                                velocityTracker = VelocityTracker.obtain();
                                                velocityTracker.addMovement(motionEvent);
                                        } else {
                                                downView = null;
                                        }
                                }
                                // Returns false so the ListView still gets the down event for
                                // pressing and clicking.
                                return false;
                        }

                        case MotionEvent.ACTION_CANCEL: {
                                // No tracker means the gesture did not start on a dismissable row.
                                if (velocityTracker == null) {
                                        break;
                                }

                                if (downView != null && swiping) {
                                        // cancel
                                        downView.animate()
                                                .translationX(0)
                                                .alpha(1)
                                                .setDuration(animationDuration)
                                                .setListener(null);
                                }
                                velocityTracker.recycle();
                                velocityTracker = null;
                                // Leaves the listener ready for the next ACTION_DOWN; the same
                                // reset ends ACTION_UP.
                                downX = 0;
                                downY = 0;
                                downView = null;
                                downPosition = AdapterView.INVALID_POSITION;
                                swiping = false;
                                break;
                        }

                        case MotionEvent.ACTION_UP: {
                                if (velocityTracker == null) {
                                        break;
                                }

                                float deltaX = motionEvent.getRawX() - downX;
                                velocityTracker.addMovement(motionEvent);
                                // 1000 gives velocities in pixels per second, the unit of the
                                // fling limits.
                                velocityTracker.computeCurrentVelocity(1000);
                                float velocityX = velocityTracker.getXVelocity();
                                float absVelocityX = Math.abs(velocityX);
                                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                                boolean dismiss = false;
                                boolean dismissRight = false;
                                // Integer half width: a 1080 px list dismisses after a drag of
                                // more than 540 px.
                                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                                        dismiss = true;
                                        dismissRight = deltaX > 0;
                                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                                        && absVelocityY < absVelocityX && swiping) {
                                        // dismiss only if flinging in the same direction as dragging
                                        dismiss = (velocityX < 0) == (deltaX < 0);
                                        dismissRight = velocityTracker.getXVelocity() > 0;
                                }
                                // downPosition is reset to INVALID_POSITION when a dismiss batch
                                // completes, which turns this release into a cancel.
                                if (dismiss && downPosition != AdapterView.INVALID_POSITION) {
                                        // dismiss
                                        // Counts slide-outs still in flight; each height collapse
                                        // decrements it, and the batch is reported at zero.
                                        ++pendingAnimations;
                                        downView.animate()
                                                .translationX(dismissRight ? viewWidth : -viewWidth)
                                                .alpha(0)
                                                .setDuration(animationDuration)
                                                .setListener(new DismissAnimationListener(this, downView, downPosition));
                                } else {
                                        // cancel
                                        downView.animate()
                                                .translationX(0)
                                                .alpha(1)
                                                .setDuration(animationDuration)
                                                .setListener(null);
                                }
                                // The tracker must be recycled exactly once and nulled, since
                                // later cases test it for null.
                                velocityTracker.recycle();
                                velocityTracker = null;
                                downX = 0;
                                downY = 0;
                                downView = null;
                                downPosition = AdapterView.INVALID_POSITION;
                                swiping = false;
                                break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                                if (velocityTracker == null || swipeDisabled) {
                                        break;
                                }

                                velocityTracker.addMovement(motionEvent);
                                float deltaX = motionEvent.getRawX() - downX;
                                float deltaY = motionEvent.getRawY() - downY;

                                // Let the parent intercept rightward drags, keep leftward drags for ourselves
                                if (deltaX > 0) {
                                        // The parent may take over a rightward drag; a leftward
                                        // drag keeps the touch stream here.
                                        view.getParent().requestDisallowInterceptTouchEvent(false);
                                } else {
                                        view.getParent().requestDisallowInterceptTouchEvent(true);
                                }

                                // Needs more than touchSlop horizontally and a mostly horizontal
                                // path: |deltaY| under half of |deltaX|.
                                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                                        // Only a swipe to the left starts a dismiss
                                        if (deltaX < 0)
                                        {
                                                swiping = true;
                                                // In this branch it is always -touchSlop, so the
                                                // row's offset (deltaX + touchSlop) starts near zero
                                                // instead of jumping by the slop.
                                                dismissTranslation = deltaX > 0 ? touchSlop : -touchSlop;
                                                listView.requestDisallowInterceptTouchEvent(true);

                                                // Cancel ListView's touch (un-highlighting the item)
                                                MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                                                // Replaces the action while keeping the original
                                                // event's pointer index bits.
                                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                                        (motionEvent.getActionIndex()
                                                                << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                                                listView.onTouchEvent(cancelEvent);
                                                cancelEvent.recycle();
                                        }

                                }
                                // Once swiping, every move is consumed so the list neither scrolls
                                // nor clicks.
                                if (swiping) {
                                        downView.setTranslationX(deltaX - dismissTranslation);
                                        // Reaches full transparency at half the width: in a 1000
                                        // px list a 250 px drag gives alpha 0.5.
                                        downView.setAlpha(Math.max(0f, Math.min(1f,
                                                1f - 2f * Math.abs(deltaX) / viewWidth)));
                                        return true;
                                }
                                break;
                        }
                }
                return false;
        }

        /**
         * Second phase of a dismiss: collapse the row's height, then queue it for the batched
         * callback.
         */
        final void dismissView(final View dismissView, final int dismissPosition) {
                final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
                final int originalHeight = dismissView.getHeight();

                // Shrinks to 1 px, not 0; the original height goes to the end listener so the row
                // can be restored.
                ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationDuration);

                animator.addListener(new PendingDismissListener(this, originalHeight));

                animator.addUpdateListener(new HeightUpdateListener(this, lp, dismissView));

                // Queued before the animation starts so the end listener always finds it.
                pendingDismisses.add(new PendingDismiss(this, dismissPosition, dismissView));
                animator.start();
        }

}
