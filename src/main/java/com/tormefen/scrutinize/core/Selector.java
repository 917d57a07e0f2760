/*
 * Keeps two selections for a command: a dynamic one that follows hover messages and a saved one
 * set by select messages when persistent selection is on. Each change is shown by broadcasting an
 * event, toggling a hilite in the scene and repainting the active view. The cursor broadcast
 * switches to a dynselect cursor while a dynamic path exists. Old state must be broadcast and
 * unhilited before the path fields are replaced or cleared, since those helpers act on the current
 * fields and do nothing when they are null.
 */
package com.tormefen.scrutinize.core;

import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.events.DynSelectEvent;
import com.tormefen.scrutinize.core.graphics.events.SelectEvent;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.DebugListener;

import java.text.NumberFormat;

public final class Selector extends CoreObject {
    
    private Command command = null;
    private MessageParser parser = new MessageParser();
    private GPath lastSelectionPath = null;
    private Vec3d lastSelectionPos = null;
    private GPath dynSelectionPath = null;
    private Vec3d dynSelectionPos = null;
    private CursorEvent IDE_DYNSELECT_CURSOR = new CursorEvent(CursorEvent.CURSOR_DYN_SELECT);
    private boolean persistentSelectionEnabled = false;
    private boolean hiliteSuppressed = false;
    /**
     * True while the hovered path equals the saved selection, so its dyn hilite is not applied on
     * top of the saved hilite; the select branch also sets it.
     */
    private boolean suspendDynHilite = false;
    /**
     * Shared by all instances and created by the first Selector(Command) call.
     */
    private static DebugListener DEBUG = null;

    private void broadcastSavedSelection(boolean on) {

	final BroadcastManager bm = getBroadcastManager();

        // With no saved selection the broadcast still goes out, carrying an empty name.
        final String name = 
            (lastSelectionPath != null) ? lastSelectionPath.toString() : "";
	
        if (DEBUG.isOn()) {
            final String action =  on ? "broadcast select" : "broadcast deselect";
            DEBUG.println(action + " " + name);
        }

	bm.broadcast("%select", new SelectEvent(name, on));
	
    }

    public Selector() {}

    public Selector(Command owner) {
        super(owner.getUniverse());
	command = owner;
        if (DEBUG == null) {
            DEBUG = new DebugListener("Selector", getBroadcastManager());
        }
    }

    public void setPersistentSelectionEnabled(boolean flag) {
	persistentSelectionEnabled = flag;
    }

    public Vec3d getLastSelectionPos() {
	return lastSelectionPos;
    }

    private void hiliteDynSelection(boolean on) {

	// Skips the scene change and repaint when there is no hovered path, the view disables dyn
	// hiliting, or the hover is suspended.
	if (dynSelectionPath != null && isDynHiliteEnabled() && !suspendDynHilite) {
	    getScene().setDynhilite(dynSelectionPath, on);
	    getActiveView().paint();
	}
    }

    private void broadcastDynSelection(boolean on) {

	final BroadcastManager bm = getBroadcastManager();
        
        if (dynSelectionPath != null) {
            String name = dynSelectionPath.toString();
            if (dynSelectionPos != null) {
                final NumberFormat nf = NumberFormat.getInstance();
                // The name gains the position with at most two fraction digits; in a locale using
                // a period decimal, (1.234, 4.0, 5.678) appends " (1.23, 4, 5.68)".
                nf.setMaximumFractionDigits(2);
                final String val = 
                    nf.format(dynSelectionPos.x) + ", " + 
                    nf.format(dynSelectionPos.y) + ", " + 
                    nf.format(dynSelectionPos.z);
                name +=  " (" + val + ")";
            }
            if (DEBUG.isOn()) {
                final String action =  on ? "broadcast dynselect" : "broadcast dyndeselect";
                DEBUG.println(action + " " + name);
            }
            bm.broadcast("%dynselect", new DynSelectEvent(name, on));
        }
    }

    public boolean activate() {

	final GScene scene = getScene();

	// Clears the selector's own hilites, then drops remembered paths the scene no longer contains,
	// before restoring broadcasts and hilites for what remains. Hilites made by $hiliteNode stay.
	hiliteDynSelection(false);
	hiliteSavedSelection(false);
	if (dynSelectionPath != null && !scene.containsPath(dynSelectionPath)) {
	    dynSelectionPath = null;
	    dynSelectionPos = null;
	}
	if (lastSelectionPath != null && !scene.containsPath(lastSelectionPath)) {
	    lastSelectionPath = null;
	    lastSelectionPos = null;
	}

	// These calls act only on paths that passed the containsPath checks above.
	broadcastDynSelection(true);
	hiliteDynSelection(true);
	broadcastSavedSelection(true);
	hiliteSavedSelection(true);
        
        broadcastCursor();

	return true;
    }

    private boolean isDynHiliteEnabled() {
        return getActiveView().isDynHiliteEnabled();
    }

    public boolean isPersistentSelectionEnabled() {
	return persistentSelectionEnabled;
    }

    public Command getCommand() {
        return command;
    }

    // Hiliting can be suppressed while the selection path is still kept
    // internally.
    public void setHiliteSuppressed(boolean flag) {
	hiliteSuppressed = flag;
	hiliteSavedSelection(!flag);
    }

