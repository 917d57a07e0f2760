/*
 * Reports pointer motion at integer x and y, with IDS_MOVE or IDS_DRAG as action; the zoom
 * commands act only on IDS_DRAG.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class MouseMotionEvent extends BasicInputEvent {

	public final static String IDS_MOVE =  new String("move"); //$NON-NLS-1$
	
	public final static String IDS_DRAG =  new String("drag"); //$NON-NLS-1$
	
	private String actionString = null;
	private int x = 0;
	private int y = 0;

	
	public int getX() {
		return x;
	}

	public MouseMotionEvent() {
	}
	
	public MouseMotionEvent(String action, int modifier, int x, int y)
	{
		super(modifier);
		actionString = action;
		this.x = x;
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public String getActionString() {
		return actionString;
	}
}
