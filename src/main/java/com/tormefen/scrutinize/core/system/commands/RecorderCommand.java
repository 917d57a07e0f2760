/*
 * Base class for the recorder playback and recording commands, and the place where they are
 * registered. initialize builds one instance of each command on the given manager and adds it
 * under its dollar-prefixed name. Each subclass fixes its own level by what it passes to the
 * two-argument constructor.
 */
package com.tormefen.scrutinize.core.system.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public abstract class RecorderCommand extends Command {
    public static void initialize(CommandManager cm) {
        // The start and stop recording commands pass LEVEL_5. Every other command here passes
        // LEVEL_1.
        cm.addCommand("$startRecording", new StartRecordingCommand(cm));
        cm.addCommand("$stopRecording", new StopRecordingCommand(cm));
        cm.addCommand("$setPlaybackFile", new SetPlaybackFileCommand(cm));
        cm.addCommand("$play", new PlayCommand(cm));
        cm.addCommand("$playToMark", new PlayToMarkCommand(cm));
        cm.addCommand("$step", new StepCommand(cm));
        cm.addCommand("$fastForward", new FastForwardCommand(cm));
        cm.addCommand("$stop", new StopCommand(cm));
    }

    public RecorderCommand() {}

    /**
     * The level given here is the one each instance keeps once initialize registers it.
     */
    public RecorderCommand(CommandManager cm, int level) {
        super(cm, level);
    }
}
