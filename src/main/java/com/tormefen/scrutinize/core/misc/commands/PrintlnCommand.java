/*
 * Prints exactly one line per activation: activation broadcasts a prompt, and the next message is
 * sent as a PrintEvent on "%print". The command then becomes final. There is no EOL test, so the
 * first message after activation ends it, whatever that message contains.
 */
package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class PrintlnCommand extends MiscCommand
{
	private static final PromptEvent IDE_PRINTLN_PROMPT = new PromptEvent("Enter text to output");

	
	public PrintlnCommand()
	{
	}
	
	public PrintlnCommand(CommandManager cm)
	{
		super(cm, LEVEL_5);
	}

	
	public boolean messageHandler(String message)
	{
		// INIT
		if (parser.parseInit(message))
		{
			return true;
		}

		// ACTIVATE
		if (parser.parseActivate(message))
		{
			broadcast("%prompt", IDE_PRINTLN_PROMPT);
			return true;
		}
		
		// Normal processing
		broadcast("%print", new PrintEvent(message));
		// (no EOL string)

		// DEACTIVATE
		setState(STATE_FINAL);
		return true;
	}
}
