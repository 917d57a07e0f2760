/*
 * Stops the netcaster's server when the command is activated and finishes at once.
 * StartServerCommand starts it again.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.system.Netcaster;

public class StopServerCommand extends SystemCommand {
    public StopServerCommand() {}

    public StopServerCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    /**
     * Init is acknowledged. Activation is the only other step, so every other message returns
     * false.
     */
    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            Netcaster netcaster = getSystemWorld().getNetcaster();
            netcaster.stopServer();
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