    public boolean quit() {
	// Broadcast and unhilite run before each path is cleared, as both need the old path to act.
	broadcastDynSelection(false);
	hiliteDynSelection(false);
	dynSelectionPath = null;
	dynSelectionPos = null;
	broadcastSavedSelection(false);
	hiliteSavedSelection(false);
	lastSelectionPath = null;
	lastSelectionPos = null;
        broadcastCursor();
	return true;
    }

    private void broadcastCursor() {
        final BroadcastManager bm = getBroadcastManager();
        CursorEvent cursor = command.getCursor();
        // The dynselect cursor overrides the command's own cursor while anything is hovered.
        if (dynSelectionPath != null) {
            cursor = IDE_DYNSELECT_CURSOR;
        }
        command.broadcastCursor(cursor);
    }

    public boolean messageHandler(String message) {
	
        if (getMessageDebug().isOn()) {
            getMessageDebug().println(new StringBuffer().
                    append("Input message >>").append(message).append("<<").toString());
        }

        if (parser.parseInit(message)) {

        }
        else if (parser.parseActivate(message)) {
        }
        else if (parser.parseQuit(message)) {
        }
        else if (parser.parseSelection(message, "dynselect")) {

	    final GScene scene = getScene();

	    final String name = parser.getSelectionName();
            final GPath path = scene.getGPath(name);
            final Vec3d pos = parser.getSelectionPos();

	    // Three cases follow. Hovering over the saved selection suspends the dyn hilite; hovering
	    // again over the current dyn path leaves its hilite untouched; any other path has the old
	    // hilite removed and the new one applied. E.g. hover A, then A again: the second message
	    // only re-broadcasts. Hover A, then saved B: A is unhilited and B gets no dyn hilite.
	    final boolean dynSelectionIsAlreadySelected = 
		lastSelectionPath != null && lastSelectionPath.equals(path);
	    final boolean dynSelectionIsAlreadyDynSelected = 
		dynSelectionPath != null && dynSelectionPath.equals(path);
	    final boolean hiliteNewDynSelection = 
		!dynSelectionIsAlreadySelected && !dynSelectionIsAlreadyDynSelected;

	    // Both broadcasts are issued even when the path is unchanged.
	    broadcastDynSelection(false);
	    if (!dynSelectionIsAlreadyDynSelected) {
		hiliteDynSelection(false);
	    }
	    dynSelectionPath = path;
	    dynSelectionPos = pos;
	    broadcastDynSelection(true);
            broadcastCursor();

	    if (dynSelectionIsAlreadySelected) {
		suspendDynHilite = true;
	    }
	    else {
		suspendDynHilite = false;
		if (!dynSelectionIsAlreadyDynSelected) {
		    hiliteDynSelection(true);
		}
	    }
        }
        else if (parser.parseSelection(message, "dyndeselect")) {
	    broadcastDynSelection(false);
	    hiliteDynSelection(false);
	    dynSelectionPath = null;
	    dynSelectionPos = null;
	    suspendDynHilite = false;
            broadcastCursor();
        }
        else if (parser.parseSelection(message, "select")) {

	    final GScene scene = getScene();

	    final String name = parser.getSelectionName();
	    final Vec3d pos = parser.getSelectionPos();

            final GPath path = scene.getGPath(name);

	    // Without persistent selection, a select message is consumed but changes nothing.
	    if (isPersistentSelectionEnabled()) {
		broadcastDynSelection(false);
		hiliteDynSelection(false);
		// Suspends dyn hilite while dynSelectionPath stays set, so the cursor broadcast still
		// picks the dynselect cursor.
		suspendDynHilite = true;
		broadcastSavedSelection(false);
		hiliteSavedSelection(false);
		lastSelectionPath = path;
		lastSelectionPos = pos;

		// A new saved selection clears suppression so that its hilite is shown.
		hiliteSuppressed = false;

		broadcastSavedSelection(true);
		hiliteSavedSelection(true);
                broadcastCursor();
	    }
        }
        else if (parser.parseSelection(message, "deselect")) {
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Resets the paths without broadcasting or unhiliting; persistentSelectionEnabled and
     * hiliteSuppressed keep their values.
     */
    public boolean init() {
	
	lastSelectionPath = null;
	lastSelectionPos = null;
	dynSelectionPath = null;
	dynSelectionPos = null;
	suspendDynHilite = false;

	return true;
    }

    // NOTE: this may not be 100% synchronized with whether we're actually
    // hiliting or not, since we can hilite and unhilite for other
    // purposes, such as dynamic selection (hovering).
    public boolean isHiliteSuppressed() {
	return hiliteSuppressed;
    }

    public GPath getLastSelectionPath() {
	return lastSelectionPath;
    }

    private void hiliteSavedSelection(boolean on) {
	
	// need to check if selection is null since hilite suppressed doesn't tell us
	if (lastSelectionPath == null) return;
	// Suppression only blocks turning the hilite on; turning it off still goes through.
	if (hiliteSuppressed) on = false;

	getScene().setHilite(lastSelectionPath, on);
	getActiveView().paint();
    }
}
