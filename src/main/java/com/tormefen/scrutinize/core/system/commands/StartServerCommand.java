/*
 * Starts the netcaster's server when the command is activated and finishes at once.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.system.Netcaster;

public class StartServerCommand extends SystemCommand {
    public StartServerCommand() {}

    public StartServerCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            Netcaster netcaster = getSystemWorld().getNetcaster();
            // SystemWorld.initialize already starts the server, so this command starts it again,
            // for example after StopServerCommand has run.
            netcaster.startServer();
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
