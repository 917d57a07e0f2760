package com.tormefen.scrutinize.core.graphics.j3d.retained;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.graphics.events.BasicInputEvent;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;

/**
 * <P>J3dKeyBehavior extends the behavior class.</P>
 */
public class J3dKeyBehavior extends Behavior {
  /** Graphics world reference. */
  private GraphicsWorld graphicsWorld;

  /** Key wakeup criterion. */
  private WakeupOr keyCriterion;

  /**
   * <P>Initialize the wakeup conditions.</P>
   */
  public void initialize() {
    // set wakeup conditions
    WakeupCriterion[] keyEvents = new WakeupCriterion[3];
    // Typed events are watched as well as pressed and released, so one keystroke usually reaches
    // BasicInputEvent as three separate events.
    keyEvents[0] = new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);
    keyEvents[1] = new WakeupOnAWTEvent(KeyEvent.KEY_RELEASED);
    keyEvents[2] = new WakeupOnAWTEvent(KeyEvent.KEY_TYPED);
    keyCriterion = new WakeupOr(keyEvents);
    // Wakeup conditions fire once; processStimulus re-arms this same criterion after each batch.
    wakeupOn(keyCriterion);
  }

  /**
   * <P>Create a new J3dKeyBehavior instance.</P>
   *
   * @param w the graphics world.
   * @param g the scene graph group to add this behavior to.
   * @param b the bounding region of this behavior.
   */
  public J3dKeyBehavior(GraphicsWorld w, BranchGroup g, Bounds b) {
    // save graphics world
    graphicsWorld = w;

    // set this behavior's region
    setSchedulingBounds(b);

    // enable this behavior
    g.addChild(this);
  }

  /**
   * <P>Process a key event.</P>
   *
   * @param event the key event.
   */
  public void processKeyEvent(KeyEvent event) {
	BroadcastManager bm = graphicsWorld.getUniverse().getBroadcastManager();
    
	// Every key event is passed on as is; telling the three types apart is left to
	// BasicInputEvent.
	BasicInputEvent.processKeyEvent(event, bm);
  }

  /**
   * <P>Process all criteria.</P>
   *
   * @param criteria the criteria to process.
   */
  @SuppressWarnings("unchecked")
	public void processStimulus(Enumeration criteria) {
    WakeupCriterion wakeup;
    AWTEvent[] event;
    int i;

    // wakeup conditions
    while (criteria.hasMoreElements()) {
      // get event
      wakeup = (WakeupCriterion)criteria.nextElement();

      // this is a key event
      if (wakeup instanceof WakeupOnAWTEvent) {
        // get all the events
        event = ((WakeupOnAWTEvent)wakeup).getAWTEvent();

        // process these events
        for (i = 0; i < event.length; i++) {
          // The cast holds only while every registered criterion is a key event. Unlike mouse
          // motion, key events are never coalesced and are handled in the order delivered.
          processKeyEvent((KeyEvent)event[i]);
        }
      }
    }

    // wakeup on the next key event
    wakeupOn(keyCriterion);
  }
}
