/*
 * Asks the user for a server URL and connects the netcaster to it as a client. Activation only
 * broadcasts the prompt. The next string reply connects and sends a refresh request. A quit reply
 * ends the command without connecting.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;
import com.tormefen.scrutinize.core.system.Netcaster;

public class ConnectClientCommand extends SystemCommand {
    private static final PromptEvent IDE_SERVER_URL_PROMPT = new PromptEvent("Enter the URL of the server to connect to");

    public ConnectClientCommand() {}

    public ConnectClientCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    /**
     * Init is acknowledged with no action. Quit and a string reply both set STATE_FINAL. Any
     * message matching none of the parser checks returns false.
     */
    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_SERVER_URL_PROMPT);
            return true;
        }

        if (Command.parser.parseQuit(message)) {
            setState(STATE_FINAL);
            return true;
        }

        if (Command.parser.parseString(message)) {
            Netcaster netcaster = getSystemWorld().getNetcaster();
            netcaster.connectClient(Command.parser.getString());
            // This is sent after connectClient returns, so the refresh request always follows the
            // connection attempt.
            netcaster.sendMessageToServer("$requestRefresh");

            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
