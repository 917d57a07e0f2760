package com.tormefen.scrutinize.core;

import com.tormefen.scrutinize.core.misc.SimpleTokenizer;
import com.tormefen.scrutinize.core.misc.Stopwatch;
import com.tormefen.scrutinize.core.misc.Strings;
import com.tormefen.scrutinize.core.misc.events.DebugListener;
import com.tormefen.scrutinize.core.system.commands.RecorderCommand;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * The command registry, parser and dispatcher.
 * <P>
 * Commands are registered under a keyword with addCommand(). Incoming messages
 * are recorded, netcast and split into tokens. A token naming a registered
 * command activates that command; any other token is passed to the recorder
 * command, if any, and then to the active command.
 * <P>
 * This class maintains the active command objects via a stack. When a new
 * command is activated, the command on top of the stack is quit if its level
 * is at least as high as the new command's level. When a command reaches its
 * final state, it is popped and the command below it is activated again.
 */
public final class CommandManager extends CoreObject {

  /** Source constant indicating input from interactive user. */
  public static final int SOURCE_INTERACTIVE = 0;

  /** Source constant indicating input from recorder. */
  public static final int SOURCE_RECORDER = 1;

  /** Source constant indicating input from netcaster. */
  public static final int SOURCE_NETCASTER = 2;

  private Thread myThread = null;

  private boolean busy = false;

  // Associates command keyword strings with command objects.
  private Hashtable commandMap = new Hashtable();

  /**
   * This is held outside the stack, so level rules never quit or pop it. There is at most one at a
   * time.
   */
  private Command recorderCommand;

  // Stack of interactive commands with the bottom one at index zero.
  private Stack commandStack = new Stack();

  /**
   * One tokenizer is shared across messages. Tokens are pulled one at a time into nextVal, so
   * starting a new message replaces the previous one.
   */
  private SimpleTokenizer st = new SimpleTokenizer();

  private String nextVal = null;

  ////////////////////////////////////////////////////////////////////

  private static DebugListener DEBUG = null;

  private Stopwatch stopwatch = new Stopwatch();

  /////////////////////// LIFECYCLE ///////////////////////////////

  public CommandManager() {
  }

  public CommandManager(Universe u) {
    super(u);
  }

  ///////////////////////////////////////////////////////////////

  public void initializeDebug() {
    if (DEBUG == null) {
      DEBUG = new DebugListener("CommandManager", getBroadcastManager());
    }
  }

  /**
   * Handle a single token.
   * <p>
   * If the token names a command, the command is initialized and activated;
   * a recorder command replaces the current recorder command, while any other
   * command first quits the active command if that one's level is at least as
   * high, and is then pushed on the stack. Otherwise the token is passed to the
   * recorder command and then to the active command, which is popped when it
   * reaches its final state unless it is at level 0.
   */
  public void tokenHandler(final String message) {
    stopwatch.lap();

    if (getMessageDebug().isOn()) {
      getMessageDebug().println(">>>" + message + "<<<");
    }

    if (isCommand(message)) {
      if (getMessageDebug().isOn()) {
        getMessageDebug().println("COMMAND: " + message);
      }

      final Command nc = getCommand(message);
      if (nc == null) {
        DEBUG.println("associated command object not found");
        return;
      }

      // A new recorder command first quits the current one, then gets INIT and ACTIVATE. It is
      // kept only if it did not reach STATE_FINAL during those.
      if (nc instanceof RecorderCommand) {
        Command rc = popRecorderCommand();
        if (rc != null) {
          rc.messageHandler(Command.QUIT);
        }
        rc = nc;
        rc.setState(Command.STATE_INITIAL);
        rc.messageHandler(Command.INIT);
        rc.messageHandler(Command.ACTIVATE);

        if (rc.getState() != Command.STATE_FINAL) {
          pushRecorderCommand(rc);
        }
      } else { // not a recorder command

        Command ac = peekActiveCommand();
        if (ac != null) {
          // Only the top command is compared and quit. E.g. active level 2, new level 1: the
          // active command is quit. Active level 1, new level 2: it stays below the new one and is
          // reactivated when that finishes.
          if (ac.getLevel() >= nc.getLevel()) {
            popAndQuit();
          }
        }

        ac = nc;
        // Command objects are registered once and reused, so the state must be reset on every
        // activation.
        ac.setState(Command.STATE_INITIAL);
        pushAndActivate(ac);
        // A command that finishes during INIT or ACTIVATE is popped at once, and the command below
        // it is reactivated.
        if (ac.getState() == Command.STATE_FINAL) {
          popAndActivate();
        }

      }
    } else { // not a command message

      if (getMessageDebug().isOn()) {
        getMessageDebug().println("MESSAGE: " + message);
      }

      // Recorder commands receive a message before the active command.
      Command rc = peekRecorderCommand();
      if (rc != null) {
        // A true return consumes the message, and the active command never sees it. A recorder
        // command that has finished takes no more messages.
        if (rc.messageHandler(message)) {
          if (rc.getState() == Command.STATE_FINAL) {
            popRecorderCommand();
          }
          return;
        }
      }

      Command ac = peekActiveCommand();
      if (ac == null) {
        DEBUG.println("active command is null");
        return;
      }

      if (ac.messageHandler(message)) {

        if (getMessageDebug().isOn()) {
          getMessageDebug().println(
            "HANDLED in time " + stopwatch.lap() + "ms by"
              + ac.toString());
          stopwatch.lap();
        }

        if (ac.getState() == Command.STATE_FINAL) {
          // LEVEL_0 commands stay on the stack after finishing, so they remain as the base the
          // stack returns to.
          if (ac.getLevel() != Command.LEVEL_0) {
            popAndActivate();
          }
        }
      } else {
        if (getMessageDebug().isOn()) {
          getMessageDebug().println("IGNORED in time " + stopwatch.lap() + "ms by"
            + ac.toString());
          stopwatch.lap();
        }
      }
    }
  }

