package com.tormefen.scrutinize.core.misc.events;

/**	BroadcastEvent used to freeze the graphical user interface.
**/
public class FreezeUIEvent extends MiscEvent {

	/**
	 * The default is frozen, so the no-argument instance registered by MiscEvent.initialize has on
	 * set to true.
	 */
	private boolean on = true;

	public void setOn(boolean state) {
		on = state;
	}

	/**	Constructs an uninitialized or "garbage" FreezeUIEvent object.
	**/
	public FreezeUIEvent() {
	}


	/**
	* 	Constructs a FreezeUIEvent with the specified on state.
	* 	@param state Whether the user interface is to be frozen
	**/
	public FreezeUIEvent(boolean state) {
		on = state;
	}

	/**
	* 	Returns whether the user interface is to be frozen.
	* 	@return The user interface freeze state
	**/
	public boolean isOn() {
		return(on);
	}
}
