package com.tormefen.scrutinize.core.system.events;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastManager;

/**
*	Root for system broadcast events: the network link and the recorder.
*/
public abstract class SystemEvent extends BroadcastEvent {

/**
*	Identifier string for network link broadcast messages.
**/
public static final String IDB_NETCASTER = "%netcaster";

/**
*	This method registers all broadcast data objects that are legal for the class family.
*   @param bm The BroadcastManager on which to register the events.
**/
static public void initialize(BroadcastManager bm) {
	bm.addBroadcast(IDB_NETCASTER,			new NetcasterEvent());
}
}
