/*
 * Holds a modifier bitmask for input events and turns AWT key events into broadcasts.
 * processKeyEvent maps pressed and released events to a KeyPressEvent under IDB_KEY_PRESS, and
 * typed events to a KeyTypeEvent under IDB_KEY_TYPE; any other event id broadcasts nothing. It
 * also keeps a static mask, savedModifier, of shift, control and alt keys seen going down and not
 * yet up. That mask is shared by every caller and can be read or overwritten through the static
 * accessors.
 */
package com.tormefen.scrutinize.core.graphics.events;

import com.tormefen.scrutinize.core.BroadcastManager;

import java.awt.event.KeyEvent;

public class BasicInputEvent extends GraphicsEvent {

	//
	// modifier constants
	//
	public final static int MOD_NONE  = 0x00000000;
	/**
	 * Bit flags that combine with |: shift plus ctrl is 0x3.
	 */
	public final static int MOD_SHIFT = 0x00000001;
	public final static int MOD_CTRL  = 0x00000002;
	public final static int MOD_ALT   = 0x00000004;
	
	private int modifier = MOD_NONE;

	public int getModifier() {
		return modifier;
	}

	public void setModifier(int modifier) {
		this.modifier = modifier;
	}


	//
	// constructors
	//
	public BasicInputEvent()
	{
	}

	public BasicInputEvent(int modifier) {
		this.modifier = modifier;
	}

	
	//
	// static methods
	//
	public static void processKeyEvent(KeyEvent event, BroadcastManager bm)
	{
		boolean isKeyPressEvent = false;
		boolean isKeyTypeEvent = false;
		String actionString = null;
		int keyCode = 0;
		char keyChar = 0;
		int modifiers = 0;

		// record action string and key code/char
		int id = event.getID();
		// Press and release record the key code; typed records the character and leaves keyCode at
		// 0.
		if (id == KeyEvent.KEY_PRESSED) {
			
			isKeyPressEvent = true;
			actionString = KeyPressEvent.IDS_KEY_DOWN;
			keyCode = event.getKeyCode();
			
		} else if (id == KeyEvent.KEY_RELEASED) {
			
			isKeyPressEvent = true;			
			actionString = KeyPressEvent.IDS_KEY_UP;
			keyCode = event.getKeyCode();
			
		} else if (id == KeyEvent.KEY_TYPED) {
			
			isKeyTypeEvent = true;
			actionString = KeyTypeEvent.IDS_KEY_TYPED;
			keyChar = event.getKeyChar();
		}
		
		// record modifiers
		if (isKeyTypeEvent) {
			
			// modifiers forced to none for key type events
			modifiers = MOD_NONE;
			
		} else {
			
			// Built from the event's own modifier flags, independent of savedModifier.
			modifiers = MOD_NONE;
			if (event.isShiftDown())
	            modifiers |= MOD_SHIFT;
	        if (event.isControlDown())
	            modifiers |= MOD_CTRL;
	        if (event.isAltDown())
	            modifiers |= MOD_ALT;
		}
		
		// also track modifier keys by their KeyEvent.VK_* codes
		if (id == KeyEvent.KEY_PRESSED) {

			// A shift press with savedModifier at 0x2 sets it to 0x3; a later ctrl release clears
			// bit 0x2, leaving 0x1.
			if (keyCode == KeyEvent.VK_SHIFT)
				processModifierDown(MOD_SHIFT);
			else if (keyCode == KeyEvent.VK_CONTROL)
				processModifierDown(MOD_CTRL);
			else if (keyCode == KeyEvent.VK_ALT)
				processModifierDown(MOD_ALT);
			
		} else if (id == KeyEvent.KEY_RELEASED) {

			if (keyCode == KeyEvent.VK_SHIFT)
				processModifierUp(MOD_SHIFT);
			else if (keyCode == KeyEvent.VK_CONTROL)
				processModifierUp(MOD_CTRL);
			else if (keyCode == KeyEvent.VK_ALT)
				processModifierUp(MOD_ALT);
		}


		// broadcast event
		if (isKeyPressEvent) {
			
			bm.broadcast(IDB_KEY_PRESS,
				new KeyPressEvent(actionString, keyCode, modifiers));
		}
			
		if (isKeyTypeEvent) {
			
			bm.broadcast(IDB_KEY_TYPE,
				new KeyTypeEvent(actionString, keyChar, modifiers));
		}
	}

	// 
	// remembers the modifier keys currently held down by the user.
	// a modifier is erased when its key comes up.
	//
	private static int savedModifier = 0;

	private static void processModifierUp(int modifier)
	{
		// Clears only this bit, so other held modifiers stay set; releasing a key never recorded
		// changes nothing.
		savedModifier &= ~modifier;
	}
    
    public static int getSavedModifier()
    {
        return savedModifier;
    }
    
    public static void setSavedModifier(int modifier)
    {
        // Replaces the whole mask, so tracked key state is overwritten.
        savedModifier = modifier;
    }

	private static void processModifierDown(int modifier)
	{
		savedModifier |= modifier;
	}
}
