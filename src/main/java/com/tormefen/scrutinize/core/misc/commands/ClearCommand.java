/*
 * On activation it sends one argument-less PrintEvent on the "%print" channel and finishes at
 * once, without prompting. Any message other than init and activate gets false.
 */
package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;

public class ClearCommand extends MiscCommand
{	
	private static final PrintEvent IDE_CLEAR = new PrintEvent();


	public ClearCommand()
	{
	}
	
	public ClearCommand(CommandManager cm)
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
			broadcast("%print", IDE_CLEAR);
			setState(STATE_FINAL);
			return true;
		}

		return false;
	}
}
