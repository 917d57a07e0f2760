package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GRelinker;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;
import com.tormefen.scrutinize.core.misc.events.PropertiesEvent;

public class RedoCommand extends MiscCommand
{
	public RedoCommand()
	{
	}
	
	public RedoCommand(CommandManager cm)
	{
		// This command passes level 1, where most misc commands pass 5.
		super(cm, 1);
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
			// The scene is relinked after the redo and before the broadcasts and repaint, so
			// listeners and the view see the relinked scene.
			getTaskManager().redo();

			// Relink the scene
			GRelinker relinker = new GRelinker(getScene());
			relinker.relink();

			broadcast("%properties", new PropertiesEvent(getScene().getProperties()));
			broadcast("%drawlist", new DrawlistEvent(getScene(), null));
			getActiveView().paint();

	    	setState(-1);
	    	return true;
	    }

        // QUIT
        if (parser.parseQuit(message))
        {
	    	// Quit ends the command without performing a redo.
	    	setState(-1);
	        return true;
	    }
		
		return false;
	}
}
