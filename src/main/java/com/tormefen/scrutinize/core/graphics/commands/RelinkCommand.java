package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GRelinker;

public class RelinkCommand extends GraphicsCommand
{
	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public RelinkCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public RelinkCommand(CommandManager cm)
	{
		super(cm, LEVEL_1);
	}

	//
	// MESSAGE HANDLER
	//

	/** Message handling logic. */
	public boolean messageHandler(String message)
	{
		if (parser.parseInit(message))
		{
			// nothing to do
		}

		else if (parser.parseActivate(message))
		{
			// A fresh relinker over the current scene is used for each activation. The view is
			// repainted afterwards to show the result.
			GRelinker relinker = new GRelinker(getScene());
			relinker.relink();
			getActiveView().paint();
			setState(STATE_FINAL);
		}

		else
		{
			return false;
		}

		return true;
	}

}
