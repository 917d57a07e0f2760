/*
 * Pairs a selection string with an on flag; unlike DynSelectEvent, the string defaults to null.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class SelectEvent extends GraphicsEvent {

	public final static String IDS_SELECT = "select"; //$NON-NLS-1$
	public final static String IDS_DESELECT = "deselect"; //$NON-NLS-1$
	
	private String selectionString = null;
	private boolean on = false;
	
	public boolean isOn() {
		return on;
	}

	public String getSelectionString() {
		return selectionString;
	}
	
	public SelectEvent() {
	}

	public SelectEvent(String s, boolean on) {
		selectionString = s;
		this.on = on;
	}	
}
