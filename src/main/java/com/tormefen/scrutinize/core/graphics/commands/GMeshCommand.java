/*
 * Builds a mesh leaf from typed input in three phases, all driven through messageHandler. The
 * initial phase gathers an optional parent name, key/value properties and coordinate floats, and
 * an end-of-line moves on to the normals phase. The normals phase gathers floats until the next
 * end-of-line, which starts the indices phase. The indices phase gathers integers until a final
 * end-of-line turns the three buffers into arrays and adds the new leaf to the scene. The buffers,
 * properties and parent path persist between calls and are cleared on both the finish path and the
 * quit path.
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

public class GMeshCommand extends GraphicsCommand {

    //
    // Events (vendor out)
    //

    private static final PromptEvent IDE_COORDINATES_PROMPT
        = new PromptEvent("Enter properties, then coordinates");
    /**
     * Broadcast when the normals phase is entered and again whenever the command is reactivated in
     * that phase, so the same request reappears.
     */
    private static final PromptEvent IDE_NORMALS_PROMPT
        = new PromptEvent("Enter normals or ';'");
    private static final PromptEvent IDE_INDICES_PROMPT
        = new PromptEvent("Enter coordinate indices");

    //
    // State machine
    //

    private static final int STATE_NORMALS = 0;
    /**
     * Both phase values differ from STATE_INITIAL and STATE_FINAL, the states this handler reads and writes around a
     * run.
     */
    private static final int STATE_INDICES = 1;

    //
    // Command-specific attributes
    //

    private GPath parentPath = null;
    /**
     * Key/value pairs for the leaf; a repeated key replaces the earlier value, since
     * Properties.setProperty overwrites.
     */
    private Properties properties = new Properties();
    /**
     * Coordinate floats in entry order, kept boxed as Float and unboxed into a float array only at
     * the final end-of-line.
     */
    private ArrayList coordData = new ArrayList();
    /**
     * Normal floats; if none are entered before the end-of-line, the mesh receives null rather
     * than an empty array.
     */
    private ArrayList normalData = new ArrayList();
    /**
     * Coordinate indices as boxed Integer values, collected only in the indices phase.
     */
    private ArrayList intData = new ArrayList();

    //
    // Constructor(s)
    //

    public GMeshCommand() {
    }

    /**
     * Passes the manager and LEVEL_4 to the superclass; the no-argument constructor passes no
     * manager.
     */
    public GMeshCommand(CommandManager cm) {
        super(cm, LEVEL_4);
    }

    //
    // Public interface method(s)
    //

    /**
     * <b>Vendor out:</b>  <code>%prompt, PromptEvent</code>
     */
    public boolean messageHandler(String message) {
        // Each phase tests the parser in a fixed order, so the first parse that matches decides
        // how the message is used, and a message no test matches returns false.
        switch (getState()) {
            case STATE_INITIAL:
                // Init begins a task under a fixed name, and the phase stays initial.
                if (Command.parser.parseInit(message)) {
                    getTaskManager().beginTask("$gmesh");
                    return true;
                } else if (Command.parser.parseActivate(message)) {
                    broadcast("%prompt", IDE_COORDINATES_PROMPT);
                    return true;
                } else if (Command.parser.parseQuit(message)) {
                    // Quit discards everything gathered so far, aborts the task begun on init and
                    // ends the command; the same reset is repeated in every phase.
                    parentPath = null;
                    properties.clear();
                    coordData.clear();
                    normalData.clear();
                    intData.clear();
                    getTaskManager().abortTask();
                    setState(STATE_FINAL);
                    return true;
                } else if (Command.parser.parseName(message)) {
                    // The named node becomes the parent under which the leaf is added at the end;
                    // a later name message replaces it.
                    parentPath = getScene().getGPath(Command.parser.getName());
                } else if (Command.parser.parseProperty(message)) {
                    properties.setProperty(
                        Command.parser.getPropertyKey(),
                        Command.parser.getPropertyVal());
                    return true;
                } else if (Command.parser.parseFloat(message)) {
                    coordData.add(new Float(Command.parser.getFloat()));
                    return true;
                } else if (Command.parser.parseEol(message)) {
                    // End-of-line closes the coordinate list, and from here on floats count as
                    // normals.
                    setState(STATE_NORMALS);
                    broadcast("%prompt", IDE_NORMALS_PROMPT);
                    return true;
                }
                break;
            case STATE_NORMALS:
                if (Command.parser.parseActivate(message)) {
                    broadcast("%prompt", IDE_NORMALS_PROMPT);
                    return true;
                } else if (Command.parser.parseQuit(message)) {
                    parentPath = null;
                    properties.clear();
                    coordData.clear();
                    normalData.clear();
                    intData.clear();
                    getTaskManager().abortTask();
                    setState(STATE_FINAL);
                    return true;
                } else if (Command.parser.parseFloat(message)) {
                    normalData.add(new Float(Command.parser.getFloat()));
                    return true;
                } else if (Command.parser.parseEol(message)) {
                    // End-of-line closes the normals; a bare end-of-line here leaves normalData
                    // empty.
                    setState(STATE_INDICES);
                    broadcast("%prompt", IDE_INDICES_PROMPT);
                    return true;
                }
                break;
            case STATE_INDICES:
                if (Command.parser.parseActivate(message)) {
                    broadcast("%prompt", IDE_INDICES_PROMPT);
                    return true;
                } else if (Command.parser.parseQuit(message)) {
                    parentPath = null;
                    properties.clear();
                    coordData.clear();
                    normalData.clear();
                    intData.clear();
                    getTaskManager().abortTask();
                    setState(STATE_FINAL);
                    return true;
                } else if (Command.parser.parseInt(message)) {
                    intData.add(new Integer(Command.parser.getInt()));
                    return true;
                } else if (Command.parser.parseEol(message)) {
                    int i;
                    // Example: nine coordinate floats give lenCoord 9 and a float[9] holding them
                    // in entry order.
                    int lenCoord = coordData.size();
                    float coords[] = new float[lenCoord];
                    for (i = 0; i < lenCoord; ++i) {
                        coords[i] = ((Float) coordData.get(i)).floatValue();
                    }
                    int lenNormal = normalData.size();
                    // With normals 0 0 1 entered, lenNormal is 3; with none, normals stays null
                    // and the loop below does not run, so null is never indexed.
                    float normals[] = (lenNormal > 0) ? new float[lenNormal] : null;
                    for (i = 0; i < lenNormal; ++i) {
                        normals[i] = ((Float) normalData.get(i)).floatValue();
                    }
                    int lenInt = intData.size();
                    int indices[] = new int[lenInt];
                    for (i = 0; i < lenInt; ++i) {
                        indices[i] = ((Integer) intData.get(i)).intValue();
                    }
                    // The properties pass through generateName, initVisibility and initPickability
                    // before createGLeaf reads them, so those entries are in place when the leaf
                    // is made.
                    generateName(properties, "f");
                    initVisibility(properties);
                    initPickability(properties);
                    GScene scene = getScene();
                    GPrimitive prim = scene.createGMesh(coords, normals, indices);
                    GLeaf leaf = scene.createGLeaf(prim, properties);
                    addNodeToScene(leaf, parentPath);
                    // Reset after the leaf is added so the instance starts empty if it runs again;
                    // endTask then closes the task begun on init.
                    parentPath = null;
                    properties.clear();
                    coordData.clear();
                    normalData.clear();
                    intData.clear();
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
