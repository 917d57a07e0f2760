/*
 * Holds the system layer's Netcaster and Recorder and registers the system and recorder commands
 * and events with the shared managers. initialize builds the Netcaster with this world and starts
 * its server, then builds the Recorder on the command manager and starts recording. The getters
 * return null until initialize has run, and close shuts the netcaster before the recorder.
 */
package com.tormefen.scrutinize.core.system;

import com.tormefen.scrutinize.core.CoreObject;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.system.commands.RecorderCommand;
import com.tormefen.scrutinize.core.system.commands.SystemCommand;
import com.tormefen.scrutinize.core.system.events.SystemEvent;

public class SystemWorld extends CoreObject {
    private Recorder recorder = null;
    private Netcaster netcaster = null;

    public void initialize() {
        netcaster = new Netcaster(this);
        netcaster.startServer();

        recorder = new Recorder(getCommandManager());
        recorder.startRecording();
    }

    /**
     * Must run after initialize, because both fields start null and calling close earlier throws
     * NullPointerException.
     */
    public void close() {
        netcaster.close();
        recorder.close();
    }

    public void reset() {}

    public SystemWorld(Universe universe) {
        super(universe);
    }

    public final Recorder getRecorder() {
        return recorder;
    }

    public final Netcaster getNetcaster() {
        return netcaster;
    }

    public void initializeBroadcasts() {
        SystemEvent.initialize(getBroadcastManager());
    }

    public void initializeCommands() {
        SystemCommand.initialize(getCommandManager());
        RecorderCommand.initialize(getCommandManager());
    }
}
