package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;

public class PreviousViewCommand extends GraphicsCommand
{
	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public PreviousViewCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public PreviousViewCommand(CommandManager cm)
	{
		super(cm, LEVEL_1);
	}

	//
	// MESSAGE HANDLER
	//

	public boolean messageHandler(String message)
	{
		if (parser.parseInit(message))
		{
			// nothing to do
		}

		else if (parser.parseActivate(message))
		{
			// The scene's camera properties are refreshed after undo, so they match the view being
			// shown.
			getActiveView().undo();
			getScene().setCameraProperties(getActiveView().getCamera());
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