  /**
   * Handle a message from the interactive user.
   */
  public void messageHandler(final String message) {
    messageHandlerInternal(message, SOURCE_INTERACTIVE, 0);
  }

  /**
   * The messageHandler for netcaster or recorder to call.
   *
   * <p>
   * PRECONDITION: parameter must not be null
   * <p>
   *
   * @param message input message string
   * @param source source of message
   * @param senderId id of object calling this method
   */
  public void messageHandlerInternal(final String message, final int source,
    final int senderId) {

    // Interactive messages are dropped while another message is processed.
    if (busy && source == SOURCE_INTERACTIVE) {
      return;
    }
    // Recorder and netcaster messages are not dropped while busy. They wait for the lock instead,
    // and the lock can be re-entered by the thread that holds it.
    synchronized (this) {
      busy = true;
      messageHandlerWithRecovery(message, source, senderId);
      busy = false;
    }
  }

  //////////////////////////////////////////////////////////////

  /**
   * Process the message; if an exception occurs, log it and send a quit
   * message to recover.
   *
   * @param message input message string
   * @param source source of message
   * @param senderId id of object calling this method
   */
  public void messageHandlerWithRecovery(final String message, final int source,
    final int senderId) {

    try {
      recordAndHandleTokens(message, source, senderId);
    } catch (final Exception e) {

      final StringWriter buffer = new StringWriter();
      final PrintWriter out = new PrintWriter(buffer);
      e.printStackTrace(out);
      DEBUG.println("An error occurred:" + "\n" + buffer.toString());

      try {
        // Recovery sends QUIT with the original source, so it is recorded and netcast under the
        // same rules as the failed message.
        recordAndHandleTokens(Command.QUIT, source, senderId);
      } catch (final Exception e2) {
        DEBUG.println("Error recovery failed");
      }
    }
  }

  /**
   * Record and netcast the message unless it came from there, then
   * tokenize it and handle each token.
   *
   * <p>
   * PRECONDITION: parameter must not be null
   * <p>
   *
   * @param message input message string
   * @param source source of message
   * @param senderId id of object calling this method
   */
  public void recordAndHandleTokens(final String message, final int source,
    final int senderId) {

    // Messages replayed by the recorder are not recorded again. A true return from recordMessage
    // consumes the message, so it is neither netcast nor executed.
    if (source != SOURCE_RECORDER && getRecorder().recordMessage(message, senderId)) {
      return;
    }

    // Messages received from the netcaster are not sent back out, which would echo them.
    if (source != SOURCE_NETCASTER) {
      getNetcaster().sendMessage(message);
    }

    if (! makeTokenizer(message)) {
       System.err.println("Failed to make a tokenizer");
       return;
    }

    // Each token is handled in full, including any command switch, before the next token is
    // parsed. One message can therefore activate several commands in turn.
    while (parseNext()) {
      tokenHandler(getNext());
    }
  }

  //////////////////////////////////////////////////////////////
  // HELPERS
  //////////////////////////////////////////////////////////////
  private boolean makeTokenizer(String message) {
    st.setString(message);
    st.setQuoteChars(Strings.QUOTE_CHARS);
    // The ';' here is the same character as EOL in CoreObject.
    st.setPunctuationChars(";");
    st.setCommentChars("!");
    return true;
  }

  /** Parse the next token; return false when none remain. */
  private boolean parseNext() {
    try {
      // The end of input is signalled by NoSuchElementException, not by a flag.
      nextVal = st.nextToken();
      return true;
    } catch (final NoSuchElementException e) {
      return false;
    }
  }

  /**
   * Most recently parsed token.
   *
   * @return the most recently parsed token
   */
  private String getNext() {
    return nextVal;
  }

