/*
 * Scales the active camera by one typed double and ends. The change happens inside a transaction
 * that opens and closes around this single value; axes and viewing transforms are updated before
 * it closes, and the paint comes after.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public
class ZoomCommand extends GraphicsCommand {

    public
    ZoomCommand() {

    }

    public
    ZoomCommand(CommandManager cm) {
        super(cm, LEVEL_2);
    }

    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message)) {
            return true;
        }

        if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_ZOOM_PROMPT);
            return true;
        }

        if (Command.parser.parseQuit(message)) {
            setState(STATE_FINAL);
            return true;
        }

        if (Command.parser.parseDouble(message)) {
            GView view = getActiveView();

            // Unlike the drag rotation, which keeps one transaction open across many messages,
            // this transaction covers only the single scale step.
            view.beginTransaction();
            GCamera camera = view.getCameraForWrite();

            // One value is all the command takes; QUIT before it leaves the camera untouched.
            camera.scale(Command.parser.getDouble());

            view.updateAxes();
            view.updateViewingTransforms();

            view.endTransaction();
            view.paint();
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }

    public static final
    PromptEvent IDE_ZOOM_PROMPT =
            new PromptEvent("Enter zoom factor");
}
