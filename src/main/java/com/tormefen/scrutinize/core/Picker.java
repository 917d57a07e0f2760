/*
 * Turns raw mouse messages into selection messages: each mouse move picks the objects under the
 * cursor and sends a dynselect message for the first hit, or a single dyndeselect once the cursor
 * leaves them. A button-1 press over a hovered object sends a select message. picklist holds the
 * latest pick and dynPicklist the pick last announced as dynselect, which both the button press
 * and the later dyndeselect read. Outgoing messages go back through the command manager's
 * messageHandler as quoted strings of action, path, a position-defined flag and three coordinates.
 */
package com.tormefen.scrutinize.core;

import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPick;
import com.tormefen.scrutinize.core.graphics.GPickControl;
import com.tormefen.scrutinize.core.graphics.GPicker;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;

public final class Picker extends CoreObject {

    private Command command = null;

    private GPick[] picklist = null;

    private GPick[] dynPicklist = null;

    private MessageParser parser = new MessageParser();
    
    private Vec3d dummyPos = new Vec3d();

    // Creates picklist out of all objects under the screen point of 
    // radius pickRadius.
    private void pick(Vec2d screenPos) {
	
        final GraphicsWorld gw = getGraphicsWorld();
        
        final GView view = getActiveView();
        final GScene scene = getScene();
        final int pickRadiusPixels = gw.getPickRadius();
        // convert the pick radius in pixels to a screen-space aperture height
        final double pickApertureHeight = 
            view.pixelToScreenY(-pickRadiusPixels) - view.pixelToScreenY(0);
        
        final GPickControl myPickControl = getScene().getPickControl();
        // The aperture is set on the scene's pick control right before picking, so each pick uses
        // the current radius.
        myPickControl.setPickApertureHeight(pickApertureHeight);
	
        final GPicker picker = new GPicker(scene);
        // Replaces picklist outright; the element at index 0 is the one the selection messages
        // report.
        picklist = picker.pick(screenPos, view, myPickControl);
    }

    public Picker() {}

    public Picker(Command owner) {
        super(owner.getUniverse());
        command = owner;
    }

    public boolean activate() {
	// nothing to do
	return true;
    }

    public Command getCommand() {
        return command;
    }

    public boolean quit() {
	picklist = null;
        dynPicklist = null;
	// nothing else to do
	return true;
    }

    private void sendDynSelection(boolean on) {

        String action = null;
	GPath path = null;
	Vec3d pos = null;

        if (on) {
            // With no hits there is nothing to announce, and the previous dynPicklist is left as
            // is.
            if (picklist == null || picklist.length == 0) return;
            action = "dynselect";
            path = picklist[0].getPath();
            pos = picklist[0].getPickData().pickPos;
            // Remembered so the next dyndeselect and button press refer to the object last
            // announced, even after picklist changes.
            dynPicklist = picklist;
        }
        else {
            // Returning when dynPicklist is empty means a dyndeselect is sent only once after the
            // cursor leaves an object, not on every empty move.
            if (dynPicklist == null || dynPicklist.length == 0) return;
            action = "dyndeselect";
            path = dynPicklist[0].getPath();
            dynPicklist = null;
        }

	final boolean posDefined = pos != null;
	// A dyndeselect carries no position, so dummyPos fills the coordinate slots and the flag token
	// reads false; the message keeps the token count that parseSelection needs.
	if (pos == null) {
	    pos = dummyPos;
	}

	final String messageOut = 
	    new StringBuffer().append("\"").
	    append(action).append(" ").
	    append(path).append(" ").
	    append(posDefined).append(" ").
	    append(pos.x).append(" ").
	    append(pos.y).append(" ").
	    append(pos.z).append("\"").toString();

        if (getMessageDebug().isOn()) {
            getMessageDebug().println(
                    new StringBuffer().append(
                        "translated to dynselect message >>").
                    append(messageOut).append("<<").toString());
        }

        getCommandManager().messageHandler(messageOut);
    }

    private void sendSelection(boolean on) {

        Vec3d pos = dynPicklist[0].getPickData().pickPos;
        
	GPath dynPath = null;
	if (dynPicklist != null && dynPicklist.length != 0) { 
	    dynPath = dynPicklist[0].getPath();
	}
	// Without a hovered path there is nothing to select, so no message is sent.
	if (dynPath == null) return;

	final String action = on ? "select" : "deselect";
        final String pathname = dynPath.toString();
	final boolean posDefined = pos != null;
	if (pos == null) {
	    pos = dummyPos;
	}

	final String messageOut = 
	    new StringBuffer().
	    append("\"").
	    append(action).append(" ").
	    append(pathname).append(" ").
	    append(posDefined).append(" ").
	    append(pos.x).append(" ").
	    append(pos.y).append(" ").
	    append(pos.z).
            append("\"").toString();

        if (getMessageDebug().isOn()) {
            getMessageDebug().println(
                    new StringBuffer().
                        append("translated to select message >>").
                        append(messageOut).
                        append("<<").toString());
        }

        getCommandManager().messageHandler(messageOut);
    }

    public boolean messageHandler(String message) {
	
        if (getMessageDebug().isOn()) {
            getMessageDebug().println(new StringBuffer().
                    append("Input message >>").append(message).append("<<").toString());
        }

        // init, activate and quit are left unconsumed by returning false.
        if (parser.parseInit(message)) {
            return false;
        }
        else if (parser.parseActivate(message)) {
            return false;
        }
        else if (parser.parseQuit(message)) {
            return false;
        }
        else if (parser.parseMotion(message, MouseMotionEvent.IDS_MOVE)) {
            final Vec2d screenPos = parser.getMotionScreenPos();
            pick(screenPos);
            // Each move re-sends dynselect while any object is under the cursor, including the
            // same object again.
            if (picklist == null || picklist.length == 0) {
                sendDynSelection(false);
            } 
            else {
                sendDynSelection(true);
            }
        }
        else if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1DOWN)) {
            // A press with no hovered object is left unconsumed.
            if (dynPicklist == null || dynPicklist.length == 0) {
                return false;
            }
            else {
                sendSelection(true);
            }
        }
        else if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1UP)) {
        }
        else {
            // Unrecognised messages return false; the button-1-up branch above is consumed with no
            // action.
            return false;
        }
        return true;
    }

    public boolean init() {
	picklist = null;
	dynPicklist = null;
	return true;
    }

}
