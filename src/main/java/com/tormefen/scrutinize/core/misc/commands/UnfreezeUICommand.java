package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;
import com.tormefen.scrutinize.core.misc.events.FreezeUIEvent;
import com.tormefen.scrutinize.core.misc.events.MiscEvent;

/**
*	A command that unfreezes the user interface.
**/
public class UnfreezeUICommand extends MiscCommand {

	/**
	 * A single shared event with on=false is broadcast by reference on every activation.
	 */
	private static final FreezeUIEvent unfreezeUIEvent = new FreezeUIEvent(false);

	/**
	*	Constructs an empty UnfreezeUICommand.
	**/
	public UnfreezeUICommand() {
	}

	/**
	*	Constructs a UnfreezeUICommand.
	*	@param cm The CommandManager that services the UnfreezeUICommand
	**/
	public UnfreezeUICommand(CommandManager cm) {
		super(cm, LEVEL_5);
	}

	/**
	*	Processes a Scrutinize command-level application message.
	*	@param message A BroadcastEvent identifier string
	*	@return Returns true if the message is consumed by this command
	**/
	public boolean messageHandler(String message) {

		//-- INITIALIZATION --------------------------------------------------

		if(Command.parser.parseInit(message)) {
			return(true);
		}

		//-- ACTIVATION ------------------------------------------------------

		if(Command.parser.parseActivate(message)) {
			// The view is unfrozen before listeners get the freeze-off broadcast; the drawlist
			// broadcast comes last.
			getActiveView().unfreeze();
			/* Do necessary inter-command broadcasts */
			BroadcastManager bm = getBroadcastManager();
			bm.broadcast(MiscEvent.IDB_FREEZE_UI, unfreezeUIEvent);
			// These broadcasts go straight through the BroadcastManager rather than the command's
			// broadcast helper.
			bm.broadcast("%drawlist", new DrawlistEvent(getScene(), null));

			// There is no quit branch, so a quit message is not consumed and returns false.
			setState(STATE_FINAL);
			return(true);
		}

		/* The message is not consumed */
		return(false);
	}
}
