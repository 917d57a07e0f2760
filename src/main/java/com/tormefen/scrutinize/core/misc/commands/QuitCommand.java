package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;

public class QuitCommand extends MiscCommand
{
	
	public QuitCommand()
	{
	}
	
	public QuitCommand(CommandManager cm)
	{
		// This command passes level 0, where the other misc commands pass 1 or 5.
		super(cm, 0);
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
			setState(-1);
	    	return true;
	    }
				
		return false;
	}
}
