package com.tormefen.scrutinize.core;

import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.misc.NameGenerator;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.Properties;

/**
* A message-processing bundle of state and behavior.
* <P>
* Commands contain state data and behaviors that are triggered by message
* events during their lifetimes. A command is activated in response to a
* command message, and it remains active until it reaches its final state
* or is quit.
* <P>
* A command has a state, which may be initial, in-between, or final.
* <P>
* Each command must provide an implementation of the messageHandler() method
* which the CommandManager class invokes for each incoming message. The
* command acts on the message according to its role and state.
* <P>
* The BroadcastManager class facilitates message passing amongst disparate
* components of the system. It notifies registered listeners through the
* broadcastHandler() method of the BroadcastListener interface.
* <P>
* A command's level indicates a degree of hierarchy: when a new command is
* activated, the currently active command is quit if its level is at least as
* high as the new command's level.
*/
public abstract class Command extends CoreObject {

  //////////////////// COMMAND STATES ////////////////////////////////////////
  /**
   * Constant indicating the command's internal state is about ready to run for
   * the first time.
   */
  public static final int STATE_INITIAL = -2;

  /**
   * Constant indicating the command's internal state is about to hand off
   * control and any associated data.
   */
  public static final int STATE_FINAL = -1;

  //////////////////// LEVEL CONSTANTS ////////////////////

  /**
   * Base level; a command at this level stays active after reaching its
   * final state.
   */
  public static final int LEVEL_0 = 0;

  /**
   * Normal level.
   */
  public static final int LEVEL_1 = 1;

  /**
   * Level 2.
   */
  public static final int LEVEL_2 = 2;

  /**
   * Level 3.
   */
  public static final int LEVEL_3 = 3;

  /**
   * Level 4.
   */
  public static final int LEVEL_4 = 4;

  /**
   * Level 5.
   */
  public static final int LEVEL_5 = 5;

  /**
   * One parser instance is shared by every command.
   */
  public static final MessageParser parser = new MessageParser();

  /**
   * Command objects are reused, and CommandManager resets this to STATE_INITIAL on every
   * activation.
   */
  private int state = STATE_INITIAL;

  /**
   * CommandManager compares this against a new command's level: the active command is quit when
   * its level is greater than or equal. A LEVEL_0 command is not popped when it reaches
   * STATE_FINAL.
   */
  private int level = LEVEL_1;

  /**
   * Shared by all commands, so a generated name never repeats within its kind.
   */
  private static NameGenerator nameGenerator = new NameGenerator();

  /**
   * Starts the generated names again, as a new session does, so a replayed session gets the names
   * it was recorded with.
   */
  public static void resetNames() {
    nameGenerator = new NameGenerator();
  }

  private Picker picker = null;

  private Selector selector = null;

  private PromptEvent prompt = null;

  private CursorEvent cursor = null;


  /////////////////////// LIFECYCLE ////////////////////////////////
  /**
   * Create new command
   */
  public Command() {
  }

  /**
   * Create new command with the specified level.
   *
   * @param commandManager the command manager, which keeps track of commands
   *     and command stack.
   * @param level command level as specified by constants in this class
   */
  public Command(CommandManager commandManager, int level) {
    // commandManager must be non-null and must have a universe. The no-arg constructor leaves the
    // universe null, so manager and world lookups throw until setUniverse is called.
    super(commandManager.getUniverse());
    this.level = level;
   }


  /////////////////////// MESSAGE HANDLER ////////////////////////////////
  /**
   * Perform an action on receiving the specified message.
   *
   * @param message text specifying message
   * @return true if the command object handled the message, false otherwise
   */
  public abstract boolean messageHandler(final String message);


  //////////////////////////////////////////////////////////////////////////

  /**
   * Return true if the first string begins with the second string.
   *
   * @param text string to match
   * @param prefix prefix to match
   * @return true if prefix is equal to or is a prefix of text
   */
  protected final boolean startsWith(final String text, final String prefix) {
    // The identity test lets two null references match. A null text with a non-null prefix throws
    // NullPointerException.
    return text == prefix || text.startsWith(prefix);
  }

  /**
   * Return true if the two strings are equal.
   *
   * @param text string to match
   * @param other string to compare with
   * @return true if other is equal to text in value and order of characters
   */
  protected final boolean matches(final String text, final String other) {
    // Two nulls match through the identity test. A null text with a non-null other throws
    // NullPointerException.
    return text == other || text.equals(other);
  }

  /**
   * Cause the associated broadcast to be sent out with its default event.
   *
   * @param broadcastId an essential field defined by this command type
   */
  protected final void broadcast(final String broadcastId) {
    getBroadcastManager().broadcast(broadcastId);
  }

  /**
   * Cause the associated broadcast to be sent out with a specific event.
   *
   * @param broadcastId an essential field defined by this command type
   * @param broadcastEvent a broadcast event object that broadcast listeners can process
   */
  protected final void broadcast(final String broadcastId, final BroadcastEvent broadcastEvent) {
      getBroadcastManager().broadcast(broadcastId, broadcastEvent);
  }

  //////////////////////////////////////////////////////////////////////////

