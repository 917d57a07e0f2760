package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GRelinker;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;
import com.tormefen.scrutinize.core.misc.events.MiscEvent;
import com.tormefen.scrutinize.core.misc.events.PropertiesEvent;

/**
*	A command that undoes the last task.
**/
public class UndoCommand extends MiscCommand {

	/**
	*	Constructs an empty UndoCommand.
	**/
	public UndoCommand() {
	}

	/**
	*	Constructs a UndoCommand.
	*	@param cm The CommandManager that services the UndoCommand
	**/
	public UndoCommand(CommandManager cm) {
		super(cm, LEVEL_1);
	}

	/**
	*	Processes a Scrutinize command-level application message.
	*	@param message A BroadcastEvent identifier string
	*	@return Returns true if the message is consumed by this command
	**/
	public boolean messageHandler(String message) {

		//-- INITIALIZATION --------------------------------------------------

		if(Command.parser.parseInit(message)) {
			// Init does nothing but consume the message; all the work happens on activation.
			return(true);
		}

		//-- ACTIVATION ------------------------------------------------------

		if(Command.parser.parseActivate(message)) {
			// Undo runs first and the relinker runs on the scene next, so the properties and
			// drawlist broadcasts below read the scene after relinking.
			getTaskManager().undo();
			GRelinker relinker = new GRelinker(getScene());
			relinker.relink();
			broadcast(MiscEvent.IDB_PROPERTIES, new PropertiesEvent(getScene().getProperties()));
			broadcast("%drawlist", new DrawlistEvent(getScene(), null));
			getActiveView().paint();

			// The command does its work in one pass on activation and then sets STATE_FINAL, the same
			// state that quit sets.
			setState(STATE_FINAL);
			return(true);
		}

		//-- QUITTING --------------------------------------------------------

		if(Command.parser.parseQuit(message)) {
			setState(STATE_FINAL);
			return(true);
		}

		/* The message is not consumed */
		return(false);
	}
}
