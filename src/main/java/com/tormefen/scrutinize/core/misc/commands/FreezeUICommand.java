/*
 * On activation it freezes the active view, broadcasts a FreezeUIEvent built with true on
 * "%freeze_ui", and finishes. It accepts nothing else, returning false for anything but init and
 * activate.
 */
package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.FreezeUIEvent;

public class FreezeUICommand extends MiscCommand
{
	/**
	 * The event is static, so all instances share one object and send it unchanged on every
	 * activation.
	 */
	private static final FreezeUIEvent freezeUIEvent = new FreezeUIEvent(true);


	public FreezeUICommand()
	{
	}
	
	public FreezeUICommand(CommandManager cm)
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
			getActiveView().freeze();
			
			BroadcastManager bm = getBroadcastManager();
			bm.broadcast("%freeze_ui", freezeUIEvent);
			
			setState(STATE_FINAL);
			
			return true;
		}

		return false;
	}
}
