package com.tormefen.scrutinize.core.misc.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.Picker;
import com.tormefen.scrutinize.core.Selector;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEnableEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.MiscEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;
import com.tormefen.scrutinize.core.misc.events.PropertiesEvent;

import java.util.Properties;

/**
*	A command that displays the Scrutinize start command selection interface.
**/
public class StartCommand extends MiscCommand {

	/**
	 * These events are shared, static, and passed by reference on every activation, so every
	 * receiver always gets the same objects.
	 */
	static private final PromptEvent IDE_START_PROMPT = new PromptEvent("Top-Level");
	static private final CursorEvent IDE_START_CURSOR = new CursorEvent(CursorEvent.CURSOR_START);
	static private final DrawlistEnableEvent IDE_DRAWLIST_ENABLED = new DrawlistEnableEvent(true);
	static private final DrawlistEnableEvent IDE_DRAWLIST_DISABLED = new DrawlistEnableEvent(false);

	/**
	*	Constructs an empty StartCommand.
	**/
	public StartCommand() {
	}

	/**
	*	Constructs a StartCommand.
	*	@param cm The CommandManager that services the StartCommand
	**/
	public StartCommand(CommandManager cm) {

		super(cm, LEVEL_0);

		// Establish picker and selector agents
		setPicker(new Picker(this));
		// messageHandler passes every message to the selector before parsing it here, so the
		// selector must be set before any message arrives.
		setSelector(new Selector(this));

		// The prompt is set here at construction and sent again as a broadcast on each activation.
		setPrompt(IDE_START_PROMPT);
		setCursor(IDE_START_CURSOR);

		// Enable scene persistent selection.
		getSelector().setPersistentSelectionEnabled(true);
	}

	/**
	*	Processes a Scrutinize command-level application message.
	*	@param message A BroadcastEvent identifier string
	*	@return Returns true if the message is consumed by this command
	**/
	public boolean messageHandler(String message) {

		/* Allow selector agent to field any message pertaining to scene selection */
		getSelector().messageHandler(message);

		//-- INITIALIZATION --------------------------------------------------

		if(Command.parser.parseInit(message)) {
			/* Initialize the viewer agents */
			getPicker().init();
			// The picker is initialised before the selector; activate and quit keep the same
			// order.
			getSelector().init();
			return(true);
		}

		//-- ACTIVATE --------------------------------------------------------

		if(Command.parser.parseActivate(message)) {
			/* Activate viewer agents */
			getPicker().activate();
			getSelector().activate();
			/* Do necessary inter-command broadcasts */
			broadcast(MiscEvent.IDB_PROMPT, IDE_START_PROMPT);
			// The drawlist identifier is a literal string, not a MiscEvent constant, and this
			// branch always sends the enabled instance.
			broadcast("%drawlist_enable", IDE_DRAWLIST_ENABLED);
			return(true);
		}

		//-- QUIT ------------------------------------------------------------

		if(Command.parser.parseQuit(message)) {
			/* Quit all viewer agents */
			getPicker().quit();
			getSelector().quit();
			/* Broadcast the properties identifier without an event */
			broadcast(MiscEvent.IDB_PROPERTIES);
			return(true);
		}

		//-- SELECT ----------------------------------------------------------

		if(Command.parser.parseSelection(message, "select")) {
			/* Broadcast scene node Properties */
			String selection = Command.parser.getSelectionName();
			GScene gScene = getScene();
			// If no path matches the selection name, nothing is broadcast, but the message is
			// still consumed.
			GPath gPath = gScene.getGPath(selection);
			if(gPath != null) {
				GNode gNode = gPath.getTerminalNode();
				Properties props = gNode.getProperties();
				PropertiesEvent event = new PropertiesEvent(props);
				broadcast(MiscEvent.IDB_PROPERTIES, event);
			}
			return(true);
		}

		//-- LEFT BUTTON PRESS -----------------------------------------------

		if(Command.parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1DOWN)) {
			/* The button1Down terminates the selector agent. */
			getSelector().quit();
			/*
			*	The StartCommand does not immediately terminate. It explicitly displays
			*	"top-level" node properties.
			*/
			GScene gScene = getScene();
			// Only the selector was stopped, so the picker stays active. Scene-level properties
			// replace any node properties shown by an earlier selection.
			Properties props = gScene.getProperties();
			PropertiesEvent event = new PropertiesEvent(props);
			broadcast(MiscEvent.IDB_PROPERTIES, event);
			return(true);
		}

		/* The message is not consumed */
		return(false);
	}
}
