/*
 * Prompts for a filename, points the recorder at that file and saves the session to it. Activation
 * only broadcasts the prompt. A string reply sets the recorder file, saves, and finishes. A quit
 * reply finishes without saving.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;
import com.tormefen.scrutinize.core.system.Recorder;

public class SaveSessionAsCommand extends SystemCommand {
    private static final PromptEvent IDE_RECORDER_FILE_PROMPT = new PromptEvent("Enter new filename");

    public SaveSessionAsCommand() {}

    public SaveSessionAsCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_RECORDER_FILE_PROMPT);
            return true;
        }

        if (Command.parser.parseQuit(message)) {
            setState(STATE_FINAL);
            return true;
        }

        if (Command.parser.parseString(message)) {
            Recorder recorder = getRecorder();
            // setRecorderFile must run before saveSession, so that the save uses the name just
            // entered.
            recorder.setRecorderFile(Command.parser.getString());
            recorder.saveSession();
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
