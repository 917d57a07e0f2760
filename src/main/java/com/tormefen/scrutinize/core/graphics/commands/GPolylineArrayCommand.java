/*
 * Builds a polyline-array leaf in two phases. The initial phase gathers coordinate floats,
 * properties and an optional parent name until an end-of-line switches to STATE_VERTEX_COUNTS.
 * That phase gathers integer counts, and its end-of-line converts both buffers to arrays and adds
 * the leaf. Messages the initial phase does not match also pass through the vertex-count tests,
 * while any state other than these two returns false at once.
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

public class GPolylineArrayCommand extends GraphicsCommand {

    //
    // Events (vendor out)
    //

    private static final PromptEvent IDE_COORDINATES_PROMPT
        = new PromptEvent("Enter properties, then coordinates");
    /**
     * Broadcast when the second phase is entered and whenever the command is reactivated in it.
     */
    private static final PromptEvent IDE_POLYLINE_VERTEX_COUNTS_PROMPT
        = new PromptEvent("Enter vertex counts for each polyline");

    //
    // State machine
    //

    private static final int STATE_VERTEX_COUNTS = 0;

    //
    // Command-specific attributes
    //

    private GPath parentPath = null;
    /**
     * Key/value pairs for the leaf; a repeated key overwrites the earlier value.
     */
    private Properties properties = new Properties();
    /**
     * Coordinates in entry order, boxed as Float until the final end-of-line.
     */
    private ArrayList floatData = new ArrayList();
    /**
     * One integer per int message in entry order; for example, input 2 3 gives vertexCounts {2,
     * 3}.
     */
    private ArrayList intData = new ArrayList();

    //
    // Constructor(s)
    //

    public GPolylineArrayCommand() {
    }

    public GPolylineArrayCommand(CommandManager cm) {
        super(cm, LEVEL_4);
    }

    //
    // Public interface method(s)
    //

    /**
     * @vendorOut {@link PromptEvent}
     *    prompt for coordinates, then vertex counts
     */
    public boolean messageHandler(String message) {
        // The initial case returns on each match and otherwise breaks to the shared tests, the
        // vertex-count case always breaks to them, and any other state, such as STATE_FINAL,
        // returns false.
        switch (getState()) {
            case STATE_INITIAL:
                if (Command.parser.parseInit(message)) {
                    getTaskManager().beginTask("$gpolylineArray");
                    return true;
                } else if (Command.parser.parseActivate(message)) {
                    broadcast("%prompt", IDE_COORDINATES_PROMPT);
                    return true;
                } else if (Command.parser.parseFloat(message)) {
                    floatData.add(new Float(Command.parser.getFloat()));
                    return true;
                } else if (Command.parser.parseQuit(message)) {
                    parentPath = null;
                    properties.clear();
                    floatData.clear();
                    intData.clear();
                    getTaskManager().abortTask();
                    setState(STATE_FINAL);
                    return true;
                } else if (Command.parser.parseName(message)) {
                    parentPath = getScene().getGPath(Command.parser.getName());
                } else if (Command.parser.parseProperty(message)) {
                    properties.setProperty(
                        Command.parser.getPropertyKey(),
                        Command.parser.getPropertyVal());
                    return true;
                } else if (Command.parser.parseEol(message)) {
                    // End-of-line in the initial phase only switches phases; the leaf is built at
                    // the second end-of-line.
                    setState(STATE_VERTEX_COUNTS);
                    broadcast("%prompt", IDE_POLYLINE_VERTEX_COUNTS_PROMPT);
                    return true;
                }
                break;
            case STATE_VERTEX_COUNTS:
                break;
            default:
                return false;
        }
        // Unhandled messages of the initial state also reach the vertex-count handling
        if (Command.parser.parseInt(message)) {
            intData.add(new Integer(Command.parser.getInt()));
            return true;
        } else if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_POLYLINE_VERTEX_COUNTS_PROMPT);
            return true;
        } else if (Command.parser.parseQuit(message)) {
            parentPath = null;
            properties.clear();
            floatData.clear();
            intData.clear();
            getTaskManager().abortTask();
            setState(STATE_FINAL);
            return true;
        } else if (Command.parser.parseEol(message)) {
            int i;
            // Example: six floats give lenFloat 6 and coords of length 6 in entry order.
            int lenFloat = floatData.size();
            float coords[] = new float[lenFloat];
            for (i = 0; i < lenFloat; ++i) {
                coords[i] = ((Float) floatData.get(i)).floatValue();
            }
            int lenInt = intData.size();
            int vertexCounts[] = new int[lenInt];
            for (i = 0; i < lenInt; ++i) {
                vertexCounts[i] = ((Integer) intData.get(i)).intValue();
            }
            generateName(properties, "e");
            initVisibility(properties);
            initPickability(properties);
            GScene scene = getScene();
            GPrimitive prim = scene.createGPolylineArray(coords, vertexCounts);
            GLeaf leaf = scene.createGLeaf(prim, properties);
            addNodeToScene(leaf, parentPath);
            // Shared state is cleared after the leaf is added, so the instance starts empty if it
            // runs again.
            parentPath = null;
            properties.clear();
            floatData.clear();
            intData.clear();
            getTaskManager().endTask();
            setState(STATE_FINAL);
            return true;
        }
        return false;
    }
}
