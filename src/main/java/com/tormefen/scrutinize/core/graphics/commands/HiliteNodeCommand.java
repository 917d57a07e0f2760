package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

/** A command to highlight a node given by name. */
public class HiliteNodeCommand extends GraphicsCommand
{
	/*
	 * Cached event objects.
	 */
	private static final PromptEvent IDE_HILITE_NODE_PROMPT = new PromptEvent("Enter name of node to highlight");

	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public HiliteNodeCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public HiliteNodeCommand(CommandManager cm)
	{
		super(cm, LEVEL_4);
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
			broadcast("%prompt", IDE_HILITE_NODE_PROMPT);
		}

		else if (parser.parseQuit(message))
		{
			setState(STATE_FINAL);
		}

		else if (parser.parseName(message))
		{
			// An unknown name gives a null path. Nothing is highlighted, but the command still
			// finishes.
			GPath sel = getScene().getGPath(parser.getName());
			if (sel != null)
			{
				getGraphicsGate().setHilite(sel, true);
			}
			getActiveView().paint();
			setState(STATE_FINAL);
		}

		else
		{
			// Returning false reports that this message was not handled by this command.
			return false;
		}

		return true;
	}
}
