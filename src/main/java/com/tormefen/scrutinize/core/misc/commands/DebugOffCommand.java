package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.DebugEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class DebugOffCommand extends MiscCommand
{
	private static final PromptEvent IDE_DEBUG_OFF_PROMPT = 
		new PromptEvent ("Enter modules for debug OFF - ';' to terminate list");

	public DebugOffCommand()
	{
	}

	public DebugOffCommand(CommandManager cm)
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
			// Activation only prompts. The command then stays active and reads module names one
			// message at a time.
			broadcast("%prompt", IDE_DEBUG_OFF_PROMPT);
			return true;
		}

		// QUIT
		if (parser.parseEol(message))
		{
			// The terminator is checked before the catch-all below, so ';' ends the list instead
			// of being sent as a module name.
			setState(STATE_FINAL);
			return true;
		}

		// Normal processing
		broadcast("%debug", new DebugEvent(message, DebugEvent.OFF));

		// Every other message is consumed. The mode is OFF here, ON in DebugOnCommand and REPORT in
		// DebugReportCommand.
		return true;
	}
}
