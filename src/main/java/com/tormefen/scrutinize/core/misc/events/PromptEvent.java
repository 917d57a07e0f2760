package com.tormefen.scrutinize.core.misc.events;

/**
*	BroadcastEvent used to store the current application screen prompt string.
**/
public class PromptEvent extends MiscEvent
{
	/**
	 * This prompt is used only by the no-argument constructor, which is the instance
	 * MiscEvent.initialize registers.
	 */
	static public final String defaultPrompt		= "Enter data";

	private String promptString;					// prompt for last interactive request

	/**
	*	Constructs a PromptEvent with the default prompt string.
	**/
	public PromptEvent() {
		promptString = defaultPrompt;
	}

	/**
	*	Constructs a PromptEvent with the prompt string to display to the user.
	*	@param p A String prompt string
	**/
	public PromptEvent(String p) {
		// The string is stored as given, so a null prompt is not rejected.
		promptString = p;
	}

	/**
	*	Returns the prompt string stored by the PromptEvent.
	*	@return A String prompt string
	**/
	public String getPromptString() {
		return( promptString );
	}

	/**
	*	Sets the prompt string to display to the user.
	*	@param p A String prompt string
	**/
	public void setPromptString(String p) {
		promptString = p;
	}
}
