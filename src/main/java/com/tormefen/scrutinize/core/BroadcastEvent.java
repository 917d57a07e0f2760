package com.tormefen.scrutinize.core;

/**
*
* Some action or state change occurred, and listeners should be notified.
* <P>
* Normally you would extend this class to create an event for a specific
* purpose (like creating a new GScene for GScene listeners). The event can convey
* any information you like in any data structure you design.
*/
public abstract class BroadcastEvent {
}
