/*
 * Prompts for a filename and sets it as the recorder's playback file. Activation only broadcasts
 * the prompt. The next string reply sets the file and finishes, and quit finishes with the
 * playback file unchanged.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class SetPlaybackFileCommand extends RecorderCommand {
    /**
     * This prompt text is the same as the save-as prompt, so the text alone does not show which
     * command is waiting for the reply.
     */
    private static final PromptEvent IDE_PLAYBACK_FILE_PROMPT = new PromptEvent("Enter new filename");

    public SetPlaybackFileCommand() {}

    public SetPlaybackFileCommand(CommandManager cm) {
        super(cm, LEVEL_1);
    }

    public boolean messageHandler(String message) {
        if (Command.parser.parseInit(message))
            return true;

        if (Command.parser.parseActivate(message)) {
            broadcast("%prompt", IDE_PLAYBACK_FILE_PROMPT);
            return true;
        }

        if (Command.parser.parseQuit(message)) {
            setState(STATE_FINAL);
            return true;
        }

        if (Command.parser.parseString(message)) {
            // This only records the file; playback starts only through the play, step, or
            // fast-forward commands.
            getRecorder().setPlaybackFile(Command.parser.getString());
            setState(STATE_FINAL);
            return true;
        }

        return false;
    }
}
