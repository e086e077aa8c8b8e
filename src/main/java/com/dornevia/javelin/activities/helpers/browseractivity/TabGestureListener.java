/*
 * Turns gestures on a tab view into browser actions. A long press opens a tab options menu, and a
 * single tap either closes the tab, when it lands in the close icon area at the right edge, or
 * switches to it. A double tap scrolls the current page to the top. It reads the touched view and
 * the activity from the owning TabTouchListener, which sets touchedView before each event reaches
 * this listener.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;

import java.util.Timer;

class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TabTouchListener owner;
	/**
	 * Set on a double tap and handed to a timer task scheduled 500 ms later; while it is true, a
	 * long press opens no menu.
	 */
	boolean doubleTapped = false;
	Timer doubleTapTimer;
	
	TabGestureListener(TabTouchListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		if (!doubleTapped) {
			owner.touchedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			owner.popupMenu = new PopupMenu(owner.activity, owner.touchedView);
			owner.popupMenu.getMenuInflater().inflate(R.menu.tab_options, owner.popupMenu.getMenu());
			// The menu listener reaches the tab view through this listener's owner.
			owner.popupMenu.setOnMenuItemClickListener(new TabMenuClickListener(this));
			owner.popupMenu.show();
		}
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		try {
			
			int tabId = owner.touchedView.getId();
			
			owner.activity.getTabContainer().clearDisappearingChildren();
			
			int x = (int) e.getX();
			int y = (int) e.getY();
			
			Rect r = new Rect();
			owner.touchedView.getDrawingRect(r);
			
			// tap lies in the icon area at the right edge of the tab
			boolean inBoundsX = (x >= (r.right - owner.activity.getCloseIconBounds().width() - owner.touchedView.getPaddingRight() - owner.touchedView.getPaddingRight()) && x <= r.right); 
			boolean inBoundsY = (y >= r.top && y <= r.bottom);
			
			boolean inBounds = inBoundsX && inBoundsY;

			// Closing the current tab also raises the tab tray, which is raised again below on
			// every path.
			if (tabId == owner.activity.getCurrentTabId() && inBounds) {
				// The current page URL is kept in the owner before the tab closes.
				owner.lastUrl = owner.activity.getCurrentWebView().getUrl();
				
				owner.activity.closeTab(tabId);
				owner.activity.getTabTray().bringToFront();
			}
			else if (tabId != owner.activity.getCurrentTabId() && inBounds) {
				// close tab
				owner.lastUrl = owner.activity.getCurrentWebView().getUrl();
				
				owner.activity.closeTab(tabId);
			}
			else {
				// switch to tab
				owner.activity.switchToTab(tabId);
			}
			owner.activity.getTabTray().bringToFront();
			// After every tap, padding is reset to 10 dp on the left and right and 0 at the top
			// and bottom.
			owner.touchedView.setPadding(AppUtils.dpToPixels(owner.activity, 10), 0, AppUtils.dpToPixels(owner.activity, 10), 0);
		}
		catch (Exception e1) {
			// Any failure is logged, and the tap is still reported as handled.
			e1.printStackTrace();
		}
		
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		doubleTapped = true;
		
		doubleTapTimer = new Timer();
		doubleTapTimer.schedule(new DoubleTapTimerTask(this), 500);
		
		        owner.activity.onTabDoubleTapped();
		        
		        if(owner.activity.getCurrentWebView() != null){
		            // animate scrolling to the top on Honeycomb and newer
		        	if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
		                // Animates the WebView's scrollY property from its current value to 0 over
		                // 400 ms.
		                ObjectAnimator objAnimator = ObjectAnimator.ofInt(owner.activity.getCurrentWebView(), "scrollY", owner.activity.getCurrentWebView().getScrollY(), 0);
		                objAnimator.setDuration(400);
		                objAnimator.start();
		            }else{
		            	owner.activity.getCurrentWebView().scrollTo(0, 0);
		            }
		        }
		return true;
	}
}
