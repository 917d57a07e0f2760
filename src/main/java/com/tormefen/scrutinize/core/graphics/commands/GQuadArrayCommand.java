/*
 * Builds a quad-array leaf. During STATE_INITIAL, messageHandler gathers an optional parent name,
 * properties and coordinate floats. An end-of-line turns the floats into an array, creates the
 * quad primitive and leaf, and adds the leaf under the parent path. The task begun on init is
 * closed by endTask on success or by abortTask on quit, and both paths clear the buffers before
 * moving to STATE_FINAL.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Single-phase command whose input is accepted only in STATE_INITIAL; in every other state, including
 * STATE_FINAL after a finished or aborted run, each message is refused.
 */
public class GQuadArrayCommand extends GraphicsCommand {

    //
    // Events (vendor out)
    //

    private static final PromptEvent IDE_COORDINATES_PROMPT
        = new PromptEvent("Enter properties, then coordinates");

    //
    // Command-specific attributes
    //

    private GPath parentPath = null;
    /**
     * Key/value pairs for the leaf; a repeated key overwrites the earlier value.
     */
    private Properties properties = new Properties();
    /**
     * Every float message appends one coordinate in entry order; all of them are passed to
     * createGQuadArray as entered.
     */
    private ArrayList floatData = new ArrayList();

    //
    // Constructor(s)
    //

    public GQuadArrayCommand() {
    }

    /**
     * Passes the manager and LEVEL_4 to the superclass; the no-argument constructor passes no
     * manager.
     */
    public GQuadArrayCommand(CommandManager cm) {
        super(cm, LEVEL_4);
    }

    //
    // Public interface method(s)
    //

    /**
     * <b>Vendor out:</b>  <code>%prompt, PromptEvent</code>
     */
    public boolean messageHandler(String message) {
        // Within the initial state the first matching parse decides the action, so the test order
        // init, activate, quit, name, property, float, end-of-line matters.
        switch (getState()) {
            case STATE_INITIAL:
                if (Command.parser.parseInit(message)) {
                    getTaskManager().beginTask("$gquadArray");
                    return true;
                } else if (Command.parser.parseActivate(message)) {
                    broadcast("%prompt", IDE_COORDINATES_PROMPT);
                    return true;
                } else if (Command.parser.parseQuit(message)) {
                    // Quit discards the gathered data and aborts the task rather than ending it.
                    parentPath = null;
                    properties.clear();
                    floatData.clear();
                    getTaskManager().abortTask();
                    setState(STATE_FINAL);
                    return true;
                } else if (Command.parser.parseName(message)) {
                    // The named node becomes the parent under which the leaf is added; a later
                    // name message replaces it.
                    parentPath = getScene().getGPath(Command.parser.getName());
                } else if (Command.parser.parseProperty(message)) {
                    properties.setProperty(
                        Command.parser.getPropertyKey(),
                        Command.parser.getPropertyVal());
                    return true;
                } else if (Command.parser.parseFloat(message)) {
                    floatData.add(new Float(Command.parser.getFloat()));
                    return true;
                } else if (Command.parser.parseEol(message)) {
                    int i;
                    // Example: input 0 0 0 1 0 0 1 1 0 0 1 0 gives lenFloat 12 and coords of
                    // length 12 in entry order.
                    int lenFloat = floatData.size();
                    float coords[] = new float[lenFloat];
                    for (i = 0; i < lenFloat; ++i) {
                        coords[i] = ((Float) floatData.get(i)).floatValue();
                    }
                    // The properties pass through generateName, initVisibility and initPickability
                    // before createGLeaf reads them.
                    generateName(properties, "f");
                    initVisibility(properties);
                    initPickability(properties);
                    GScene scene = getScene();
                    GPrimitive prim = scene.createGQuadArray(coords);
                    GLeaf leaf = scene.createGLeaf(prim, properties);
                    addNodeToScene(leaf, parentPath);
                    // Reset after the leaf is added so the buffers are empty if this instance is
                    // used again.
                    parentPath = null;
                    properties.clear();
                    floatData.clear();
                    getTaskManager().endTask();
                    setState(STATE_FINAL);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
