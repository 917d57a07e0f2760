/*
 * Base class for the miscellaneous commands and the place they are registered. initialize creates
 * one instance of each of fourteen commands, hands each the same CommandManager, and adds it under
 * its '$' name. Each subclass then handles its own messages in messageHandler, using the parser,
 * broadcast and setState it inherits from Command.
 */
package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public abstract class MiscCommand extends Command
{
	/**
	 * Each call builds fresh instances, so a second call adds every name again with new objects.
	 * What addCommand does with a repeated name is up to CommandManager.
	 */
	public static void initialize(CommandManager cm)
	{
		cm.addCommand("$start", new StartCommand(cm));
		cm.addCommand("$quit", new QuitCommand(cm));
		cm.addCommand("$undo", new UndoCommand(cm));
		cm.addCommand("$redo", new RedoCommand(cm));
		cm.addCommand("$echo", new EchoCommand(cm));
		cm.addCommand("$clear", new ClearCommand(cm));
		cm.addCommand("$println", new PrintlnCommand(cm));
		cm.addCommand("$sleep", new SleepCommand(cm));
		cm.addCommand("$freezeUI", new FreezeUICommand(cm));
		cm.addCommand("$unfreezeUI", new UnfreezeUICommand(cm));
		cm.addCommand("$debugOn", new DebugOnCommand(cm));
		cm.addCommand("$debugOff", new DebugOffCommand(cm));
		cm.addCommand("$debugReport", new DebugReportCommand(cm));
		cm.addCommand("$progressBar", new ProgressBarCommand(cm));
	}
	
	
	public MiscCommand()
	{
	}
	/**
	 * The level goes to Command unchanged. These commands pass LEVEL_5, except StartCommand and
	 * QuitCommand with LEVEL_0, and UndoCommand and RedoCommand with LEVEL_1.
	 */
	public MiscCommand(CommandManager cm, int level)
	{
		super(cm, level);
	}
}
