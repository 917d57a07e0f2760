package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.graphics.events.BasicInputEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
* A MouseListener implementation used to intercept and pass-on mouse-related user
* events upon the application.
* <p>
* Class implements MouseListener and MouseMotionListener from the java.awt.event
* package. This mouse listener translates each MouseEvent into a mouse button or
* mouse motion message and broadcasts it. Broadcast messages must have
* global-scope; as such, all of them start with the '%' character.
* </p>
*/
public class GMouseListener implements MouseListener, MouseMotionListener
{
    // instance variables -------------------------------------------------

    private GraphicsWorld graphicsWorld;



    /************************************************************
    * Processes a MouseEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void mouseClicked(MouseEvent e)
    {
        // Clicks, enters and exits go through processMouseEvent, but their ids match no branch
        // there, so nothing is broadcast for them.
        processMouseEvent(e);
    }


    /************************************************************
    * Processes a MouseEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void mouseEntered(MouseEvent e)
    {
        processMouseEvent(e);
    }


    /************************************************************
    * Processes a MouseEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void mousePressed(MouseEvent e)
    {
        processMouseEvent(e);
    }


    /************************************************************
    * Processes a MouseEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void mouseDragged(MouseEvent e)
    {
        processMouseEvent(e);
    }


    /************************************************************
    * Constructor, initializes this class associating it with the specified
    * world.
    *
    * @param   w world to associate this mouse listener with
    ***********************************************************/
    public GMouseListener(GraphicsWorld w)
    {
        // w must not be null; it is dereferenced on every mouse event.
        graphicsWorld = w;
    }


    /************************************************************
    * Processes a MouseEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void mouseReleased(MouseEvent e)
    {
        processMouseEvent(e);
    }


    /************************************************************
    * Processes a MouseEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void mouseMoved(MouseEvent e)
    {
        processMouseEvent(e);
    }


    /************************************************************
    * Processes a MouseEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void mouseExited(MouseEvent e)
    {
        processMouseEvent(e);
    }


    /************************************************************
    * Processes a MouseEvent.
    * <p>
    * Broadcasts button press and release events as mouse button messages and
    * drag and move events as mouse motion messages.
    * </p>
    *
    * @param   event java.awt.event to process
    ***********************************************************/
    public void processMouseEvent(MouseEvent event)
    {
        // The broadcast manager is looked up on every event rather than kept.
        BroadcastManager bm = graphicsWorld.getUniverse().getBroadcastManager();
        boolean isButtonEvent = false;
        boolean isMotionEvent = false;

        String s = null;
        int m = 0;
        // getX and getY are relative to the component that raised the event.
        int x = event.getX();
        int y = event.getY();
        int id = event.getID();

        if (id == MouseEvent.MOUSE_PRESSED)
        {
            // Buttons are tested in the order 1, 2, 3, so if several masks are set only the first
            // match is reported. If none is set, no broadcast is made. Button 2 is told by the
            // event's button, since its mask is also the Alt key's.
            if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
            {
                isButtonEvent = true;
                s = MouseButtonEvent.IDS_BUTTON1DOWN;
            }
            else if (event.getButton() == MouseEvent.BUTTON2)
            {
                isButtonEvent = true;
                s = MouseButtonEvent.IDS_BUTTON2DOWN;
            }
            else if ((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
            {
                isButtonEvent = true;
                s = MouseButtonEvent.IDS_BUTTON3DOWN;
            }
        }
        else if (id == MouseEvent.MOUSE_RELEASED)
        {
            // Same order and fallthrough as for presses, using the up message names.
            if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
            {
                isButtonEvent = true;
                s = MouseButtonEvent.IDS_BUTTON1UP;
            }
            else if (event.getButton() == MouseEvent.BUTTON2)
            {
                isButtonEvent = true;
                s = MouseButtonEvent.IDS_BUTTON2UP;
            }
            else if ((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
            {
                isButtonEvent = true;
                s = MouseButtonEvent.IDS_BUTTON3UP;
            }
        }
        else if (id == MouseEvent.MOUSE_DRAGGED)
        {
            // Drags report no button; only the position and the saved modifier go out.
            isMotionEvent = true;
            s = MouseMotionEvent.IDS_DRAG;
        }
        else if (id == MouseEvent.MOUSE_MOVED)
        {
            isMotionEvent = true;
            s = MouseMotionEvent.IDS_MOVE;
        }

        // m comes from the value BasicInputEvent has saved, not from this event's own
        // getModifiers.
        m = BasicInputEvent.getSavedModifier();

        // At most one flag is set, so each event gives at most one broadcast. The message names
        // begin with '%' so that they have global scope.
        if (isButtonEvent)
            bm.broadcast("%mouse_button", new MouseButtonEvent(s, m, x, y));

        if (isMotionEvent)
            bm.broadcast("%mouse_motion", new MouseMotionEvent(s, m, x, y));
    }
}
