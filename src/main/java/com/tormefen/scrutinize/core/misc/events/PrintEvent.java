package com.tormefen.scrutinize.core.misc.events;

import java.awt.Color;

/**
*	BroadcastEvent used to carry a text string to print.
**/
public class PrintEvent extends MiscEvent {

	private String textString = "";
	/**
	 * Every instance starts with black text that terminates the line and appends, unless a
	 * constructor or setter changes this.
	 */
	private Color textColor = Color.black;
	private boolean terminated = true;
	private boolean append = true;

	/**
	* Returns true if the message terminates the current line.
	**/
	public boolean isTerminated() {
		return terminated;
	}

	/**
	* Current append state
	* @return true to append the message to the log, or false to replace
	*/
	public boolean getAppend() {
		return(append);
	}

	/**
	*	Set append state
	*	@param flag state of append
	*/
	public void setAppend(boolean flag) {
		append = flag;
	}

	//-- PUBLIC ----------------------------------------------------------------------

	/**
	*	Constructs an empty PrintEvent that does not append.
	**/
	public PrintEvent() {
		// Only this constructor turns append off; every constructor that takes a message keeps
		// append true.
		append = false;
	}

	/**
	*	Constructs a PrintEvent with the text string to print.
	**/
	public PrintEvent(String message) {
		textString = message;
	}

	/**
	*	Constructs a PrintEvent with the text string to print and its color.
	**/
	public PrintEvent(String message, Color color) {
		// The color is stored as given, and a null color is not rejected.
		textString = message;
		textColor = color;
	}

	/**
	*	Constructs a PrintEvent with the text string to print and its line termination state.
	**/
	public PrintEvent(String message, boolean terminated) {
		// Append stays true here; only line termination is set.
		textString = message;
		this.terminated = terminated;
	}

	/**
	*	Returns the text color stored by the PrintEvent.
	*	@return The text Color
	**/
	public Color getTextColor() {
		return textColor;
	}

	/**
	*	Sets the text color.
	*	@param color The text Color
	**/
	public void setTextColor(Color color) {
		textColor = color;
	}

	/**
	*	Returns the text string stored by the PrintEvent.
	*	@return The text String
	**/
	public String getTextString() {
		return textString;
	}

	/**
	*	Sets the text string to print.
	*	@param message The text String
	**/
	public void setTextString(String message) {
		textString = message;
	}

	/**
	*	Sets whether the string terminates the current line in the print log.
	**/
	public void setTerminated(boolean flag) {
		terminated = flag;
	}
}
