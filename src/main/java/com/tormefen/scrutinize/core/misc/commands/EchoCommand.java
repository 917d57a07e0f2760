/*
 * Echoes input back as output: activation broadcasts a prompt on "%prompt", and each later message
 * is wrapped in a new PrintEvent on "%print". This continues until parser.parseEol accepts a
 * message and moves the command to STATE_FINAL. The EOL test comes before the echo, so the
 * terminating message itself is never printed.
 */
package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class EchoCommand extends MiscCommand
{
	private static final PromptEvent IDE_ECHO_PROMPT =
		new PromptEvent("Echoing - ';' to stop");

	public EchoCommand()
	{
	}
	
	public EchoCommand(CommandManager cm)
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
			broadcast("%prompt", IDE_ECHO_PROMPT);
			return true;
		}

		// QUIT
		if (parser.parseEol(message))
		{
			setState(STATE_FINAL);
			return true;
		}

		// Normal processing
		broadcast("%print", new PrintEvent(message));

		return true;
	}
}
