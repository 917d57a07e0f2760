/*
 * Pauses the calling thread for the number of milliseconds given in an integer message, then
 * finishes. Activation does nothing, a quit message finishes without pausing, and other messages
 * get false.
 */
package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;

public class SleepCommand extends MiscCommand
{
    public SleepCommand()
	{
	}
	
	public SleepCommand(CommandManager cm)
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
			// Ignore for now.
	    	return true;
	    }

		// QUIT
        if (parser.parseQuit(message))
        {
	    	setState(STATE_FINAL);
	        return true;
	    }
	    	
		// INTEGER
		if (parser.parseInt(message))
		{
			try
			{
				// Thread.sleep is static and pauses whichever thread is running messageHandler. An
				// interrupt ends the pause early and is ignored. A negative value makes sleep
				// throw IllegalArgumentException out of this method.
				Thread.currentThread().sleep(parser.getInt());
			}
			catch (InterruptedException e)
			{
				// Ignore exception.
			}
			
			setState(STATE_FINAL);
			return true;
		}

		return false;
	}
}
