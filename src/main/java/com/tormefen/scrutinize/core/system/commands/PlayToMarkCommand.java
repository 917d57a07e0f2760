/*
 * Plays the recorder's session up to its mark when activated and takes no input. The handler
 * switches on the command state: activation moves to STATE_ACTIVE, calls playToMark, then sets
 * STATE_FINAL.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public class PlayToMarkCommand extends RecorderCommand {
    /**
     * This must differ from the inherited STATE_INITIAL, because duplicate constant case labels in
     * the switch do not compile.
     */
    private static final int STATE_ACTIVE = 0;

    public PlayToMarkCommand() {}

    public PlayToMarkCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    /**
     * Only STATE_INITIAL accepts init and activate. STATE_ACTIVE is held during playToMark, so a
     * message arriving then returns false.
     */
    public boolean messageHandler(String message) {
        switch(getState()) {
        case STATE_INITIAL:
            if (Command.parser.parseInit(message))
                return true;

            if (Command.parser.parseActivate(message)) {
                setState(STATE_ACTIVE);
                getRecorder().playToMark();
                setState(STATE_FINAL);
                return true;
            }

            // In STATE_INITIAL, a message that is neither init nor activate falls through to
            // return false.
            break;

        case STATE_ACTIVE:
            break;
        }

        return false;
    }
}
