package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.graphics.events.BasicInputEvent;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
* A KeyListener implementation used to intercept and pass-on key-related user
* events upon the application.
* <p>
* Class implements a KeyListener from the java.awt.event package. This key
* listener simply processes the KeyEvent and passes it on to the BasicInputEvent
* class whose callback is reponsible for figuring out which messages to broadcast
* based on this key event. Broadcast messages must have global-scope; as such,
* all of them start with the '%' character.
* </p>
*/
public class GKeyListener implements KeyListener
{
    // instance variables -------------------------------------------------

    private GraphicsWorld graphicsWorld;



    /************************************************************
    * Processes a KeyEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void keyReleased(KeyEvent e)
    {
        // Pressed, typed and released all go through processKeyEvent unchanged. One keystroke can
        // therefore reach BasicInputEvent up to three times, and it decides what each one
        // broadcasts.
        processKeyEvent(e);
    }


    /************************************************************
    * Processes a KeyEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void keyTyped(KeyEvent e)
    {
        processKeyEvent(e);
    }


    /************************************************************
    * Processes a KeyEvent.
    *
    * @param   e java.awt.event to process
    ***********************************************************/
    public void keyPressed(KeyEvent e)
    {
        processKeyEvent(e);
    }


    /************************************************************
    * Constructor, initializes this class associating it with the specified
    * world.
    *
    * @param   w world to associate this key listener with
    ***********************************************************/
    public GKeyListener(GraphicsWorld w)
    {
        // w must not be null; it is dereferenced on every key event.
        graphicsWorld = w;
    }


    /************************************************************
    * Processes a KeyEvent.
    *
    * @param   event java.awt.event to process
    ***********************************************************/
    public void processKeyEvent(KeyEvent event)
    {
        // The broadcast manager is looked up on every event rather than kept, so it follows
        // whatever universe the world returns at that moment.
        BroadcastManager bm = graphicsWorld.getUniverse().getBroadcastManager();

        BasicInputEvent.processKeyEvent(event, bm);
    }
}
