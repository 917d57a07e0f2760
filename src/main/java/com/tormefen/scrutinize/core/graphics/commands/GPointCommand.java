/*
 * Builds a single-point leaf from exactly three floats. messageHandler stores each float message
 * in a fixed three-slot buffer. On the third float it creates the point primitive and leaf and
 * adds the leaf under the optional parent path, without waiting for an end-of-line. Properties and
 * a parent name may come before the floats, and quit resets the counter and aborts the task.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.Properties;

public class GPointCommand extends GraphicsCommand {

    //
    // Events (vendor out)
    //

    private static final PromptEvent IDE_GPOINT_PROMPT
        = new PromptEvent("Enter properties, then x y z");

    //
    // Command-specific attributes
    //

    private GPath parentPath = null;
    private Properties properties = new Properties();
    /**
     * Number of floats stored so far, from 0 to 3; it indexes the next free slot of data and is
     * reset to 0 after each point and on quit.
     */
    private int nfloats = 0;
    /**
     * Holds x, y, z in entry order; the same array is refilled on every run.
     */
    private float data[] = new float[3];

    //
    // Constructor(s)
    //

    public GPointCommand() {
    }

    public GPointCommand(CommandManager cm) {
        super(cm, LEVEL_4);
    }

    //
    // Public interface method(s)
    //

    /**
     * <b>Vendor out:</b>  <code>%prompt, PromptEvent</code>
     */
    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message)) {
            getTaskManager().beginTask("$gpoint");
            return true;
        } else if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_GPOINT_PROMPT);
            return true;
        } else if (Command.parser.parseQuit(message)) {
            parentPath = null;
            properties.clear();
            nfloats = 0;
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
        } else if (Command.parser.parseFloat(message)) {
            // Store, then advance: for input 1 2 3 the first two calls return below with nfloats
            // at 1 and 2, and the third raises it to 3 and falls through to build the point.
            data[nfloats++] = Command.parser.getFloat();
            if (nfloats < 3) {
                return true;
            }
            generateName(properties, "p");
            initVisibility(properties);
            initPickability(properties);
            GScene scene = getScene();
            GPrimitive prim = scene.createGPoint(data);
            GLeaf leaf = scene.createGLeaf(prim, properties);
            addNodeToScene(leaf, parentPath);
            // Reset so the next run starts at slot 0 with no properties or parent.
            parentPath = null;
            properties.clear();
            nfloats = 0;
            getTaskManager().endTask();
            setState(STATE_FINAL);
            return true;
        }
        return false;
    }
}
