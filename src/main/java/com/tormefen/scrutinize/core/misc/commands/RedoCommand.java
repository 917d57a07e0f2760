/*
 * On activation it redoes the last undone task through the task manager, then relinks the scene.
 * It rebroadcasts the scene properties on "%properties" and a whole-scene DrawlistEvent on
 * "%drawlist", then repaints the active view before finishing. A quit message finishes it without
 * redoing.
 */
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
		// This command passes LEVEL_1, as UndoCommand does, where most misc commands pass LEVEL_5.
		super(cm, LEVEL_1);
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
			getTaskManager().redo();

			// Relink the scene
			GRelinker relinker = new GRelinker(getScene());
			relinker.relink();

			broadcast("%properties", new PropertiesEvent(getScene().getProperties()));
			broadcast("%drawlist", new DrawlistEvent(getScene(), null));
			getActiveView().paint();

	    	setState(STATE_FINAL);
	    	return true;
	    }

        // QUIT
        if (parser.parseQuit(message))
        {
	    	setState(STATE_FINAL);
	        return true;
	    }
		
		return false;
	}
}
