package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.DebugEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class DebugOnCommand extends MiscCommand
{
	public static final PromptEvent IDE_DEBUG_ON_PROMPT =
		new PromptEvent ("Enter modules for debug ON - ';' to terminate list");

	public DebugOnCommand()
	{
	}
	
	public DebugOnCommand(CommandManager cm)
	{
		super(cm, LEVEL_5);
	}


	// Command Message Handler.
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
			// Activation only prompts. Module names then arrive one message at a time until ';'.
			broadcast("%prompt", IDE_DEBUG_ON_PROMPT);
			return true;
		}

		// QUIT
		if (parser.parseEol(message))
		{
			// The terminator is tested before the catch-all, so ';' is never forwarded as a module
			// name.
			setState(STATE_FINAL);
			return true;
		}

		// Normal processing
		broadcast("%debug", new DebugEvent(message, DebugEvent.ON));
		
		// Every other message is consumed. The mode is ON here, OFF in DebugOffCommand and REPORT in
		// DebugReportCommand.
		return true;
	}
}
