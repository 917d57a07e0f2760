/*
 * Builds a point-array leaf in one phase. messageHandler gathers an optional parent name,
 * properties and coordinate floats. An end-of-line converts the floats to an array, creates the
 * primitive and the leaf, and adds the leaf under the parent path. The handler never reads its
 * state, so messages are treated the same way before and after STATE_FINAL is set.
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

public class GPointArrayCommand extends GraphicsCommand {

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
     * Every float message appends one value in entry order, and all of them are passed to
     * createGPointArray as entered.
     */
    private ArrayList floatData = new ArrayList();

    //
    // Constructor(s)
    //

    public GPointArrayCommand() {
    }

    public GPointArrayCommand(CommandManager cm) {
        super(cm, LEVEL_4);
    }

    //
    // Public interface method(s)
    //

    /**
     * <b>Vendor out:</b>  <code>%prompt, PromptEvent</code>
     */
    public boolean messageHandler(String message) {
        // Tests run in the order init, activate, quit, name, property, float, end-of-line; a
        // message that matches none of them returns false.
        if (Command.parser.parseInit(message)) {
            getTaskManager().beginTask("$gpointArray");
            return true;
        } else if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_COORDINATES_PROMPT);
            return true;
        } else if (Command.parser.parseQuit(message)) {
            // Quit drops the gathered data and aborts the task begun on init.
            parentPath = null;
            properties.clear();
            floatData.clear();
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
            floatData.add(new Float(Command.parser.getFloat()));
            return true;
        } else if (Command.parser.parseEol(message)) {
            int i;
            // Example: input 1 2 3 4 5 6 gives lenFloat 6 and coords {1, 2, 3, 4, 5, 6}.
            int lenFloat = floatData.size();
            float coords[] = new float[lenFloat];
            for (i = 0; i < lenFloat; ++i) {
                coords[i] = ((Float) floatData.get(i)).floatValue();
            }
            generateName(properties, "p");
            initVisibility(properties);
            initPickability(properties);
            GScene scene = getScene();
            GPrimitive prim = scene.createGPointArray(coords);
            GLeaf leaf = scene.createGLeaf(prim, properties);
            addNodeToScene(leaf, parentPath);
            // Cleared after the leaf is added so a rerun of this instance starts empty.
            parentPath = null;
            properties.clear();
            floatData.clear();
            getTaskManager().endTask();
            setState(STATE_FINAL);
            return true;
        }
        return false;
    }
}
