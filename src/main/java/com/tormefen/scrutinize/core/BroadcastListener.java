package com.tormefen.scrutinize.core;

/**
*
* Listener interface for handling broadcasts generically.
* <P>
* When an object implements this interface, it can register itself to receive
* broadcast events from various sources. The object must supply this method to
* modify itself for the event.
*/
public interface BroadcastListener {
  /**
  * Handle the broadcast event.
  * @param e a broadcast event
  */
  public abstract void broadcastHandler(BroadcastEvent e);
}
