package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;

public class QuitCommand extends MiscCommand
{
	
	public QuitCommand()
	{
	}
	
	public QuitCommand(CommandManager cm)
	{
		// Like StartCommand, this command passes LEVEL_0, where the other misc commands pass LEVEL_1
		// or LEVEL_5.
		super(cm, LEVEL_0);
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
			// The system world is closed before the JVM exits with status 0.
			getSystemWorld().close();
	    	System.exit(0);
			setState(STATE_FINAL);
	    	return true;
	    }
				
		return false;
	}
}
