/*
 * An AWT listener that handles only resize events, sending a "%resize" broadcast through the
 * graphics world's universe; shown, hidden and moved events are ignored.
 */
package com.tormefen.scrutinize.core.graphics;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class GComponentListener implements ComponentListener {

    private GraphicsWorld graphicsWorld;
   
    public void componentShown(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        processResizeEvent(e);
    }

    public void componentHidden(ComponentEvent e) {
    }

    public GComponentListener(GraphicsWorld w) {
        graphicsWorld = w;
    }

    public void processResizeEvent(ComponentEvent event) {
        // The event is not inspected, so every resize sends the same message.
        graphicsWorld.getUniverse().getBroadcastManager().broadcast("%resize");
    }

    public void componentMoved(ComponentEvent e) {
    }

}
