/*
 * Resets the recorder's session when activated, with no prompt. Activation runs resetSession with
 * STATE_ACTIVE held, then sets STATE_FINAL.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public class ResetSessionCommand extends SystemCommand {
    private static final int STATE_ACTIVE = 0;

    public ResetSessionCommand() {}

    public ResetSessionCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    /**
     * Activation runs resetSession with STATE_ACTIVE held, then sets STATE_FINAL.
     */
    public boolean messageHandler(String message) {
        switch(getState()) {
        case STATE_INITIAL:
            if (Command.parser.parseInit(message))
                return true;

            if (Command.parser.parseActivate(message)) {
                setState(STATE_ACTIVE);
                getRecorder().resetSession();
                setState(STATE_FINAL);
                return true;
            }

            break;

        // Unlike the playback commands, a message that arrives while resetSession runs is reported
        // as handled and then dropped.
        case STATE_ACTIVE:
            return true;

        // STATE_FINAL, and any state other than the two above, returns false.
        default:
            break;
        }

        return false;
    }
}
