package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.DebugEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class DebugReportCommand extends MiscCommand
{
	public static final PromptEvent IDE_DEBUG_REPORT_PROMPT =
		new PromptEvent ("Enter modules for debug REPORT - ';' to terminate list");

	public DebugReportCommand()
	{
	}
	
	public DebugReportCommand(CommandManager cm)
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
			broadcast("%prompt", IDE_DEBUG_REPORT_PROMPT);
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
		broadcast("%debug", new DebugEvent(message, DebugEvent.REPORT));
		
		// Every other message is consumed. The mode is REPORT here, OFF in DebugOffCommand and ON in
		// DebugOnCommand.
		return true;
	}
}
