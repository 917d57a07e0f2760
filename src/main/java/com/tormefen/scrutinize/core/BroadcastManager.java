package com.tormefen.scrutinize.core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Facility to support the listener architecture.
 * <P>
 * Broadcasts and listeners are defined by unique IDs supplied by the client.
 * Listeners are registered with a broadcast which contains zero or one default
 * event. When a broadcast occurs, the manager responds by invoking each
 * listener's broadcastHandler(), passing an event object. If the broadcast
 * occurs without a broadcast event as a parameter, then the broadcast's default
 * event is used.
 */
public class BroadcastManager extends CoreObject {
  // Hash table to access incoming broadcasts and registrations.
  private Hashtable broadcastMap = new Hashtable();
  
  // Hash table entries keep track of the listeners and the default event.
  private class MapEntry {
    /**
     * Sent by broadcast(id) calls that carry no event. It may be null, and listeners then receive
     * null.
     */
    BroadcastEvent defaultEvent;

    /**
     * Listeners are kept in registration order. A listener added twice is called twice per
     * broadcast.
     */
    ArrayList listeners = new ArrayList();
    
    MapEntry(BroadcastEvent defaultEvent) {
      this.defaultEvent = defaultEvent;
    }

    List getListeners() {
      return listeners;
    }
    
    BroadcastEvent getDefaultEvent() {
      return defaultEvent;
    }
  }

  /**
   * Add a broadcast to the registry.
   * 
   * @param broadcastId broadcast ID string
   * @param defaultEvent the broadcast event object to send if a handler
   *          requires one that was not provided. Can be null.
   */
  public void addBroadcast(String broadcastId, BroadcastEvent defaultEvent) {
    // The first registration wins: a repeated ID keeps its original default event and listeners.
    if (!broadcastMap.containsKey(broadcastId)) {
      broadcastMap.put(broadcastId, new MapEntry(defaultEvent));
    }
  }

  /**
   * Add a broadcast listener to a broadcast.
   * 
   * @param broadcastId broadcast ID string
   * @param listener broadcast listener object
   */
  public  void addListener(String broadcastId, BroadcastListener listener) {
    // A listener for an ID that is not a registered broadcast is silently dropped, so the
    // broadcast must be added first.
    if (isBroadcast(broadcastId)) {
      MapEntry me = getBroadcast(broadcastId);
      me.getListeners().add(listener);
    }
  }

  public BroadcastManager() {
  }

  public BroadcastManager(Universe u) {
    super(u);
  }

  /**
   * Cause a broadcast to happen.
   * 
   * @param broadcastId broadcast ID string
   */
  public void broadcast(String broadcastId) {
    // Listeners run synchronously in registration order, and all receive the same default event
    // object. A listener that adds a listener to this broadcast during the loop makes the
    // ArrayList iterator throw ConcurrentModificationException.
    if (isBroadcast(broadcastId)) {
      MapEntry me = getBroadcast(broadcastId);
      if (me != null) {
        BroadcastEvent dbe = me.getDefaultEvent();
        Iterator it = me.getListeners().iterator();
        while (it.hasNext()) {
          BroadcastListener l = (BroadcastListener) it.next();
          l.broadcastHandler(dbe);
        }
      }
    }
  }

  /**
   * Cause a broadcast to happen with a specific broadcast event.
   * 
   * @param broadcastId broadcast ID string
   * @param broadcastEvent broadcast event object for this broadcast
   */
  public void broadcast(String broadcastId, BroadcastEvent broadcastEvent) {
    // The given event replaces the default for this call only. The stored default event is left
    // unchanged.
    if (isBroadcast(broadcastId)) {
      MapEntry me = getBroadcast(broadcastId);
      if (me != null) {
        Iterator it = me.getListeners().iterator();
        while (it.hasNext()) {
          BroadcastListener l = (BroadcastListener) it.next();
          l.broadcastHandler(broadcastEvent);
        }
      }
    }
  }

  //////////////////////////// HELPERS ///////////////////////////////
  void initializeDebug() {
  }

  /**
   * Return the handler info object associated with the given broadcast ID, or null
   * if not a broadcast.
   */
  MapEntry getBroadcast(String broadcastId) {
    return (MapEntry)broadcastMap.get(broadcastId);
  }

  /**
   * Return true if this broadcast ID represents a registered broadcast.
   */
  boolean isBroadcast(String broadcastId) {
    // Only IDs of two or more characters that start with '%' count, e.g. "%cursor". An ID added
    // without the prefix is stored but never broadcast. A null ID throws NullPointerException.
    return broadcastId.length() > 1 && broadcastId.charAt(0) == '%'
      && broadcastMap.containsKey(broadcastId);
  }

  /**
   * Return true if the broadcast represented by this ID has listeners.
   */
  boolean hasListeners(String broadcastId) {
    if (! isBroadcast(broadcastId))
      return false;
    MapEntry me = (MapEntry)broadcastMap.get(broadcastId);
    if (me == null)
      return false;
    return !me.getListeners().isEmpty();
  }

}
