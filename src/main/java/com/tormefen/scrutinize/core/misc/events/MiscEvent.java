package com.tormefen.scrutinize.core.misc.events;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastManager;

/**
*	Root for IDE miscellaneous application-specific broadcast events. This class implements
*	the initialize method to register the legal data broadcast objects with pre-allocated
*	event objects.
*/
public abstract class MiscEvent extends BroadcastEvent {

/**
* Built-in identifier string for prompt broadcast messages.
**/
public static final String IDB_PROMPT = "%prompt";

/**
* Built-in identifier string for print broadcast messages.
**/
public static final String IDB_PRINT = "%print";

/**
*	Identifier string for progress bar broadcast messages.
**/
public static final String IDB_PROGRESS_BAR = "%progressBar";

/**	Identifier string for cursor broadcast messages.
**/
public static final String IDB_CURSOR = "%cursor";

/**	Identifier string for properties broadcast messages.
**/
public static final String IDB_PROPERTIES = "%properties";

/**	Identifier string for property change messages.
**/
public static final String IDB_PROPERTY_CHANGE = "%property_change";

/**	Identifier string to commence or terminate user interface freeze state.
**/
public static final String IDB_FREEZE_UI = "%freeze_ui";

/**	Identifier string to turn on debug mode for an object.
**/
public static final String IDB_DEBUG = "%debug";

/**
*	This method registers all broadcast data objects that are legal for the class family.
*   @param bm The BroadcastManager on which to register the events.
**/
static public void initialize(BroadcastManager bm) {
	// Each identifier is registered with a pre-allocated instance of the event class its
	// broadcasts carry. DebugListener's cast depends on the IDB_DEBUG pairing. The registered
	// instances use their no-argument defaults: a non-appending print, the default prompt, frozen
	// UI, the start cursor and the shared empty Properties.
	bm.addBroadcast(IDB_PROMPT,				new PromptEvent());
	bm.addBroadcast(IDB_PRINT,				new PrintEvent());
	bm.addBroadcast(IDB_PROGRESS_BAR,		new ProgressBarEvent());
	bm.addBroadcast(IDB_CURSOR,				new CursorEvent());
	bm.addBroadcast(IDB_PROPERTIES,			new PropertiesEvent());
	bm.addBroadcast(IDB_PROPERTY_CHANGE, 	new PropertyChangeEvent());
	bm.addBroadcast(IDB_FREEZE_UI,			new FreezeUIEvent());
	bm.addBroadcast(IDB_DEBUG,				new DebugEvent());
}
}
