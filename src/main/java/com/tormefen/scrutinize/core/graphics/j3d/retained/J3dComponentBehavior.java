package com.tormefen.scrutinize.core.graphics.j3d.retained;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;

import java.awt.AWTEvent;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;

/**
 * <P>J3dComponentBehavior extends the behavior class.</P>
 */
public class J3dComponentBehavior extends Behavior {
  /** Graphics world reference. */
  private GraphicsWorld graphicsWorld;

  /** Resize wakeup criterion. */
  private WakeupOr resizeCriterion;

  /**
   * <P>Initialize the wakeup conditions.</P>
   */
  public void initialize() {
    // set wakeup conditions
    WakeupCriterion[] resizeEvents = new WakeupCriterion[1];
    // Only resize events are watched; moves, shows and hides of the component never wake this
    // behavior.
    resizeEvents[0] = new WakeupOnAWTEvent(ComponentEvent.COMPONENT_RESIZED);
    resizeCriterion = new WakeupOr(resizeEvents);
    // A Java 3D wakeup condition fires once, so processStimulus must call wakeupOn again or no
    // later resize is seen.
    wakeupOn(resizeCriterion);
  }

  /**
   * <P>Create a new J3dComponentBehavior instance.</P>
   *
   * @param w the graphics world.
   * @param g the scene graph group to add this behavior to.
   * @param b the bounding region of this behavior.
   */
  public J3dComponentBehavior(GraphicsWorld w, BranchGroup g, Bounds b) {
    // save graphics world
    graphicsWorld = w;

    // set this behavior's region
    setSchedulingBounds(b);

    // enable this behavior
    g.addChild(this);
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

      // this is a component event
      if (wakeup instanceof WakeupOnAWTEvent) {
        // get all the events
        event = ((WakeupOnAWTEvent)wakeup).getAWTEvent();

        // process these events
        for (i = 0; i < event.length; i++) {
          // The cast holds because COMPONENT_RESIZED is the only registered criterion. Every
          // resize in the batch is broadcast, so several quick resizes give several broadcasts.
          processResizeEvent((ComponentEvent)event[i]);
        }
      }
    }

    // wakeup on the next resize event
    wakeupOn(resizeCriterion);
  }

  /**
   * <P>Process a component resize event.</P>
   *
   * @param event the component event.
   */
  public void processResizeEvent(ComponentEvent event) {
    // The event's new size is not passed on; listeners of "%resize" only learn that a resize
    // happened.
    BroadcastManager bm = graphicsWorld.getUniverse().getBroadcastManager();

    // send out the broadcast event
    bm.broadcast("%resize");
  }
}
