package com.tormefen.scrutinize.core.misc.events;

/**	BroadcastEvent used to turn debugging on or off, or to report its state.
**/
public class DebugEvent extends MiscEvent {

	/**	Enables debugging if matched
	**/
	public static final int	ON		=	 1;
	/**	Disables debugging if matched
	**/
	public static final int	OFF		=	 0;
	/**	Reports debugging level if matched
	**/
	public static final int	REPORT	=	-1;

	/**
	 * With the "???" default, the no-argument instance matches only a listener whose own ID is
	 * "???".
	 */
	private String debugId = "???";
	private int	level = OFF;

	/**
	*	Checks for a debug ID string match.
	**/
	public boolean matches(String debugId) {
		// Both comparisons ignore case. An event ID of "ALL" or "all" matches every listener; for
		// example, "all" matches a listener with ID "render".
		return(
			this.debugId.equalsIgnoreCase(debugId) ||
			this.debugId.equalsIgnoreCase("ALL")
		);
	}

	/**
	*	Constructs an uninitialized or "garbage" DebugEvent object.
	**/
	public DebugEvent() {
	}

	/**
	*	Constructs a DebugEvent with a specified debugger ID string and debug level.
	**/
	public DebugEvent(String debugId, int level) {
		this.debugId = debugId;
		this.level = level;
	}

	/**	Returns true if config level is REPORT.
	**/
	public boolean isReport() {
		if(level != REPORT) return(false);
		return(true);
	}

	/**	Returns true if config level is positive.
	**/
	public boolean isOn() {
		// Any positive level turns debugging on; for example, 2 is on, while OFF (0) and REPORT
		// (-1) are not.
		if(level <= 0) return(false);
		return(true);
	}

	/**	Returns the debugger's ID string.
	**/
	public String getDebugId() {
		return(debugId);
	}
}
