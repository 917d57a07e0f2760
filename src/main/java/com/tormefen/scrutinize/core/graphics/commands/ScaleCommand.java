/*
 * Scales a scene node uniformly about a centre given as four doubles (cx, cy, cz and the factor),
 * inside a task begun on INIT. The path starts as the active selection, and a NAME message
 * replaces it. The fourth double applies the scale and ends the task, or aborts the task when no
 * path is held; QUIT aborts it at any time.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class ScaleCommand extends GraphicsCommand {

    public ScaleCommand() {

    }

    public ScaleCommand(CommandManager cm) {
        super(cm, LEVEL_4);
    }

    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message)) {
            getTaskManager().beginTask("$scale");
            sel = getActiveSelectionPath();
            return true;
        }

        if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_SCALE_PROMPT);
            return true;
        }

        if (Command.parser.parseQuit(message)) {
            ndoubles = 0;
            sel = null;
            getTaskManager().abortTask();
            setState(STATE_FINAL);
            return true;
        }

        if (Command.parser.parseName(message)) {
            sel = getScene().getGPath(Command.parser.getName());
            return true;
        }

        if (Command.parser.parseDouble(message)) {
            // ndoubles counts the values received and is reset to 0 after the fourth, so index 3
            // is the highest slot written; entering 1 2 3 2 doubles the node's size about (1, 2,
            // 3).
            data[ndoubles++] = Command.parser.getDouble();
            if (ndoubles < 4) {
                return true;
            }
            if (sel != null) {
                GNode node = sel.getTerminalNode();
                Vec3d cen = new Vec3d(data[0], data[1], data[2]);
                double fac = data[3];
                Tfm3d tm = new Tfm3d();

                tm.addUniformScale(cen, fac);
                getScene().applyTransform(node, tm);
                getActiveView().paint();
                getTaskManager().endTask();
            } else {
                // With no path to act on, the task is dropped instead of closed, and the command
                // still ends.
                getTaskManager().abortTask();
            }
            //
            // All done
            //
            ndoubles = 0;
            sel = null;
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }

    private static final
    PromptEvent IDE_SCALE_PROMPT =
            new PromptEvent("Enter cx cy cz and scale factor");

    private int ndoubles = 0;
    private double[] data = new double[4];
    private GPath
            sel = null;
}
