package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;

/**
 * Registered with LEVEL_5, unlike the playback commands. Recording is enabled before the print
 * event is broadcast, so the message follows the change.
 */
public class StartRecordingCommand extends RecorderCommand {
    public StartRecordingCommand() {}

    public StartRecordingCommand(CommandManager cm) {
        super(cm, LEVEL_5);
    }

    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            getRecorder().setRecordingEnabled(true);
            getBroadcastManager().broadcast("%print", new PrintEvent("Recording enabled"));
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
