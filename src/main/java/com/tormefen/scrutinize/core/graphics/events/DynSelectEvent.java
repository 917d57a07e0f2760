/*
 * Pairs a dynamic-selection string with an on flag; the string defaults to IDS_DEFAULT rather than
 * null.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class DynSelectEvent extends GraphicsEvent {

	/**
	 * new String() yields a fresh instance, so it is never the same object as any other string
	 * constant.
	 */
	public final static String IDS_DEFAULT = new String();
	public final static String IDS_DYN_SELECT = "dynselect"; //$NON-NLS-1$
	public final static String IDS_DYN_DESELECT = "dyndeselect"; //$NON-NLS-1$
	
	private String selectionString = IDS_DEFAULT;
	private boolean on = false;
	
	public boolean isOn() {
		return on;
	}

	public String getSelectionString() {
		return selectionString;
	}
	
	public DynSelectEvent() {
	}

	public DynSelectEvent(String s, boolean on) {
		selectionString = s;
		this.on = on;
	}
}
