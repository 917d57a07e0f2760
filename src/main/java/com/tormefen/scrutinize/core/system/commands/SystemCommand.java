/*
 * Base class for the session and networking commands, and the place where they are registered.
 * initialize adds one instance of each command under its dollar-prefixed name, and every instance
 * is built at LEVEL_1. SystemWorld.initializeCommands calls this before RecorderCommand.initialize
 * on the same manager.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public abstract class SystemCommand extends Command {
    public static void initialize(CommandManager cm) {
        cm.addCommand("$saveSession", new SaveSessionCommand(cm));
        cm.addCommand("$saveSessionAs", new SaveSessionAsCommand(cm));
        cm.addCommand("$resetSession", new ResetSessionCommand(cm));
        cm.addCommand("$startServer", new StartServerCommand(cm));
        cm.addCommand("$stopServer", new StopServerCommand(cm));
        cm.addCommand("$connectClient", new ConnectClientCommand(cm));
        cm.addCommand("$disconnectClient", new DisconnectClientCommand(cm));
    }

    public SystemCommand() {}

    public SystemCommand(CommandManager cm, int level) {
        super(cm, level);
    }
}
