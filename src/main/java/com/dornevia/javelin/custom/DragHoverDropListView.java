/*
 * A ListView that feeds each touch event first to a DragController, which every constructor
 * creates. It holds the drag, sort and hover listeners and the view id for starting a drag as
 * plain settable properties. While a drag is in progress, the list's own touch handling, and so
 * its scrolling, is skipped.
 */
package com.dornevia.javelin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragHoverDropListView extends ListView {

	private DragController touchHandler;

	public DragHoverDropListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initTouchHandler();
	}

	public DragHoverDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchHandler();
	}

	public DragHoverDropListView(Context context) {
		super(context);
		initTouchHandler();
	}
	
	private DraggableListener draggableListener;
	
	public DraggableListener getDraggableListener() {
		return draggableListener;
	}

	public void setDraggableListener(DraggableListener draggableListener) {
		this.draggableListener = draggableListener;
	}
	
	private SortListener sortListener;

	public SortListener getSortListener() {
		return sortListener;
	}

	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
	}

	private HoverListener hoverListener;

	private int viewIdToInitiateDragging;
	
	public int getViewIdToInitiateDragging() {
		return viewIdToInitiateDragging;
	}

	public void setViewIdToInitiateDragging(int viewIdToInitiateDragging) {
		this.viewIdToInitiateDragging = viewIdToInitiateDragging;
	}

	public HoverListener getHoverListener() {
		return hoverListener;
	}

	public void setHoverListener(HoverListener hoverListener) {
		this.hoverListener = hoverListener;
	}

	/**
	 * Because the state both before and after the event is checked, the event that ends a drag is
	 * also consumed. The short-circuit means super.onTouchEvent runs only when no drag was active
	 * on either side of the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasDraggingBeforeEvent = touchHandler.isDragging();
		touchHandler.handleTouch(ev);
		return touchHandler.isDragging() || wasDraggingBeforeEvent
		// Disables scrolling when dragging
				|| super.onTouchEvent(ev);
	}

	private void initTouchHandler() {
		touchHandler = new DragController(this);
	}
}
