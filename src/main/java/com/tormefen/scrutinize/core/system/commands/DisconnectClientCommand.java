/*
 * Disconnects the netcaster's client connection as soon as the command is activated and finishes
 * at once, with no prompt or reply step.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.system.Netcaster;

public class DisconnectClientCommand extends SystemCommand {
    public DisconnectClientCommand() {}

    public DisconnectClientCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    /**
     * Init is acknowledged and ignored, activation does all the work, and any other message
     * returns false.
     */
    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            Netcaster netcaster = getSystemWorld().getNetcaster();
            netcaster.disconnectClient();
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