  /**
   * Add a command to the command manager.
   *
   * @param commandId command ID string
   * @param commandObject command object to activate when command is called
   */
  public void addCommand(String commandId, Command commandObject) {
    // The first registration wins, and a later addCommand with the same ID is ignored.
    if (! commandMap.containsKey(commandId)) {
      commandMap.put(commandId, commandObject);
    }
  }


  /**
   * Return the command associated with the ID, or null if none.
   * @param message instantiating command message ID
   * @return command associated with message
   */
  private Command getCommand(String message) {
    return (Command)commandMap.get(message);
  }


  private boolean isCommand(String message) {
    // Only registered tokens of two or more characters starting with '$' activate a command.
    // Anything else, such as INIT or QUIT, goes to the recorder and active commands.
    return message.length() > 1 && message.charAt(0) == '$'
      && commandMap.containsKey(message);
  }

  /**
   * Initialize the command, push it on the stack and activate it.
   *
   * @param nc new command to activate
   */
  private void pushAndActivate(Command nc) {
    // INIT runs before the push, so during INIT peekActiveCommand still returns the previous
    // command. ACTIVATE runs with the new command on top.
    nc.messageHandler(Command.INIT);
    pushActiveCommand(nc);
    nc.messageHandler(Command.ACTIVATE);

    if (DEBUG.isOn()) {
      DEBUG.println("INIT, PUSH AND ACTIVATE in time " + stopwatch.lap() + " ms");
      stopwatch.lap();
    }
  }

  /**
   * This should reverse the work of pushAndActivate. Make sure stack is
   * not empty before calling this method.
   */
  private void popAndActivate() {
    // If the stack empties, nothing is activated and only a message is printed.
    popActiveCommand();
    Command nc = peekActiveCommand();
    if (nc == null) {
      System.err.println("command stack is exhausted");
      return;
    }
    nc.messageHandler(Command.ACTIVATE);

    if (DEBUG.isOn()) {
      DEBUG.println("POP AND ACTIVATE in time " + stopwatch.lap() + " ms");
      stopwatch.lap();
    }
  }

  /**
   * Pop the active command and send it a quit message. Make sure stack is
   * not empty before calling this method.
   */
  private void popAndQuit() {
    // The stack must be non-empty. On an empty stack ac is null and the quit call throws.
    Command ac = popActiveCommand();
    ac.messageHandler(Command.QUIT);
    if (DEBUG.isOn()) {
      DEBUG.println("POP AND QUIT in time " + stopwatch.lap() + " ms");
      stopwatch.lap();
    }
  }

  private Command peekRecorderCommand() {
    return recorderCommand;
  }

  private Command popRecorderCommand() {
    Command rc = recorderCommand;
    recorderCommand = null;
    return rc;
  }

  private void pushRecorderCommand(Command rc) {
    recorderCommand = rc;
  }



  /**
   * Return top command on active command stack or null.
   *
   * @return top command on active command stack or null
   */
  public Command peekActiveCommand() {
    if (commandStack.isEmpty()) {
      return null;
    }
    return (Command) commandStack.peek();
  }

  /**
   * Remove and return top command on active command stack or null.
   *
   * @return removed top command on stack or null if stack is empty
   */
  private Command popActiveCommand() {
    if (commandStack.isEmpty()) {
      return null;
    }
    return (Command) commandStack.pop();
  }

  /**
   * Push command on top of stack, making it the active command.
   *
   * @param c command to push on active stack making it the new active command
   */
  private void pushActiveCommand(Command c) {
    commandStack.push(c);
  }

  /** Indicates whether the active stack's top entry is a currently available selector. */
  public boolean isSelectorActive() {
    final Command c = peekActiveCommand();
    if (c != null) {
      final Selector s = c.getSelector();
      // The selector counts only while it still points back at the top command. A selector carried
      // over from an earlier command does not count.
      return s != null && s.getCommand() == c;
    }
    return false;
  }

  /** Indicates whether the active stack's top entry is a currently available picker. */
  public boolean isPickerActive() {
    final Command c = peekActiveCommand();
    if (c != null) {
     final Picker p = c.getPicker();
     return p != null && p.getCommand() == c;
    }
    return false;
 }

  /** Return the top active selector, if it's available, or null. */
  public Selector getActiveSelector() {
    if (isSelectorActive()) {
      final Command c = peekActiveCommand();
      return c.getSelector();
    }
    return null;
 }

  /** Return the top active picker, if it's available, or null. */
  public Picker getActivePicker() {
    if (isPickerActive()) {
      final Command c = peekActiveCommand();
      return c.getPicker();
    }
    return null;
 }

  public void messageHandlerLongCommand(String message) {
    // The message runs as an interactive message on a new thread. It is dropped if another message
    // is being processed when the thread reaches it.
    myThread = new Thread(() -> messageHandler(message), "CommandManager");
    myThread.start();
  }



}
