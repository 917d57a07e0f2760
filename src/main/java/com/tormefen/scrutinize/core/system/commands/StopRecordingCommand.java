package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;

/**
 * Registered with LEVEL_5, like StartRecordingCommand. Recording is disabled before the print
 * event is broadcast, so the message follows the change.
 */
public class StopRecordingCommand extends RecorderCommand {
    public StopRecordingCommand() {}

    public StopRecordingCommand(CommandManager cm) {
        super(cm, LEVEL_5);
    }

    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            getRecorder().setRecordingEnabled(false);
            getBroadcastManager().broadcast("%print", new PrintEvent("Recording disabled"));
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
