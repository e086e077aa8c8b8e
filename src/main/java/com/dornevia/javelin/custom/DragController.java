package com.dornevia.javelin.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Drives drag, hover and sort for a DragHoverDropListView. It floats a bitmap copy of the touched
 * row in its own window and reports row positions to the list's listeners.
 */
public class DragController {

    private boolean dragging;
    private View originView;
    private View dragView;
    private WindowManager.LayoutParams dragParams;
    private int originPosition;
    private int relativePosition;
    private final DragHoverDropListView listView;
    private int originY;
    private int savedCacheColorHint;
    private int hoveredPosition;

    private Handler scrollHandler;
    private final int scrollDistance;
    private int scrollTarget;
    boolean scrolling;
    private int lastExitPosition;

    public DragController(DragHoverDropListView listView) {
        this.listView = listView;
        scrolling = false;
        // INVALID_POSITION means nothing is hovered; stopDrag checks for it.
        hoveredPosition = AdapterView.INVALID_POSITION;

        DisplayMetrics dm = listView.getContext().getResources().getDisplayMetrics();
        // Pixels per auto-scroll step shrink as density grows: density 2.0 gives 100, density 0.5
        // gives 400.
        scrollDistance = (int)(200 / dm.density);
    }

    public void handleTouch(MotionEvent ev) {
        // Other actions are ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tryStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onDragRelease(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onDragMove(ev);
                break;
        }
    }
    
    /**
     * Generate a dragged image
     */
    public static View createDragImage(Context context, View view) {
        // The bitmap is copied before the cache is turned off, because disabling the cache
        // releases its bitmap.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        ImageView viewImage = new ImageView(context);
        viewImage.setPadding(0, 0, 0, 0);
        viewImage.setImageBitmap(bitmap);
        viewImage.setLayoutParams(new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));

        return viewImage;
    }
    
    /**
     * Add a drag view with position
     * 
     * @param view Dragged view 
     * @param x X position of the dragged view
     * @param y Y position of the dragged view
     * @return Layout params of the added view
     */
    private WindowManager.LayoutParams addDragView(View view, int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through to the list, which keeps receiving the move and
        // up events that drive the drag.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSPARENT;
        params.windowAnimations = 0;

        // The image lives in a separate window above the list until removeDragView takes it out.
        getWindowManager().addView(view, params);

        return params;
    }

    /**
     * Get the WindowManager
     */
    private WindowManager getWindowManager() {
        return ((WindowManager)listView.getContext().getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * Try to start dragging if ACTION_DOWN
     * 
     * @param ev MotionEvent
     */
    private void tryStartDrag(MotionEvent ev) {
        // The handle test rejects headers, footers and empty space, so startDrag only runs on a
        // real row.
        if (isInDragHandle(ev, listView.getViewIdToInitiateDragging())) {
            startDrag(ev);
        }
    }
    
    /**
     * Starting dragging
     * 
     * @param ev MotionEvent
     */
    private void startDrag(MotionEvent ev) {
        // keep the parents from intercepting the touch events
        listView.requestDisallowInterceptTouchEvent(true);

        originPosition = getDragPosition(ev); // get the initial position of drag item
        // Listeners get positions without headers: with 2 headers, list position 5 is reported as
        // 3.
        relativePosition = originPosition - listView.getHeaderViewsCount();
        originView = getChildForPosition(originPosition);

        savedCacheColorHint = listView.getCacheColorHint(); // save the original color hint
        listView.setCacheColorHint(Color.TRANSPARENT); // set the color hint to transparent while dragging the image

        // generate and position the drag image
        dragView = DragController.createDragImage(listView.getContext(), originView);
        originY = getScreenY(originView);
        // The image starts at the list's left edge and the row's top, so it covers the row it was
        // made from.
        dragParams = addDragView(dragView, getScreenX(listView), originY);

        lastExitPosition = relativePosition;
        hoveredPosition = relativePosition;
        dragging = true;

        listView.getDraggableListener().onDragStart(relativePosition);
    }

    /**
     * Continue to initiate dragging
     * 
     * @param ev MotionEvent
     */
    private void continueDrag(MotionEvent ev) {
        // The row stays hidden while its image is moved around.
        if (originView.getVisibility() != View.INVISIBLE) {
            originView.setVisibility(View.INVISIBLE);
        }

        // This reduces to rawY - height / 2, centring the image on the finger: rawY 500, height 80
        // gives y 460.
        int y = (int)(ev.getRawY() - originY + (originY - originView.getHeight() / 2));
        moveDragView(dragView, dragParams, y);

        int scrollZone = getScrollZone(ev);
        if (scrollZone == 0) {
            scrollList(200);
        } else if (scrollZone == 100) {
            scrollList(400);
        } else {
            scrollList(0);
        }

        Log.d("jerky", "---");
        // Signed distance in rows from the starting row: negative above, positive below.
        float hoverOffset = getHoverOffset();
        int newHoverPosition = hoveredPosition;

        boolean hoverEventOccured = false;
        if (hoverOffset > 0) {
            // Shifting by half a row measures from the middle of the dragged image rather than its
            // edge.
            hoverOffset -= 0.5f;
            Log.d("jerky", "hover down: " + hoverOffset);

            // Example: hoverOffset 1.8 becomes 1.3; from row 4 this gives ceil(5.3) = 6, fraction
            // 0.3.
            int positionOfItemUnderTheMiddleOfDraggedView = (int) Math.ceil(originPosition + hoverOffset);
            float offset = hoverOffset - (float) Math.floor(hoverOffset);
            Log.d("jerky", "offset: " + offset);

            // Ignore the headers
            positionOfItemUnderTheMiddleOfDraggedView -= listView.getHeaderViewsCount();

            // Only fractions strictly between 0.2 and 0.8 count as a hover, so rows near a
            // boundary are not hovered.
            if (listView.getHoverListener() != null && offset > 0.2 && offset < 0.8) {
                newHoverPosition = positionOfItemUnderTheMiddleOfDraggedView;
                hoverEventOccured = true;
                Log.d("jerky", "hover reached: " + newHoverPosition);
            }

        } else if (hoverOffset < 0) {
            hoverOffset += 0.5f;
            Log.d("jerky", "hover up: " + hoverOffset);

            // Example: hoverOffset -1.7 becomes -1.2; from row 4 this gives floor(2.8) = 2,
            // fraction 0.2, which is not a hover.
            int positionOfItemUnderTheMiddleOfDraggedView = (int) Math.floor(originPosition + hoverOffset);
            float offset = Math.abs(hoverOffset);
            offset = offset - (float) Math.floor(offset);
            Log.d("jerky", "offset: " + offset);

            // Ignore the headers
            positionOfItemUnderTheMiddleOfDraggedView -= listView.getHeaderViewsCount();

            if (listView.getHoverListener() != null && offset > 0.2 && offset < 0.8) {
                newHoverPosition = positionOfItemUnderTheMiddleOfDraggedView;
                hoverEventOccured = true;
                Log.d("jerky", "hover reached: " + newHoverPosition);
            }
        }

        // The range runs from 0 to the last row without headers and footers; anything outside it
        // sends no events.
        if (newHoverPosition > listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount() - 1 || newHoverPosition < 0) {
            return;
        }

        Log.d("jerky", "currently hovered: " + hoveredPosition);
        Log.d("jerky", "lastExit: " + lastExitPosition);

        // Without a hover listener the position never changes, so only the last branch is reached.
        if (newHoverPosition != hoveredPosition) {
            Log.d("jerky", "giving hover: " + newHoverPosition);

            listView.getHoverListener().onHoverEnter(newHoverPosition);
            hoveredPosition = newHoverPosition;

            // The previous row gets its exit only after the new row has its enter.
            if (hoveredPosition != lastExitPosition) {
                Log.d("jerky", "giving hover exit: " + lastExitPosition);
                listView.getHoverListener().onHoverExit(lastExitPosition);
                lastExitPosition = hoveredPosition;
            }
        } else if (hoverEventOccured) {
            Log.d("jerky", "plop 1: " + hoveredPosition);
            listView.getHoverListener().onHoverEnter(hoveredPosition);
        } else if (listView.getHoverListener() != null) {
            Log.d("jerky", "plop 2: " + hoveredPosition);
            listView.getHoverListener().onHoverExit(hoveredPosition);
        }
    }

    /**
     * Get the hover offset when dragging while initiating dragging
     * @return Offset of hovered item
     */
    private float getHoverOffset() {
        // Whole rows passed count 1 each; the row reached adds the fraction overlapped. Only
        // visible children are walked, so the value stops at the first or last visible row.
        int screenY = getScreenY(originView);
        int height = originView.getHeight();
        int dragViewY = this.dragParams.y;

        float offset = 0;

        // this means the dragged view is above the original view
        if (dragViewY < screenY) {
            for (int i = originPosition - 1; i >= listView.getFirstVisiblePosition(); i--) {

                View currentChild = listView.getChildAt(i - listView.getFirstVisiblePosition());
                if (currentChild == null) {
                    break;
                }

                int currentChildTop = getScreenY(currentChild);
                int currentChildHeight = currentChild.getHeight();
                int currentBottom = currentChildTop + currentChildHeight;

                // Zero-height rows are skipped so the division below never has a zero divisor.
                if (currentChildHeight == 0) {
                    continue;
                }
                if (dragViewY >= currentChildTop) {
                    // Example: child top 100, height 50, image top 120 gives (150 - 120) / 50 =
                    // 0.6 subtracted.
                    offset -= (currentBottom - dragViewY) / ((float) currentChildHeight);
                    break;
                }
                offset -= 1.0f;
            }
        } else { // the dragged view is bottom the original view

            int dragViewBottom = dragViewY + height;

            for (int i = originPosition + 1; i <= listView.getLastVisiblePosition(); i++) {

                View currentChild = listView.getChildAt(i - listView.getFirstVisiblePosition());
                if (currentChild == null) {
                    break;
                }

                int currentChildTop = getScreenY(currentChild);
                int currentChildHeight = currentChild.getHeight();
                int currentBottom = currentChildTop + currentChildHeight;

                if (dragViewBottom <= currentBottom) {
                    // Example: child top 300, height 60, image bottom 330 gives 0.5 added.
                    offset += (dragViewBottom - currentChildTop) / ((float) currentChildHeight);
                    break;
                }
                offset += 1.0f;
            }
        }

        return offset;
    }
    
    /**
     * Scroll the list in the given direction
     * 
     * @param targetY 200 to scroll up, 400 to scroll down, any other value to stop scrolling
     */
    void scrollList(int targetY) {
        // A change of direction drops pending repeats so the old direction stops at once.
        if (scrollTarget != targetY) {
            if (scrollHandler != null) {
                // cancel all the pending scrolling runnable
                scrollHandler.removeCallbacksAndMessages(null);
                scrolling = false;
            }
        }
        // Only one scroll step is in flight; ScrollCallback clears the flag before asking again.
        if (scrolling) {
            return;
        }
        scrollTarget = targetY;

        if (targetY == 200) { // scroll up
            listView.smoothScrollBy(-scrollDistance, 50);
        } else if (targetY == 400) { // scroll down
            listView.smoothScrollBy(scrollDistance, 50);
        } else { // no scrolling
            // scrollTarget is already updated, so a later 200 or 400 starts scrolling again.
            return;
        }

        scrolling = true;

        if (scrollHandler == null) {
            scrollHandler = new Handler();
        }
        // keep the view scrolling
        scrollHandler.postDelayed(new ScrollCallback(this, targetY), 100);
    }
    
    /**
     * Move the dragged view to a specific position
     * 
     * @param dragView Dragged view
     * @param params dragged view params
     * @param y y position of the dragged view to be moved to 
     */
    private void moveDragView(View dragView, WindowManager.LayoutParams params, int y) {
        params.y = y;
        getWindowManager().updateViewLayout(dragView, params);
    }

    /**
     * Stop dragging and notify the listeners
     * 
     * @param ev MotionEvent
     */
    private void stopDrag(MotionEvent ev) {
        // Clean-up runs first. dragParams still holds the last y after the window is removed, so
        // getHoverOffset below still works.
        listView.setCacheColorHint(savedCacheColorHint); // restore the original hint color
        scrollList(0);
        removeDragView(dragView);
        originView.setVisibility(View.VISIBLE);
        dragging = false;
        // A cancelled gesture is cleaned up as a release is, but nothing is dropped or sorted.
        boolean cancelled = ev.getAction() == MotionEvent.ACTION_CANCEL;

        Log.d("jerky", "---");
        float hoverOffset = getHoverOffset();
        int newHoverPosition = hoveredPosition;
        int newSortedPosition = hoveredPosition;

        boolean hoverEventOccured = false;
        if (hoverOffset > 0) {
            hoverOffset -= 0.5f;
            Log.d("jerky", "hover down: " + hoverOffset);

            int positionOfItemUnderTheMiddleOfDraggedView = (int) Math.ceil(originPosition + hoverOffset);
            float offset = hoverOffset - (float) Math.floor(hoverOffset);
            Log.d("jerky", "offset: " + offset);

            // Ignore the headers
            positionOfItemUnderTheMiddleOfDraggedView -= listView.getHeaderViewsCount();

            if (listView.getHoverListener() != null && offset > 0.2 && offset < 0.8) {
                newHoverPosition = positionOfItemUnderTheMiddleOfDraggedView;
                hoverEventOccured = true;
                Log.d("jerky", "hover reached: " + newHoverPosition);
            }

            // Sorting needs the fraction to be at least 0.5, a stricter test than the hover band.
            if (listView.getSortListener() != null && offset >= 0.5f) {
                newSortedPosition = positionOfItemUnderTheMiddleOfDraggedView;
            }

        } else if (hoverOffset < 0) {
            hoverOffset += 0.5f;
            Log.d("jerky", "hover up: " + hoverOffset);

            int positionOfItemUnderTheMiddleOfDraggedView = (int) Math.floor(originPosition + hoverOffset);
            float offset = Math.abs(hoverOffset);
            offset = offset - (float) Math.floor(offset);
            Log.d("jerky", "offset: " + offset);

            // Ignore the headers
            positionOfItemUnderTheMiddleOfDraggedView -= listView.getHeaderViewsCount();

            if (listView.getHoverListener() != null && offset > 0.2 && offset < 0.8) {
                newHoverPosition = positionOfItemUnderTheMiddleOfDraggedView;
                hoverEventOccured = true;
                Log.d("jerky", "hover reached: " + newHoverPosition);
            }

            if (listView.getSortListener() != null && offset >= 0.5f) {
                newSortedPosition = positionOfItemUnderTheMiddleOfDraggedView;
            }
        }

        Log.d("jerky", "stop drag: " + hoverOffset);
        Log.d("jerky", "currently hovered: " + hoveredPosition);
        Log.d("jerky", "new hover psn: " + newHoverPosition);
        Log.d("jerky", "new sorted psn: " + newSortedPosition);

        // The last hovered row gets its exit unless it is the starting row.
        if (hoveredPosition != AdapterView.INVALID_POSITION && hoveredPosition != relativePosition) {
            listView.getHoverListener().onHoverExit(hoveredPosition);
        }

        if (newHoverPosition <= listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount() - 1
                && newHoverPosition >= 0 && newHoverPosition != relativePosition) {

            // hoverEventOccured is only set when a hover listener exists, so this call has one.
            if (hoverEventOccured && !cancelled) {
                listView.getHoverListener().onHoverDrop(relativePosition, newHoverPosition);
            }
        }

        // Sent only to a sort listener, for an in-range position other than the start.
        if (listView.getSortListener() != null && !cancelled
                && newSortedPosition <= listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount() - 1
                && newSortedPosition >= 0 && newSortedPosition != relativePosition) {

            listView.getSortListener().onItemSorted(relativePosition, newSortedPosition);
        }

        // Always sent, with the starting position, whether or not anything was dropped or sorted.
        listView.getDraggableListener().onDragStop(relativePosition);
    }
    
    /**
     * Remove the dragged view
     * 
     * @param dragView Dragged view
     */
    private void removeDragView(View dragView) {
        getWindowManager().removeViewImmediate(dragView);
    }
    
    /**
     * What to do when you are actively moving the dragged item
     * 
     * @param ev MotionEvent
     */
    private void onDragMove(MotionEvent ev) {
        if (dragging) {
            continueDrag(ev);
        }
    }

    /**
     * What to do when you stop pressing the dragged item
     * 
     * @param ev MotionEvent
     */
    private void onDragRelease(MotionEvent ev) {
        if (dragging) {
            stopDrag(ev);
        }
    }


    public boolean isDragging() {
        return dragging;
    }

    /**
     * Get childview of DragHoverDropListView based on position
     *
     * @param position Position of the child to be found
     * @return View at position
     */
    private View getChildForPosition(int position) {
        // Children are indexed from the first visible row; an off-screen position yields null.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    /**
     * Get position based on location of touch in DragHoverDropListView
     *
     * @param ev MotionEvent
     * @return Position of location touched in DragHoverDropListView
     */
    private int getDragPosition(MotionEvent ev) {
        int itemnum = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
        int headerViewsCount = listView.getHeaderViewsCount();
        int footerViewsCount = listView.getFooterViewsCount();

        int total = listView.getCount();
        // Returns INVALID_POSITION for empty space, headers, footers and rows with no attached child.
        if (itemnum == AdapterView.INVALID_POSITION || itemnum < headerViewsCount) {
            return AdapterView.INVALID_POSITION;
        }
        if (itemnum >= total - footerViewsCount) {
            return AdapterView.INVALID_POSITION;
        }
        if (listView.getChildAt(itemnum - listView.getFirstVisiblePosition()) == null) {
            return AdapterView.INVALID_POSITION;
        }

        return itemnum;
    }

    /**
     * Get which scrolling zone of the list the touch is in
     *
     * @param ev MotionEvent that triggers the scroll 
     * @return 0 for the top zone, 100 for the bottom zone, 200 otherwise
     */
    private int getScrollZone(MotionEvent ev) {
        int listViewLocation[] = { 0, 0 };

        listView.getLocationOnScreen(listViewLocation);

        int listTop = listViewLocation[1];
        int listBottom = listTop + listView.getHeight();
        // The top and bottom fifths are scroll zones: a list at y 100 with height 500 scrolls up
        // at rawY ≤ 200 and down at rawY ≥ 500.
        int topZoneBottom = listTop + listView.getHeight() / 5;
        int bottomZoneTop = listBottom - listView.getHeight() / 5;

        return ev.getRawY() <= topZoneBottom ? 0 : ev.getRawY() >= bottomZoneTop ? 100 : 200;
    }

    /**
     * Check if the current location of the MotionEvent is in the drag handle
     * @param ev MotionEvent
     * @param dragHandleId Drag handle ID
     * @return true if the current location of the MotionEvent is in the drag handle, false otherwise
     */
    private boolean isInDragHandle(MotionEvent ev, int dragHandleId) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int itemnum = listView.pointToPosition(x, y);

        final int headerViewsCount = listView.getHeaderViewsCount();
        final int footerViewsCount = listView.getFooterViewsCount();
        final int total = listView.getCount();

        if (itemnum == AdapterView.INVALID_POSITION || itemnum < headerViewsCount) {
            return false;
        }
        if (itemnum >= total - footerViewsCount) {
            return false;
        }

        final View currentDraggingView = listView.getChildAt(itemnum - listView.getFirstVisiblePosition());
        final int xDown = (int) ev.getRawX();
        final int yDown = (int) ev.getRawY();
        // A handle id of 0 makes the whole row the handle.
        View dragHandle = dragHandleId != 0 ? currentDraggingView.findViewById(dragHandleId) : currentDraggingView;
        final int[] dragHandleRefPoint = { 0, 0 };

        if (dragHandle != null) {
            dragHandle.getLocationOnScreen(dragHandleRefPoint);
            // Strict comparisons, so a touch exactly on the handle's edge does not start a drag.
            if (xDown > dragHandleRefPoint[0]
                    && yDown > dragHandleRefPoint[1]
                    && xDown < (dragHandleRefPoint[0] + dragHandle.getWidth())
                    && yDown < (dragHandleRefPoint[1] + dragHandle.getHeight())
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the Y position of the view
     *
     * @param view View of which you want to find the Y position
     * @return Y position of the view
     */
    private int getScreenY(View view) {
        int[] location = {0, 0};
        view.getLocationOnScreen(location);

        return location[1];
    }

    /**
     * Get the X position of the view
     *
     * @param view View of which you want to find the X position
     * @return X position of the view
     */
    private int getScreenX(View view) {
        int[] location = {0, 0};
        view.getLocationOnScreen(location);

        return location[0];
    }
}
