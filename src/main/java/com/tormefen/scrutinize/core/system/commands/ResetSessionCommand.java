package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public class ResetSessionCommand extends SystemCommand {
    private static final int STATE_ACTIVE = 0;

    public ResetSessionCommand() {}

    public ResetSessionCommand(CommandManager cm) {
        super(cm, 1);
    }

    /**
     * Activation runs resetSession with STATE_ACTIVE held, then sets state -1.
     */
    public boolean messageHandler(String message) {
        switch(getState()) {
        case -2:
            if (Command.parser.parseInit(message))
                return true;

            if (Command.parser.parseActivate(message)) {
                setState(STATE_ACTIVE);
                getRecorder().resetSession();
                setState(-1);
                return true;
            }

            break;

        // Unlike the playback commands, a message arriving while resetSession runs is consumed
        // here, not passed on.
        case STATE_ACTIVE:
            return true;

        default:
            break;
        }

        return false;
    }
}