  /**
   * Return the "name" property if set; otherwise generate a new name,
   * store it as the "name" property and return it.
   *
   * @param props parameters used to initialize command
   * @param kind constant string defined for each command type
   * @return a name for the command object
   */
  protected String generateName(final Properties props, final String kind) {
    // The generated name is written back into props. A later call with the same props therefore
    // returns the same name instead of a new one.
    String name = props.getProperty("name");
    if (name != null) {
      return name;
    }

    name = nameGenerator.nextName(kind);
    props.setProperty("name", name);
    return name;
  }

  /**
   * Return selection path known to active selector, or null if there
   * isn't one.
   *
   * @return selection path known to active selection or null
   */
  protected GPath getActiveSelectionPath() {
    // This uses the manager's active selector, not this command's own. It is null unless the top
    // command on the stack still owns its selector.
    final Selector s = getActiveSelector();
    if (s != null) {
      return s.getLastSelectionPath();
    }
    return null;
  }

  /**
   * Return selection node known to active selector, or null if there
   * isn't one.
   *
   * @return selection node known to active selector or null
   */
  protected GNode getActiveSelectionNode() {
    final GPath sel = getActiveSelectionPath();
    if (sel != null) {
      return sel.getTerminalNode();
    }
    return null;
  }

  /**
   * Return selection group known to active selector, or null if there
   * isn't one.
   *
   * @return selection group known to active selector or null
   */
  protected GGroup getActiveSelectionGroup() {
    final GNode node = getActiveSelectionNode();
    // A leaf selection gives null here, just as a group selection gives null in
    // getActiveSelectionLeaf.
    if (node != null && node instanceof GGroup) {
      return (GGroup) node;
    }
    return null;
  }

  /**
   * Return selection leaf known to active selector, or null if there
   * isn't one.
   *
   * @return selection leaf known to active selector or null
   */
  protected GLeaf getActiveSelectionLeaf() {
    final GNode node = getActiveSelectionNode();
    if (node != null && node instanceof GLeaf) {
      return (GLeaf) node;
    }
    return null;
  }

  /**
   * Return the most recently activated selector unless
   * the selector is no longer active.
   *
   * @return most recently activated selector unless
   * the selector is no longer active.
   */
  protected Selector getActiveSelector() {
    return getCommandManager().getActiveSelector();
  }

  /**
   * Return the selector associated with this command even if the
   * selector is no longer active.
   *
   * @return last associated selector or null if none
   */
  public Selector getSelector() {
    return selector;
  }

  /**
   * Associate selector with this command regardless of whether
   * the selector is active.
   *
   * @param selector selector associated with this command
   */
  public void setSelector(final Selector selector) {
    this.selector = selector;
  }

  /**
   * Return the associated picker.
   *
   * @return picker associated with this command
   */
  public Picker getPicker() {
    return picker;
  }

  /**
   * Associated picker with this command.
   *
   * @param picker picker to associate with command
   */
  public void setPicker(final Picker picker) {
    this.picker = picker;
  }

  /**
   * Return PromptEvent describing user prompt for message type,
   * or null if none.
   *
   * @return PromptEvent describing user prompt for message type,
   * or null if none.
   */
  public PromptEvent getPrompt() {
    return prompt;
  }

  /**
   * Set PromptEvent with user prompt for message type, or null
   * if none.
   *
   * @param prompt PromptEvent containing user prompt
   */
  public void setPrompt(final PromptEvent prompt) {
    this.prompt = prompt;
  }

  /**
   * Broadcast the current cursor state.
   */
  public void broadcastCursor() {
    broadcastCursor(cursor);
  }

  /**
   * Broadcast the specified cursor state without changing the
   * command's current cursor state.
   *
   * @param cursor specified cursor state.
   */
  public void broadcastCursor(final CursorEvent cursor) {
    final BroadcastManager bm = getBroadcastManager();
    // Only the exact, case-sensitive value "true" enables custom cursors. A missing property
    // disables them.
    final String customCursor = getScene().getProperty("isCustomCursorEnabled");
    final boolean customCursorEnabled = customCursor != null && customCursor.equals("true");
    // This mutates the event passed in, which is the command's own cursor when called from
    // broadcastCursor(). The cursor must be non-null.
    cursor.setCustomCursorEnabled(customCursorEnabled);
    // The ID carries the '%' prefix that BroadcastManager requires. Listeners run before this
    // method returns.
    bm.broadcast("%cursor", cursor);
  }

  /**
   * Return the level of this command.
   *
   * @return the level of this command
   */
  public final int getLevel() {
    return level;
  }

  /**
   * Return the state of this command.
   *
   * @return the state of this command
   */
  public final int getState() {
    return state;
  }

  /**
   * Set the state of this command.
   * @param state int constant indicating command state
   */
  public final void setState(final int state) {
    // Any int is accepted. CommandManager compares only against STATE_FINAL to decide when to pop.
    this.state = state;
  }

  /**
   * Return current cursor state for this command
   * or null if none.
   *
   * @return CursorEvent containing most recent cursor
   */
  public CursorEvent getCursor() {
    return cursor;
  }

  /**
   * Set current cursor state for this command.
   *
   * @param cursor CursorEvent to set
   */
  public void setCursor(final CursorEvent cursor) {
    this.cursor = cursor;
  }



}
