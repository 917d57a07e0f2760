package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public class StepCommand extends RecorderCommand {
    private static final int STATE_ACTIVE = 0;

    public StepCommand() {}

    public StepCommand(CommandManager cm) {
        super(cm, 1);
    }

    /**
     * Only state -2 accepts init and activate. STATE_ACTIVE is held during step, so a message
     * arriving then returns false.
     */
    public boolean messageHandler(String message) {
        switch(getState()) {
        case -2:
            if (Command.parser.parseInit(message))
                return true;

            if (Command.parser.parseActivate(message)) {
                setState(STATE_ACTIVE);
                getRecorder().step();
                setState(-1);
                return true;
            }

            break;

        case STATE_ACTIVE:
            break;
        }

        return false;
    }
}
