/*
 * Reports a press or release of one of three mouse buttons at integer x and y, with an action
 * string taken from the IDS_ constants and inherited modifier bits. Unlike the other input events,
 * its action string can be replaced after construction through setActionString.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class MouseButtonEvent extends BasicInputEvent {

	/**
	 * Built with new String, so each constant is a separate object from a literal of the same
	 * text.
	 */
	public final static String IDS_BUTTON1DOWN = new String("button1Down"); //$NON-NLS-1$
	public final static String IDS_BUTTON2DOWN = new String("button2Down"); //$NON-NLS-1$
	public final static String IDS_BUTTON3DOWN = new String("button3Down"); //$NON-NLS-1$

	public final static String IDS_BUTTON1UP = new String("button1Up"); //$NON-NLS-1$
	public final static String IDS_BUTTON2UP = new String("button2Up"); //$NON-NLS-1$
	public final static String IDS_BUTTON3UP = new String("button3Up"); //$NON-NLS-1$
	
	private String actionString = null;
	private int x = 0;
	private int y = 0;

	
	public int getX() {
		return x;
	}

	public MouseButtonEvent() {
	}
	
	public MouseButtonEvent(String action, int modifier, int x, int y)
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
	public void setActionString(String string) {
		actionString = string;
	}
}
