/*
 * Turns touches on the floating chat head into drags, drop-zone actions and a saved position,
 * reading and writing state held on the shared StackService. Each event goes to the service's
 * gesture detector first, and only events it does not consume reach the down/move/up switch. A
 * down records the raw touch point and the head's window position. Each move offsets that position
 * by the finger's travel and re-tests the two drop-zone views. On release, landing in a zone
 * either opens the stack in the browser or closes all tabs, and landing elsewhere stores the
 * coordinates in preferences.
 */
package com.dornevia.javelin.services;

import android.view.MotionEvent;
import android.view.View;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

class ChatHeadTouchListener implements View.OnTouchListener {

    /**
     * The service owns every piece of state this listener reads or changes, including the layout
     * params of the chat head.
     */
    final StackService service;

    ChatHeadTouchListener(StackService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Stays true unless the action is something other than down, move or up; an event the
        // gesture detector consumes also returns true.
        boolean handledEvent = true;

        boolean gestureHandled = service.gestureDetector.onTouchEvent(event);

        if (!gestureHandled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cleared on every touch-down and never set true by this listener, so a
                    // release over a zone acts only if the service has set it since the press.
                    service.dropzoneEnabled = false;
                    service.lastTouchX = event.getRawX();
                    service.lastTouchY = event.getRawY();
                    service.touchStartX = (int) event.getRawY();
                    service.expandBallWidth();
                    // Both origins are captured on down because moveChatHead measures travel from
                    // initialTouchX/Y and adds it to initialX/Y.
                    recordTouchOrigin(event);
                    service.initialX = service.chatheadParams.x;
                    service.initialY = service.chatheadParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Let's check if this is actually a drag
                    float xDiff = Math.abs(event.getRawX() - service.lastTouchX);
                    float yDiff = Math.abs(event.getRawY() - service.lastTouchY);

                    // lastTouchX/Y are set only on down, so this tests total distance from the
                    // press point, not per-event movement. Once either axis reaches 10 dp, every
                    // later move repeats the edge animation for a ballSideZone of 20 or 10, while
                    // the dropzoneActive check skips showDropzone while the zone is marked active.
                    if (xDiff >= AppUtils.dpToPixels(service, 10) || yDiff >= AppUtils.dpToPixels(service, 10)) {
                        if (service.ballSideZone == 20) {
                            service.animateBallOffRightEdge();
                        } else if (service.ballSideZone == 10) {
                            service.animateBallOffLeftEdge();
                        }

                        if (!service.dropzoneActive) {
                            service.showDropzone();
                        }
                    }
                    // The head follows the finger even below the drag threshold: initialX 100 with
                    // a press at raw x 300 moved to raw x 350 gives x = 100 + (350 - 300) = 150.
                    // checkDropZone then refreshes the selected highlights for the new point.
                    moveChatHead(event);
                    checkDropZone(event);
                    break;
                case MotionEvent.ACTION_UP:
                    service.shrinkBallWidth();

                    if (service.ballSideZone == 30) {
                        service.animateBallToSide();
                    }

                    if (service.dropzoneActive) {
                        service.hideDropzone();
                    }

                    // checkDropZone runs again for the else-if, which reapplies the highlights; 20
                    // means the open view's area and 10 the close view's. With dropzoneEnabled
                    // false the method returns at once, so a release over a zone saves no
                    // position.
                    if (checkDropZone(event) == 20) {
                        if (service.dropzoneEnabled)
                            service.openStackInBrowser();
                        else
                            // Ignore click
                            return true;
                    } else if (checkDropZone(event) == 10) {
                        if (service.dropzoneEnabled)
                            service.closeAllTabs();
                        else
                            // Ignore click
                            return true;
                    } else {
                        // Save the location now!
                        service.settingsEditor.putInt(PreferenceKey.CHATHEAD_X.getKey(), service.chatheadParams.x);
                        service.settingsEditor.putInt(PreferenceKey.CHATHEAD_Y.getKey(), service.chatheadParams.y);
                        // commit writes synchronously; this is reached only for releases outside
                        // both zones and stores the position moveChatHead last set.
                        service.settingsEditor.commit();
                    }
                    break;
                default:
                    handledEvent = false;
            }
        }
        return handledEvent;
    }

    /**
     * Hit-tests the raw touch point against the on-screen bounds of dropzoneClose and
     * dropzoneOpen, returning 10, 20 or 30 for none, and shows only the matching selected view.
     * Bounds include their far edges and close is tested first, so a point inside both counts as
     * close. For example, close spanning x 0..200 and y 1500..1700 with a touch at (200, 1600)
     * returns 10.
     */
    private int checkDropZone(MotionEvent event) {
        int location = 30;

        int closeX1;
        int closeX2;
        int closeY1;
        int closeY2;
        int openX1;
        int openX2;
        int openY1;
        int openY2;
        // Coordinates
        int[] screenPosition = new int[2];
        service.dropzoneClose.getLocationOnScreen(screenPosition);
        closeX1 = screenPosition[0];
        closeX2 = closeX1 + service.dropzoneClose.getWidth();
        closeY1 = screenPosition[1];
        closeY2 = closeY1 + service.dropzoneClose.getHeight();

        screenPosition = new int[2];
        service.dropzoneOpen.getLocationOnScreen(screenPosition);
        openX1 = screenPosition[0];
        openX2 = openX1 + service.dropzoneOpen.getWidth();
        openY1 = screenPosition[1];
        openY2 = openY1 + service.dropzoneOpen.getHeight();

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (x >= closeX1 && x <= closeX2 && y >= closeY1 && y <= closeY2) {
            service.dropzoneCloseSelected.setVisibility(View.VISIBLE);
            service.dropzoneOpenSelected.setVisibility(View.GONE);
            location = 10;
        } else if (x >= openX1 && x <= openX2 && y >= openY1 && y <= openY2) {
            service.dropzoneOpenSelected.setVisibility(View.VISIBLE);
            service.dropzoneCloseSelected.setVisibility(View.GONE);
            location = 20;
        } else {
            service.dropzoneCloseSelected.setVisibility(View.GONE);
            service.dropzoneOpenSelected.setVisibility(View.GONE);
        }

        return location;
    }

    /**
     * Moves the chathead
     *
     * @param event MotionEvent event
     */
    private void moveChatHead(MotionEvent event) {
        // Calculate the x, y coordinates
        service.chatheadParams.x = (int) (service.initialX + (event.getRawX() - service.initialTouchX));
        service.chatheadParams.y = (int) (service.initialY + (event.getRawY() - service.initialTouchY));
        // Update layout with new coordinates
        service.refreshBrowseBall();
    }

    /**
     * Records where we touched the chathead
     *
     * @param event The MotionEvent
     */
    private void recordTouchOrigin(MotionEvent event) {
        // Record where we tapped the screen
        service.initialTouchX = event.getRawX();
        // initialTouchX holds the X origin. moveChatHead subtracts both origins from later raw
        // coordinates.
        service.initialTouchY = event.getRawY();
    }
}
