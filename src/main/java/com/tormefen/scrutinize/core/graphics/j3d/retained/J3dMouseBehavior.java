package com.tormefen.scrutinize.core.graphics.j3d.retained;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.graphics.events.BasicInputEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;

import java.awt.AWTEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;

/**
 * <P>J3dMouseBehavior extends the behavior class.</P>
 */
public class J3dMouseBehavior extends Behavior {
  /** Graphics world reference. */
  private GraphicsWorld graphicsWorld;

  /** Mouse wakeup criterion. */
  private WakeupOr mouseCriterion;

  /**
   * <P>Initialize the wakeup conditions.</P>
   */
  public void initialize() {
    // set wakeup conditions
    WakeupCriterion[] mouseEvents = new WakeupCriterion[4];
    // Only these four ids are registered; click, enter, exit and wheel events never reach
    // processMouseEvent.
    mouseEvents[0] = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
    mouseEvents[1] = new WakeupOnAWTEvent(MouseEvent.MOUSE_RELEASED);
    mouseEvents[2] = new WakeupOnAWTEvent(MouseEvent.MOUSE_DRAGGED);
    mouseEvents[3] = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
    mouseCriterion = new WakeupOr(mouseEvents);
    // Re-armed at the end of processStimulus, since a wakeup condition fires only once.
    wakeupOn(mouseCriterion);
  }

  /**
   * <P>Create a new J3dMouseBehavior instance.</P>
   *
   * @param w the graphics world.
   * @param g the scene graph group to add this behavior to.
   * @param b the bounding region of this behavior.
   */
  public J3dMouseBehavior(GraphicsWorld w, BranchGroup g, Bounds b) {
    // save graphics world
    graphicsWorld = w;

    // set this behavior's region
    setSchedulingBounds(b);

    // enable this behavior
    g.addChild(this);
  }

  /**
   * <P>Process a mouse event.</P>
   *
   * @param event the mouse event.
   */
  public void processMouseEvent(MouseEvent event) {
    BroadcastManager bm = graphicsWorld.getUniverse().getBroadcastManager();
    boolean isButtonEvent = false;
    boolean isMotionEvent = false;
    String s = null;
    int m = 0;
    int x, y, id;

    // get event parameters
    x = event.getX();
    // Coordinates are relative to the component the event came from.
    y = event.getY();
    id = event.getID();

    // get the buttons modified
    if (id == MouseEvent.MOUSE_PRESSED) {
      // get the buttons modified
      if ((event.getModifiers() & InputEvent.BUTTON1_MASK) ==
          InputEvent.BUTTON1_MASK) {
        // a button was pressed
        isButtonEvent = true;

        // the correct ids
        s = MouseButtonEvent.IDS_BUTTON1DOWN;
      } else if (event.getButton() == MouseEvent.BUTTON2) {
        // a button was pressed
        isButtonEvent = true;

        // the correct ids
        s = MouseButtonEvent.IDS_BUTTON2DOWN;
      } else if ((event.getModifiers() & InputEvent.BUTTON3_MASK) ==
                 InputEvent.BUTTON3_MASK) {
        // a button was pressed
        isButtonEvent = true;

        // the correct ids
        s = MouseButtonEvent.IDS_BUTTON3DOWN;
      }
    } else if (id == MouseEvent.MOUSE_RELEASED) {
      // get the buttons modified
      if ((event.getModifiers() & InputEvent.BUTTON1_MASK) ==
          InputEvent.BUTTON1_MASK) {
        // a button was released
        isButtonEvent = true;

        // the correct ids
        s = MouseButtonEvent.IDS_BUTTON1UP;
      } else if (event.getButton() == MouseEvent.BUTTON2) {
        // a button was released
        isButtonEvent = true;

        // the correct ids
        s = MouseButtonEvent.IDS_BUTTON2UP;
      } else if ((event.getModifiers() & InputEvent.BUTTON3_MASK) ==
                 InputEvent.BUTTON3_MASK) {
        // a button was released
        isButtonEvent = true;

        // the correct ids
        s = MouseButtonEvent.IDS_BUTTON3UP;
      }
    } else if (id == MouseEvent.MOUSE_DRAGGED) {
      // the correct ids
      isMotionEvent = true;
      s = MouseMotionEvent.IDS_DRAG;
    } else if (id == MouseEvent.MOUSE_MOVED) {
      // the correct ids
      isMotionEvent = true;
      s = MouseMotionEvent.IDS_MOVE;
    }

    // get the modifiers pressed
    m = BasicInputEvent.getSavedModifier();
    
    // At most one flag is set. A press or release matching none of the three button masks, or any
    // other id, broadcasts nothing. When several buttons are held, button 1 wins over 2 and 2 over
    // 3. The modifier value comes from BasicInputEvent's saved state, not from this event.
    if (isButtonEvent) {
      bm.broadcast("%mouse_button", new MouseButtonEvent(s, m, x, y));
    }
    if (isMotionEvent) {
      bm.broadcast("%mouse_motion", new MouseMotionEvent(s, m, x, y));
    }
  }

  /**
   * <P>Process all criteria.</P>
   *
   * @param criteria the criteria to process.
   */
  @SuppressWarnings("unchecked")
	public void processStimulus(Enumeration criteria) {
    // Runs of consecutive drag or move events collapse to the last event of the run, and the final
    // element is always processed. For example, MOVED, MOVED, MOVED, PRESSED, DRAGGED, DRAGGED
    // gives three calls: the third MOVED, PRESSED and the second DRAGGED. Press and release events
    // are never dropped, and collapsing only looks within one wakeup's array.
    WakeupCriterion wakeup;
    AWTEvent[] event;
    int i, id;

    // wakeup conditions
    while (criteria.hasMoreElements()) {
      // get event
      wakeup = (WakeupCriterion)criteria.nextElement();

      // this is a mouse event
      if (wakeup instanceof WakeupOnAWTEvent) {
        // get all the events
        event = ((WakeupOnAWTEvent)wakeup).getAWTEvent();

        // process these events
        for (i = 0; i < event.length; i++) {
          // don't skip the last element
          if (i != event.length - 1) {
            // get the id
            id = event[i].getID();

            // remove all sequential and repetitive events of this type
            if ((id == MouseEvent.MOUSE_DRAGGED) ||
                (id == MouseEvent.MOUSE_MOVED)) {
              // next element is the same type
              if (id == event[i + 1].getID()) {
                // continue on
                continue;
              }
            }
          }

          // process an element
          processMouseEvent((MouseEvent)event[i]);
        }
      }
    }

    // wakeup on the next mouse event
    wakeupOn(mouseCriterion);
  }
}
