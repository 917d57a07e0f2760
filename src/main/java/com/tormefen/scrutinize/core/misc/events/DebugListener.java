package com.tormefen.scrutinize.core.misc.events;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastListener;
import com.tormefen.scrutinize.core.BroadcastManager;

/**	Turns on/off and allows access to singular debugging information.
**/
public class DebugListener {

	private BroadcastManager bm;
	private String debugId = "???";
	private boolean flag = false;

	//-- DEBUG ---------------------------------------------------------------

	void debugBroadcastHandler(BroadcastEvent e){
		// The cast relies on IDB_DEBUG broadcasts carrying DebugEvent, which is the type
		// MiscEvent.initialize registers for that identifier.
		DebugEvent be = (DebugEvent)e;
		if(be.matches(debugId)) {
			// REPORT prints the flag without changing it; any other level sets the flag first, so
			// every matching event prints a line.
			if(be.isReport()) {
				printFlag();
			}
			else {
				flag = be.isOn();
				printFlag();
			}
		}
	}

	private void printMessage(String message){
		String text = debugId + ": "+ message;
		// Each message goes both to standard output and out as an IDB_PRINT broadcast.
		System.out.println(text);
		bm.broadcast(MiscEvent.IDB_PRINT, new PrintEvent(text));
	}

	private void printFlag(){
		String text = debugId + ": "+ (flag ? "ON" : "OFF");
		System.out.println(text);
		bm.broadcast(MiscEvent.IDB_PRINT, new PrintEvent(text));
	}


	//-- CONSTRUCTOR ---------------------------------------------------------

	/** Constructs a DebugListener object with designated ID string.
	**/
	public DebugListener(String debugId, BroadcastManager bm) {
		this.debugId = debugId;
		this.bm = bm;
		// Registration happens in the constructor, so bm must not be null. The flag stays false
		// until a matching event with a positive level arrives.
		bm.addListener(MiscEvent.IDB_DEBUG, new BroadcastListener() {
			public void broadcastHandler(BroadcastEvent e) {
				debugBroadcastHandler(e);
			}
		});
	}

	/**
	*	Returns the current debug state. This is the heart of the object.
	*	@return true if debugging is on, or false, if debugging is not to be used
	**/
	final public boolean isOn() {
		return(flag);
	}

	/**
	*	Prints a String message to standard output and broadcasts it as a print event.
	**/
	final public void println(String message) {
		printMessage(message);
	}
}
