/*
 * Builds the command, broadcast and task managers and the system, misc, graphics and model worlds,
 * each handed this instance, and drives their start-up and reset in a fixed world order: system,
 * misc, graphics, model. Command-line arguments become string properties that any part can read
 * back through getProperty.
 */
package com.tormefen.scrutinize.core;

import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.misc.MiscWorld;
import com.tormefen.scrutinize.core.misc.events.DebugListener;
import com.tormefen.scrutinize.core.model.ModelWorld;
import com.tormefen.scrutinize.core.system.SystemWorld;

import java.util.Properties;

public final class Universe {

    //
    // Worlds and managers:
    //

    private CommandManager commandManager = new CommandManager(this);

    private BroadcastManager broadcastManager = new BroadcastManager(this);

    private TaskManager taskManager = new TaskManager(this);

    private GraphicsWorld graphicsWorld = new GraphicsWorld(this);

    private ModelWorld modelWorld = new ModelWorld(this);
    
    private SystemWorld systemWorld = new SystemWorld(this);

    private MiscWorld miscWorld = new MiscWorld(this);


    //
    // Command-line properties:
    //

    private Properties properties = new Properties();

    private MessageParser parser = new MessageParser();


    //
    // Initialization:
    //

    public void initialize(String[] args) {
        // Every world registers broadcasts before any registers commands, and the manager debug
        // listeners come after both; worlds run initialize only after the command-line properties
        // below are stored, so they can read them.
        systemWorld.initializeBroadcasts();
        miscWorld.initializeBroadcasts();
        graphicsWorld.initializeBroadcasts();
        modelWorld.initializeBroadcasts();
        
        systemWorld.initializeCommands();
        miscWorld.initializeCommands();
        graphicsWorld.initializeCommands();
        modelWorld.initializeCommands();

        commandManager.initializeDebug();
        broadcastManager.initializeDebug();
        taskManager.initializeDebug();

        // This static field is shared by every instance and replaced on each initialize;
        // getMessageDebug returns null until the first call.
        MESSAGE_DEBUG = new DebugListener("Messages",getBroadcastManager());
        
        // A null array is skipped, arguments the parser rejects are ignored, and a key given twice
        // keeps its last value because setProperty replaces it.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (parser.parseProperty(args[i])) {
                    setProperty(parser.getPropertyKey(),parser.getPropertyVal());
                }
            }
        }

        systemWorld.initialize();
        miscWorld.initialize();
        graphicsWorld.initialize();
        modelWorld.initialize();
    }


    //
    // Properties:
    //

    public String getProperty(String propertyKey) {
        // Returns null for a key that was never set.
        return properties.getProperty(propertyKey);
    }

    public void setProperty(String propertyKey, String propertyVal) {
        properties.setProperty(propertyKey,propertyVal);        
    }


    //
    // Reseting:
    //

    public void reset() {
        // Properties survive a reset; only the worlds are reset.
        systemWorld.reset();
        miscWorld.reset();
        graphicsWorld.reset();
        modelWorld.reset();
    }


    //
    // Getters:
	//

    public MiscWorld getMiscWorld() {
        return miscWorld;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public BroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public SystemWorld getSystemWorld() {
        return systemWorld;
    }

    public GraphicsWorld getGraphicsWorld() {
        return graphicsWorld;
    }

    public ModelWorld getModelWorld() {
        return modelWorld;
    }


    //
    // Debug:
    //

    private static DebugListener MESSAGE_DEBUG = null;

    public DebugListener getMessageDebug() {
        return MESSAGE_DEBUG;
    }

}
