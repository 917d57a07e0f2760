/*
 * Reports a typed character; processKeyEvent always builds it with MOD_NONE.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class KeyTypeEvent extends BasicInputEvent {

	/**
	 * Distinct object from any literal "keyTyped".
	 */
	public final static String IDS_KEY_TYPED = new String("keyTyped"); //$NON-NLS-1$
	
	private String actionString = null;
	private char keyChar = 0;
	
	public char getKeyChar() {
		return keyChar;
	}

	public String getActionString() {
		return actionString;
	}

	public KeyTypeEvent() {
	}
	
	public KeyTypeEvent(String action, char ch, int modifier)
	{
		super(modifier);
		actionString = action;
		keyChar = ch;
	}
}
