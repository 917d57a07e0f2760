/*
 * Saves the recorder session as soon as the command is activated, with no prompt.
 * SaveSessionAsCommand is the variant that asks for a filename first.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public class SaveSessionCommand extends SystemCommand {
    public SaveSessionCommand() {}

    public SaveSessionCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    /**
     * Init is acknowledged, and any other unmatched message returns false.
     */
    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            getRecorder().saveSession();
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
