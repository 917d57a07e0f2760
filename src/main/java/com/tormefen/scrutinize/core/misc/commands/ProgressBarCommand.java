/*
 * Updates the progress bar from an integer message, then finishes. One reused ProgressBarEvent is
 * broadcast on "%progressBar" only when the value changes. Activation does nothing, a quit message
 * finishes the command, and any other message gets false.
 */
package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.ProgressBarEvent;

public class ProgressBarCommand extends MiscCommand
{
	/**
	 * This is an instance field, so the change test compares against the value last set on this
	 * command object.
	 */
	private ProgressBarEvent progressBarEvent = new ProgressBarEvent();

	public ProgressBarCommand()
	{
	}
	
    public ProgressBarCommand(CommandManager cm)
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
			BroadcastManager bm = getBroadcastManager();
			
			// Example: if the last value sent was 40, an input of 40 broadcasts nothing, while 55
			// stores 55 and broadcasts. The command reaches STATE_FINAL either way.
			if (parser.getInt() != progressBarEvent.getValue())
			{
				progressBarEvent.setValue(parser.getInt());
				bm.broadcast("%progressBar", progressBarEvent);
			}
	    				
       		setState(STATE_FINAL);
	   		return true;
	    }
    
		return false;
	}
}
