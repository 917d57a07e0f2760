package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;

public class NextViewCommand extends GraphicsCommand
{
	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public NextViewCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public NextViewCommand(CommandManager cm)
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
			// The camera is pushed back into the scene's properties after redo, so they match the
			// restored view.
			getActiveView().redo();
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
