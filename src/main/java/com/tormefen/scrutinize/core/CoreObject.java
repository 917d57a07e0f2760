package com.tormefen.scrutinize.core;

import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.GraphicsGate;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.misc.MiscWorld;
import com.tormefen.scrutinize.core.misc.events.DebugListener;
import com.tormefen.scrutinize.core.model.ModelWorld;
import com.tormefen.scrutinize.core.system.Netcaster;
import com.tormefen.scrutinize.core.system.Recorder;
import com.tormefen.scrutinize.core.system.SystemWorld;

/**
 * A top-level Scrutinize-engine object.
 *
 */
public abstract class CoreObject {
  // Common strings representing functional components of the system.
  public static final String BACKSLASH = "\\";

  public static final String SLASH = "/";

  public static final String QUOTE = "\"";

  public static final String SPACE = " ";

  public static final String HASH = "#";

  /**
   * This is the same character CommandManager sets as punctuation when splitting a message into
   * tokens.
   */
  public static final String EOL = ";";

  public static final String NEWLINE = "\n";

  /** Initialization message to send to subsystems. */
  public static final String INIT = "init";

  /** Activation message to send to subsystems. */
  public static final String ACTIVATE = "activate";

  /** Quit-all message to send to subsystems. */
  public static final String QUIT = "quit";

  /** Go message to send to subsystems. */
  public static final String GO = "go";

  /**
   * This is null after the no-arg constructor and after deserialization, since the field is
   * transient. Every accessor below throws NullPointerException until setUniverse is called.
   */
  private transient Universe universe = null;

  /**
   * Create new core object.
   */
  public CoreObject() {
  }

  /**
   * Create new core object.
   *
   * @param u the core object's universe
   */
  public CoreObject(Universe u) {
    universe = u;
  }

  /**
   * Return broadcast manager for this object's universe.
   *
   * @return broadcast manager for this object's universe
   */
  public final BroadcastManager getBroadcastManager() {
    return universe.getBroadcastManager();
  }

  /**
   * Return task manager for this object's universe.
   *
   * @return task manager for this object's universe
   */
  public final TaskManager getTaskManager() {
    return universe.getTaskManager();
  }

  /**
   * Return command manager for this object's universe.
   *
   * @return command manager for this object's universe
   */
  public final CommandManager getCommandManager() {
    return universe.getCommandManager();
  }

  /**
   * Return misc world for this object's universe.
   *
   * @return misc world for this object's universe
   */
  public final MiscWorld getMiscWorld() {
    return universe.getMiscWorld();
  }

  /**
   * Return system world for this object's universe.
   *
   * @return system world for this object's universe
   */
  public final SystemWorld getSystemWorld() {
    return universe.getSystemWorld();
  }

  /**
   * Return model world for this object's universe.
   *
   * @return model world for this object's universe
   */
  public final ModelWorld getModelWorld() {
    return universe.getModelWorld();
  }

  /**
   * Return graphics world for this object's universe.
   *
   * @return graphics world for this object's universe
   */
  public final GraphicsWorld getGraphicsWorld() {
    return universe.getGraphicsWorld();
  }

  /**
   * Unlike the universe accessors above, these three are not final, so subclasses may override
   * them.
   */
  public GView getActiveView() {
    return getGraphicsWorld().getActiveView();
  }

  public GScene getScene() {
    return getGraphicsWorld().getScene();
  }

  public GraphicsGate getGraphicsGate() {
    return getGraphicsWorld().getGraphicsGate();
  }

  /**
   * Return universe corresponding to this object.
   *
   * @return universe corresponding to this object.
   */
  public final Universe getUniverse() {
    return universe;
  }

  /**
   * Set the corresponding universe.
   *
   * @param universe corresponding universe.
   */
  public final void setUniverse(final Universe universe) {
    this.universe = universe;
  }

  /**
   * Return the active transaction log.
   *
   * @return the active transaction log
   */
  public TransactionLog getActiveTransactionLog() {
    // This reaches the same task manager as getTaskManager(). CoreEntity treats a null result as
    // no active transaction and logs nothing.
    return getUniverse().getTaskManager().getActiveTransactionLog();
  }

  /**
   * Return the global recorder object.
   *
   * @return global recorder object
   */
  public Recorder getRecorder() {
    return getSystemWorld().getRecorder();
  }

  /**
   * Return the global netcaster object.
   *
   * @return global netcaster object
   */
  public Netcaster getNetcaster() {
    return getSystemWorld().getNetcaster();
  }

  /**
   * Return global message debug listener.
   *
   * @return global message debug listener
   */
  public DebugListener getMessageDebug() {
    // This listener is shared through the universe. CommandManager checks isOn() before each
    // print, so debug strings are built only while it is on.
    return getUniverse().getMessageDebug();
  }

}
