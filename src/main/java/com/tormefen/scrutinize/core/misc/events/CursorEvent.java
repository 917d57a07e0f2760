package com.tormefen.scrutinize.core.misc.events;

/**
*	BroadcastEvent used to set the mouse cursor to some intended function for a sequence of
*	user interactions.
**/
public class CursorEvent extends MiscEvent {

	/**
	*	The cursor ID to use for centered viewpoint positioning.
	**/
	static public final int CURSOR_CENTRE		=	0;
	/**
	*	The cursor ID to use for selecting a viewport frame.
	**/
	static public final int CURSOR_WIND			=	1;
	/**
	*	The cursor ID to use for zooming a viewport frame.
	**/
	static public final int CURSOR_ZOOM			=	2;
	/**
	*	The cursor ID to use for rotating a viewport frame.
	**/
	static public final int CURSOR_ROT			=	3;
	/**
	*	The cursor ID to use for panning a viewport frame.
	**/
	static public final int CURSOR_PAN			=	4;
	/**
	*	The cursor ID for scene hierarchy node selection.
	**/
	static public final int CURSOR_START		=	5;
	/**
	*	The cursor ID to use for dynamically refreshable node selection (read: dynamic select).
	**/
	static public final int CURSOR_DYN_SELECT	=	6;

	/**
	 * Defaults to CURSOR_START, so the no-argument instance that MiscEvent.initialize registers
	 * carries the start cursor.
	 */
	private int cursorId = CursorEvent.CURSOR_START;
	/**
	 * Custom cursors are enabled on every new instance; no constructor changes this, only
	 * setCustomCursorEnabled does.
	 */
	private boolean customCursorEnabled = true;

	/**
	*	Constructs an uninitialized or "garbage" CursorEvent object.
	**/
	public CursorEvent() {
	}

	/**
	*	Constructs a CursorEvent with a specified cursor ID.<p>
	**/
	public CursorEvent(int id) {
		// The ID is not range-checked; the known IDs are 0 to 6, and any other int is stored as
		// given.
		cursorId = id;
	}

	/**
	*	Sets the custom cursor enable state to the indicated value.
	*	@param isEnabled True if the user interface should draw custom cursors; false, not
	**/
	public void setCustomCursorEnabled(boolean isEnabled) {
		customCursorEnabled = isEnabled;
	}

	/**
	*	Returns the cursor ID set by the CursorEvent.
	*	@return An ID number unique to this cursor
	**/
	public int getCursorId() {
		return cursorId;
	}

	/**
	*	Returns true if custom cursor support is enabled.
	*	@return Whether or not the current cursor is custom or native
	**/
	public boolean isCustomCursorEnabled() {
		return customCursorEnabled;
	}
}
