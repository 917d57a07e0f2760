/*
 * Reports a key going down or up, holding the AWT key code in keyId and inheriting the modifier
 * bits.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class KeyPressEvent extends BasicInputEvent {

	/**
	 * new String makes these objects distinct from literals with the same text.
	 */
	public final static String IDS_KEY_DOWN = new String("keyDown"); //$NON-NLS-1$
	public final static String IDS_KEY_UP = new String("keyUp"); //$NON-NLS-1$

	private String actionString = null;
	private int keyId = 0;

	
	public int getKeyId() {
		return keyId;
	}

	public String getActionString() {
		return actionString;
	}

	public KeyPressEvent() {
	}
	
	public KeyPressEvent(String action, int id, int modifier)
	{
		super(modifier);
		actionString = action;
		keyId = id;
	}
}
