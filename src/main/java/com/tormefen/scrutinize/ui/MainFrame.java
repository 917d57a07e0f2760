/*
 * Builds the main Swing window: a menu bar, a vertical camera toolbar, a command line with
 * history, a status row, and split panes holding a drawlist tree, a property table, the core
 * graphics panel and a text output area. The constructor first lays out every component in jbInit,
 * then coreInit initialises the Universe, registers broadcast listeners and embeds the active
 * view's panel, so the order of those two calls matters. User actions go out as command strings
 * such as "$fit" or "$quit" sent to the Universe's CommandManager. Results come back as broadcast
 * events ("%print", "%prompt", "%cursor" and others) whose handlers update widgets. A shared
 * frozen flag, set by freeze and cleared by unfreeze, makes the prompt, cursor and selection
 * handlers ignore events and puts wait cursors in place until the UI is released.
 */
package com.tormefen.scrutinize.ui;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastListener;
import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.events.DynSelectEvent;
import com.tormefen.scrutinize.core.graphics.events.KeyPressEvent;
import com.tormefen.scrutinize.core.graphics.events.SelectEvent;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.FreezeUIEvent;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;
import com.tormefen.scrutinize.core.misc.events.ProgressBarEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;
import com.tormefen.scrutinize.core.system.Browser;
import com.tormefen.scrutinize.core.system.Recorder;
import com.tormefen.scrutinize.core.system.events.NetcasterEvent;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;

/**
 * Top-level window that owns one Universe for its lifetime and turns Swing input into command
 * strings and broadcast events into widget updates.
 */
public class MainFrame extends JFrame {
  private static final boolean DEBUG = false;
  /**
   * Paths chosen in the file chooser have backslashes replaced by forward slashes before they go
   * into a command, so dir\run.pbk is sent as dir/run.pbk.
   */
  private static final char BACKSLASH_CHAR = '\\';
  private static final char SLASH_CHAR = '/';
  /**
   * Wraps file paths and host names in command strings so a value containing spaces stays one
   * argument, e.g. $setPlaybackFile "my dir/run.pbk".
   */
  private static final String QUOTE = "\"";
  private static final String SPACE = " ";
  private static final String EOL = ";";
  /**
   * Light blue used behind the drawlist tree, the graphics panel and the text area; the lighter
   * shade on the next line backs the property table.
   */
  private static final Color RGB_BACKGROUND = new Color(220,220,255);
  private static final Color RGB_LIGHT_BACKGROUND = new Color(240,240,255);
  /**
   * Created with the frame; coreInit calls initialize on it with the command-line arguments before
   * any listener is registered or the graphics world is read.
   */
  private Universe universe = new Universe();
  /**
   * Text of the last committed selection from a SelectEvent. It is put back into the selection
   * field when the mouse leaves a toolbar button or a dynamic selection ends, and reset to empty
   * when a selection is cleared.
   */
  private String lastSelection = "";
  private Cursor lastCursor = null;
  /**
   * True between freeze() and unfreeze(); while set, the prompt, cursor and selection handlers
   * return early so they cannot replace the wait cursors or the frozen text.
   */
  private boolean frozen = false;
  /**
   * Every non-empty line entered in the command field, oldest first, duplicates included, held as
   * Strings in a raw list.
   */
  private ArrayList previousCommands = new ArrayList();
  /**
   * Position in previousCommands browsed by Up and Down. After each command it is set to
   * previousCommands.size(), one past the newest entry, which stands for an empty field, so the
   * next Up shows the newest command.
   */
  private int previousCommandsIndex = -1;
  /**
   * Created during field initialisation, before the constructor body runs, and disposed only after
   * jbInit and coreInit both complete without an exception.
   */
  private SplashWindow splashWindow = new SplashWindow(this);

  // ~~~~~ Components ~~~~~~

  private JMenuBar menuBar = new JMenuBar();
  private JMenu menuFile = new JMenu();
  private JMenuItem menuFileLoad = new JMenuItem();
  private JMenuItem menuFileReplay = new JMenuItem();
  private JMenuItem menuFileReset = new JMenuItem();
  private JMenuItem menuFileSaveSession = new JMenuItem();
  private JMenuItem menuFileSaveSessionAs = new JMenuItem();
  private JMenuItem menuFileConnectClient = new JMenuItem();
  private JMenuItem menuFileDisconnectClient = new JMenuItem();
  private JMenuItem menuFileExit = new JMenuItem();
  private JMenu menuHelp = new JMenu();
  private JMenuItem menuHelpCommands = new JMenuItem();
  private JMenuItem menuHelpAbout = new JMenuItem();
  private JPanel toolbarPanel = new JPanel();
  private JPanel statusPanel = new JPanel();
  private JPanel mainPanel = new JPanel();

// ~~~~~ JSplitPanes ~~~~~

  private JSplitPane mainSplitPane = new JSplitPane();
  private ResizablePanel browserPanel = new ResizablePanel();
  private ResizablePanel outputPanel = new ResizablePanel();
  private JSplitPane browserSplitPane = new JSplitPane();
  private JSplitPane outputSplitPane = new JSplitPane();

// ~~~~~ Panels ~~~~~

  private JPanel graphicsPanel = new JPanel();
  private JPanel textPanel = new JPanel();

// ~~~~~ Panels ~~~~~

  private Panel coreGraphicsPanel = null;

// ~~~~~ Toolbars ~~~~~

  private JToolBar cameraToolBar = new JToolBar();
  private JButton nextButton = new JButton();
  private JButton prevButton = new JButton();
  private JButton fitButton = new JButton();
  private JButton homeButton = new JButton();
  private JButton centreButton = new JButton();
  private JButton windButton = new JButton();
  private JButton zoomButton = new JButton();
  private JButton rotButton = new JButton();
  private JButton panButton = new JButton();
  private JButton startButton = new JButton();
  private JToolBar commandToolBar = new JToolBar();
  private JToolBar statusToolBar = new JToolBar();
  private JLabel commandLabel = new JLabel();
  private JTextField commandTextField = new JTextField();
  private JPanel connectLabelPanel = new JPanel();
  private JLabel connectLabel = new JLabel();
  /**
   * Both status icons load from class resources next to MainFrame; netcaster_broadcastHandler
   * compares the label's icon to these two instances by identity, so the label must only be given
   * one of them.
   */
  private Icon connectedIcon = new ImageIcon(MainFrame.class.getResource("connected.gif"));
  private Icon disconnectedIcon = new ImageIcon(MainFrame.class.getResource("disconnected.gif"));
  private JTextField promptTextField = new JTextField();
  private JPanel progressBarPanel = new JPanel();
  private JProgressBar progressBar = new JProgressBar();
  private JTextField selectionTextField = new JTextField();

// ~~~~~ Browsers ~~~~

  private JScrollPane itemBrowserScrollPane = new JScrollPane();
  private JPanel itemBrowserPanel = new JPanel();
  private DrawlistTreeModel drawlistTreeModel = new DrawlistTreeModel();
  private DrawlistTree drawlistTree = new DrawlistTree(drawlistTreeModel);
  private JScrollPane propertyBrowserScrollPane = new JScrollPane();
  private PropertyTableModel propertyBrowserTableModel = new PropertyTableModel();
  private PropertyTable propertyBrowserTable = new PropertyTable(propertyBrowserTableModel);
  private JScrollPane textScrollPane = new JScrollPane();
  private PlainDocument textDocument = new PlainDocument();
  private JTextArea textTextArea = new JTextArea();
  /**
   * Filled in by jbInit: the predefined cursors come from Cursor, the custom ones from GIF
   * resources with explicit hotspots.
   */
  private Cursor defaultCursor = null;
  private Cursor waitCursor = null;
  private Cursor handCursor = null;
  private Cursor moveCursor = null;
  private Cursor customCentreCursor = null;
  private Cursor customWindCursor = null;
  private Cursor customZoomCursor = null;
  private Cursor customRotCursor = null;
  private Cursor customPanCursor = null;
  private Cursor customStartCursor = null;
  private Cursor customDynSelectCursor = null;
  /**
   * Cursors saved by freeze() for the frame and for the active view's panel, and put back by
   * unfreeze().
   */
  private Cursor oldCursor = null;
  private Cursor oldGraphicsCursor = null;
  private ExampleFileFilter nativeFileFilter =
    new ExampleFileFilter("pbk", "Scrutinize Playback File");

  /**
   * Starting directory of the file chooser, read from the JVM's user.dir property when the frame
   * is created.
   */
  String currentWorkingDir = System.getProperty("user.dir");

  /**
   * One chooser serves Load, Replay, Save and Save As, so it keeps its last directory and the .pbk
   * filter set in jbInit across all four.
   */
  private FileBrowser nativeFileChooser = new FileBrowser(currentWorkingDir);
  /**
   * Reused on each Connect; isOk and getHostname are read from it after show returns.
   */
  private ConnectClientDialog connectClientDialog = new ConnectClientDialog();


  /**
   * Shows the text of a PromptEvent in the read-only prompt field, skipping setText when the field
   * already holds the same text. Ignored while frozen.
   */
  public void promptTextField_broadcastHandler(BroadcastEvent e) {
    if (frozen) return;

    PromptEvent pe = (PromptEvent)e;
    final String prompt = pe.getPromptString();

    if (! prompt.equals(promptTextField.getText())) {
      promptTextField.setText(prompt);
    }
  }  // promptTextField_broadcastHandler(BroadcastEvent e)

  
  /**
   * Passes a FreezeUIEvent on to freeze or unfreeze; each of those checks the frozen flag first,
   * so repeated on or off events change nothing.
   */
  public void freeze_broadcastHandler(BroadcastEvent be) {
    final FreezeUIEvent e = (FreezeUIEvent) be;

    if (e.isOn()) {
      freeze();
    } else {
      unfreeze();
    }
  }  // freeze_broadcastHandler()

  
  /**
   * Reverses freeze: restores the saved cursors and lets both browser models resume. The panel is
   * looked up again from the active view rather than taken from the coreGraphicsPanel field.
   */
  public void unfreeze() {
    if (frozen) {
      final Panel coreGraphicsPanel =
        universe.getGraphicsWorld().getActiveView().getPanel();

      coreGraphicsPanel.setCursor(oldGraphicsCursor);
      setCursor(oldCursor);

      drawlistTreeModel.unfreeze();
      propertyBrowserTableModel.unfreeze();

      frozen = false;
    }
  }  // unfreeze()

  
  /**
   * Repaints, then sends "$disconnectClient"; the Connect and Disconnect menu items change state
   * only when a netcaster event reports the result.
   */
  public void fileDisconnectClient_actionPerformed(ActionEvent e) {
    repaint();
    universe.getCommandManager().messageHandler("$disconnectClient");
  }

  
  /**
   * Runs on Enter. A null or empty line is ignored; otherwise the field is cleared, the line is
   * appended to the history and the browse index moves past the end before the line goes to the
   * command manager. Example: after entering "fit" then "home" the list is [fit, home] and the
   * index is 2.
   */
  public void commandTextField_actionPerformed(ActionEvent e) {
    String message = e.getActionCommand();

    if ((message != null)  &&  (message.length() > 0)) {
      commandTextField.setText(null);
      previousCommands.add(message);
      previousCommandsIndex = previousCommands.size();
      universe.getCommandManager().messageHandler(message);
    }
  }

  
  /**
   * Sets up one camera toolbar button: plain and rollover icons from class resources, no border or
   * margin, and an action command that toolbarButton_actionPerformed sends unchanged to the
   * command manager. The toolTip text is not a Swing tooltip; it is written into the selection
   * field on mouse entry, and lastSelection is put back on exit.
   */
  private void toolbarButtonInit(JButton button,
      String icon, String rolloverIcon, String actionCommand, final String toolTip)
  {
    button.setRolloverEnabled(true);
    button.setIcon(new ImageIcon(MainFrame.class.getResource(icon)));
    button.setRolloverIcon(new ImageIcon(MainFrame.class.getResource(rolloverIcon)));
    button.setBorder(null);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    button.setActionCommand(actionCommand);

    button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          toolbarButton_actionPerformed(e);
        }
    });
  
    button.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
          selectionTextField_mouseHandler(e, toolTip);
        }
      
        public void mouseExited(MouseEvent e) {
          selectionTextField_mouseHandler(e, null);
        }
    });
  }  // toolbarButtonInit()

  
  /**
   * Builds the whole component tree and its listeners without touching Universe state, which is
   * why it can run before coreInit. Resources are looked up relative to this class, so the GIFs
   * must sit beside it on the classpath.
   */
  private void jbInit() throws Exception {
    setIconImage(new ImageIcon(getClass().getResource("weezoom.gif")).getImage());
    // Heavyweight popups keep menus visible over the core graphics panel, which is an AWT Panel;
    // lightweight menus would be drawn underneath it.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    setTitle("Scrutinize");
    getContentPane().setLayout(new BorderLayout());

    menuFile.setText("File");
    menuFileLoad.setText("Load...");
    menuFileReplay.setText("Replay...");
    menuFileReset.setText("Reset");
    menuFileSaveSession.setText("Save");
    menuFileSaveSessionAs.setText("Save As...");
    menuFileConnectClient.setText("Connect...");
    menuFileDisconnectClient.setText("Disconnect");
    // Disabled at start; netcaster events switch Connect and Disconnect once a connection opens or
    // closes.
    menuFileDisconnectClient.setEnabled(false);
    menuFileExit.setText("Exit");
    menuFileLoad.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileLoad_actionPerformed(e);
        }
    });
    menuFileReplay.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileReplay_actionPerformed(e);
        }
    });
    menuFileReset.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileReset_actionPerformed(e);
        }
    });
    menuFileSaveSession.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileSaveSession_actionPerformed(e);
        }
    });
    menuFileSaveSessionAs.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileSaveSessionAs_actionPerformed(e);
        }
    });
    menuFileConnectClient.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileConnectClient_actionPerformed(e);
        }
    });
    menuFileDisconnectClient.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileDisconnectClient_actionPerformed(e);
        }
    });
    menuFileExit.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileExit_actionPerformed(e);
        }
    });
    menuHelp.setText("Help");
    menuHelpCommands.setText("Commands...");
    menuHelpCommands.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          helpCommands_actionPerformed(e);
        }
    });
    menuHelpAbout.setText("About Scrutinize...");
    menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          helpAbout_actionPerformed(e);
        }
    });

    // Restricts the shared chooser to .pbk playback files for every dialog it shows.
    nativeFileChooser.setFileFilter(nativeFileFilter);

    toolbarPanel.setLayout(new BorderLayout());
    cameraToolBar.setOrientation(JToolBar.VERTICAL);
    cameraToolBar.setBorder(null);
    cameraToolBar.setBorderPainted(false);
    cameraToolBar.setFloatable(false);

    // Each call binds a button to a command; the next and previous buttons pass the same image
    // twice, so they show no rollover change.
    toolbarButtonInit(nextButton, "next.gif", "next.gif",
        "$nextView", "Next Viewpoint");

    toolbarButtonInit(prevButton, "prev.gif", "prev.gif",
        "$previousView", "Previous Viewpoint");

    toolbarButtonInit(fitButton, "fit.gif", "fitBright.gif",
        "$fit", "Fit");

    toolbarButtonInit(homeButton, "home.gif", "homeBright.gif",
        "$home", "Restore Home Viewpoint");

    toolbarButtonInit(centreButton, "centre.gif", "centreBright.gif",
        "$centre", "Centre");

    toolbarButtonInit(windButton, "wind.gif", "windBright.gif",
        "$zoomWindow", "Zoom To Area");

    toolbarButtonInit(zoomButton, "zoom.gif", "zoomBright.gif",
        "$zoomDynamic", "Zoom");

    toolbarButtonInit(rotButton, "rot.gif", "rotBright.gif",
        "$rotateDynamic", "Rotate");

    toolbarButtonInit(panButton, "pan.gif", "panBright.gif",
        "$panDynamic", "Pan");

    toolbarButtonInit(startButton, "start.gif", "startBright.gif",
        "$start", "Selector (Top-Level)");

    final Toolkit tk = Toolkit.getDefaultToolkit();
    final Image centreCursorImage = tk.createImage(getClass().getResource("centreCursor.gif"));
    final Image windCursorImage = tk.createImage(getClass().getResource("windCursor.gif"));
    final Image zoomCursorImage = tk.createImage(getClass().getResource("zoomCursor.gif"));
    final Image rotCursorImage = tk.createImage(getClass().getResource("rotCursor.gif"));
    final Image panCursorImage = tk.createImage(getClass().getResource("panCursor.gif"));
    final Image startCursorImage = tk.createImage(getClass().getResource("startCursor.gif"));
    final Image dynSelectCursorImage = tk.createImage(getClass().getResource("hand.gif"));
    defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

    // The Point is the hotspot, the pixel in the image that marks the pointer position; the string
    // is the cursor's accessibility name.
    customCentreCursor =
      tk.createCustomCursor(centreCursorImage, new Point(8, 8), "centre");

    customWindCursor =
      tk.createCustomCursor(windCursorImage, new Point(5, 4), "window");

    customZoomCursor =
      tk.createCustomCursor(zoomCursorImage, new Point(7, 7), "zoom");

    customRotCursor =
      tk.createCustomCursor(rotCursorImage, new Point(8, 8), "rotate");

    customPanCursor =
      tk.createCustomCursor(panCursorImage, new Point(8, 8), "pan");

    customStartCursor =
      tk.createCustomCursor(startCursorImage, new Point(8, 8), "start");

    customDynSelectCursor =
      tk.createCustomCursor(dynSelectCursorImage, new Point(8, 8), "dynselect");

    statusPanel.setLayout(new BorderLayout());

    // A new unnamed keymap whose parent is the field's current one: keys bound here take
    // precedence, and every other key still falls through to normal text editing.
    final Keymap commandTextFieldKeymap =
      JTextComponent.addKeymap(null, commandTextField.getKeymap());

    commandTextField.setKeymap(commandTextFieldKeymap);

    // Enter fires this listener with the field text as the action command.
    commandTextField.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          commandTextField_actionPerformed(e);
        }
    });

    // Up steps back through the command history.
    commandTextFieldKeymap.addActionForKeyStroke(
      KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
      new AbstractAction()
      {
        public void actionPerformed(ActionEvent e) {
          commandTextField_upActionPerformed(e);
        }
      }
    );
    
    commandTextFieldKeymap.addActionForKeyStroke(
      KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
      new AbstractAction()
      {
        public void actionPerformed(ActionEvent e) {
          commandTextField_upActionPerformed(e);
        }
      }
    );
    
    // Down steps forward and clears the field once past the newest entry.
    commandTextFieldKeymap.addActionForKeyStroke(
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
        new AbstractAction()
        {
          public void actionPerformed(ActionEvent e) {
            commandTextField_downActionPerformed(e);
          }
        }
    );
    
    // Escape discards the line being typed without touching the history.
    commandTextFieldKeymap.addActionForKeyStroke(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
          new AbstractAction()
          {
            public void actionPerformed(ActionEvent e) {
              commandTextField_escapeActionPerformed(e);
            }
          }
      );

    commandLabel.setForeground(Color.blue);
    commandLabel.setText("Command: ");
    commandToolBar.setBorder(null);
    commandToolBar.setBorderPainted(false);
    commandToolBar.setFloatable(false);
    statusToolBar.setBorder(null);
    statusToolBar.setBorderPainted(false);
    statusToolBar.setFloatable(false);
    connectLabelPanel.setLayout(new BorderLayout());
    connectLabelPanel.setAlignmentX((float) 0.0);
    connectLabelPanel.setAlignmentY((float) 0.0);
    // Fixed 35x21 size keeps the connection icon slot from stretching in the status toolbar.
    connectLabelPanel.setMinimumSize(new Dimension(35, 21));
    connectLabelPanel.setMaximumSize(new Dimension(35, 21));
    connectLabelPanel.setPreferredSize(new Dimension(35, 21));
    connectLabel.setIcon(disconnectedIcon);
    connectLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
    promptTextField.setAlignmentX((float) 0.0);
    promptTextField.setAlignmentY((float) 0.0);
    // Prompt and selection fields are display only: not editable and not focused on click, so
    // typing stays in the command field.
    promptTextField.setEditable(false);
    promptTextField.setRequestFocusEnabled(false);
    promptTextField.setBackground(Color.lightGray);
    promptTextField.setBorder(new BevelBorder(BevelBorder.LOWERED));
    progressBarPanel.setLayout(new BorderLayout());
    // Caps the progress bar slot at 50 by 21 pixels in the status toolbar.
    progressBarPanel.setPreferredSize(new Dimension(50, 21));
    progressBarPanel.setMaximumSize(new Dimension(50, 21));
    progressBarPanel.setAlignmentX((float) 0.0);
    progressBarPanel.setAlignmentY((float) 0.0);
    progressBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
    selectionTextField.setAlignmentX((float) 0.0);
    selectionTextField.setAlignmentY((float) 0.0);
    selectionTextField.setEditable(false);
    selectionTextField.setRequestFocusEnabled(false);
    selectionTextField.setBackground(Color.lightGray);
    selectionTextField.setBorder(new BevelBorder(BevelBorder.LOWERED));
    mainPanel.setLayout(new BorderLayout());
    mainSplitPane.setEnabled(true);
    mainSplitPane.setDoubleBuffered(true);
    mainSplitPane.setDividerSize(4);
    mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    // Weight 0.0 gives all extra width on resize to the output side, so the browser column keeps
    // its width.
    mainSplitPane.setResizeWeight(0.0);
    outputSplitPane.setEnabled(true);
    outputSplitPane.setDoubleBuffered(true);
    outputSplitPane.setDividerSize(4);
    outputSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // Weight 1.0 gives extra height to the graphics panel on top, leaving the text area's height
    // unchanged.
    outputSplitPane.setResizeWeight((double) 1.0);
    browserPanel.setLayout(new BorderLayout());
    browserSplitPane.setEnabled(true);
    browserSplitPane.setDoubleBuffered(true);
    browserSplitPane.setDividerSize(4);
    browserSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // Weight 0.5 splits extra height equally between the drawlist tree and the property table.
    browserSplitPane.setResizeWeight(0.5);
    itemBrowserPanel.setLayout(new BorderLayout());
    drawlistTree.setBackgroundColor(RGB_BACKGROUND);
    propertyBrowserTable.setBackground(RGB_LIGHT_BACKGROUND);
    // No header row is shown, and a zero preferred viewport stops the table from asking the split
    // pane for room; its size comes from the dividers.
    propertyBrowserTable.setTableHeader(null);
    propertyBrowserTable.setPreferredScrollableViewportSize(new Dimension(0,0));
    outputPanel.setLayout(new BorderLayout());
    graphicsPanel.setLayout(new BorderLayout());
    graphicsPanel.setBackground(RGB_BACKGROUND);
    // Zero minimum and preferred sizes let the dividers move all the way, down to hiding the
    // graphics or the text area.
    graphicsPanel.setMinimumSize(new Dimension(0, 0));
    graphicsPanel.setPreferredSize(new Dimension(0, 0));
    graphicsPanel.setBorder(new BevelBorder(2));
    textPanel.setLayout(new BorderLayout());
    textTextArea.setBackground(RGB_BACKGROUND);
    textPanel.setMinimumSize(new Dimension(0, 0));
    textPanel.setPreferredSize(new Dimension(0, 0));
    textTextArea.setLineWrap(true);
    textTextArea.setWrapStyleWord(true);
    // The text area shows textDocument, so everything appended through the area lands in that
    // document.
    textTextArea.setDocument(textDocument);
    setJMenuBar(menuBar);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(statusPanel, BorderLayout.SOUTH);
    getContentPane().add(toolbarPanel, BorderLayout.EAST);
    menuBar.add(menuFile);
    menuFile.add(menuFileLoad);
    menuFile.add(menuFileReplay);
    menuFile.add(menuFileReset);
    menuFile.add(menuFileSaveSession);
    menuFile.add(menuFileSaveSessionAs);
    menuFile.addSeparator();
    menuFile.add(menuFileConnectClient);
    menuFile.add(menuFileDisconnectClient);
    menuFile.addSeparator();
    menuFile.add(menuFileExit);
    menuBar.add(menuHelp);
    menuHelp.add(menuHelpCommands);
    menuHelp.addSeparator();
    menuHelp.add(menuHelpAbout);
    // The camera toolbar sits at the frame's east edge with buttons top to bottom in the order
    // added here, which differs from the order they were set up above.
    toolbarPanel.add(cameraToolBar, BorderLayout.EAST);
    cameraToolBar.add(startButton, null);
    cameraToolBar.add(panButton, null);
    cameraToolBar.add(rotButton, null);
    cameraToolBar.add(zoomButton, null);
    cameraToolBar.add(windButton, null);
    cameraToolBar.add(centreButton, null);
    cameraToolBar.add(fitButton, null);
    cameraToolBar.add(prevButton, null);
    cameraToolBar.add(nextButton, null);
    cameraToolBar.add(homeButton, null);
    
    statusPanel.add(commandToolBar, BorderLayout.NORTH);
    commandToolBar.add(commandLabel, null);
    commandToolBar.add(commandTextField, null);
    statusPanel.add(statusToolBar, BorderLayout.SOUTH);
    statusToolBar.add(connectLabelPanel, null);
    connectLabelPanel.add(connectLabel, BorderLayout.CENTER);
    statusToolBar.add(promptTextField, null);
    statusToolBar.add(progressBarPanel, null);
    progressBarPanel.add(progressBar, BorderLayout.CENTER);
    statusToolBar.add(selectionTextField, null);
    mainPanel.add(mainSplitPane, BorderLayout.CENTER);
    mainSplitPane.add(browserPanel, JSplitPane.LEFT);
    mainSplitPane.add(outputPanel, JSplitPane.RIGHT);
    browserPanel.add(browserSplitPane, BorderLayout.CENTER);
    browserSplitPane.add(itemBrowserScrollPane, JSplitPane.LEFT);
    itemBrowserScrollPane.getViewport().add(itemBrowserPanel, null);
    itemBrowserPanel.add(drawlistTree, BorderLayout.CENTER);
    browserSplitPane.add(propertyBrowserScrollPane, JSplitPane.RIGHT);
    propertyBrowserScrollPane.getViewport().add(propertyBrowserTable, null);
    outputPanel.add(outputSplitPane, BorderLayout.CENTER);
    outputSplitPane.add(graphicsPanel, JSplitPane.LEFT);
    outputSplitPane.add(textPanel, JSplitPane.RIGHT);
    textPanel.add(textScrollPane, BorderLayout.CENTER);
    textScrollPane.getViewport().add(textTextArea, null);
    // Initial frame size; the divider positions that follow are pixel offsets within it: 145 wide
    // for the browsers, 255 down for the tree, 300 down for the graphics.
    setSize(new Dimension(545, 445));
    mainSplitPane.setDividerLocation(145);
    browserSplitPane.setDividerLocation(255);
    outputSplitPane.setDividerLocation(300);
  }  // jbInit()

  
  /**
   * Runs the normal layout pass, then broadcasts "%resize" so listeners in the core can react to
   * the new component sizes.
   */
  public void validate() {
    super.validate();
    universe.getBroadcastManager().broadcast("%resize");
  }

  
  /**
   * Sends "$resetSession" through messageHandlerLongCommand, the same entry point Load and Replay
   * use for their second command.
   */
  public void fileReset_actionPerformed(ActionEvent e) {
    universe.getCommandManager().messageHandlerLongCommand("$resetSession");
  }

  
  /**
   * Prints a component's preferred, minimum and maximum sizes on one stderr line, prefixed with
   * MainFrame and the given label, for tracing layout.
   */
  private void debug(String message, Component c) {
    final double w_max = c.getMaximumSize().getWidth();
    final double h_max = c.getMaximumSize().getHeight();
    final double w_min = c.getMinimumSize().getWidth();
    final double h_min = c.getMinimumSize().getHeight();
    final double w_prf = c.getPreferredSize().getWidth();
    final double h_prf = c.getPreferredSize().getHeight();

    System.err.println("MainFrame: " + message +
                       " Prf:[width=" + w_prf + ",height=" + h_prf + "]" +
                       " Min:[width=" + w_min + ",height=" + h_min + "]" +
                       " Max:[width=" + w_max + ",height=" + h_max + "]");
  }

  
  /**
   * Asks for a .pbk file; on approval it normalises the path, sets it as the playback file, then
   * fast-forwards through it as a long command. Example: choosing dir\a b.pbk sends
   * $setPlaybackFile "dir/a b.pbk" then $fastForward. Cancel or error only repaints.
   */
  public void fileLoad_actionPerformed(ActionEvent e) {    
    final int returnVal = nativeFileChooser.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      final File f = nativeFileChooser.getSelectedFile();
      final String pathname = (f.getPath()).replace(BACKSLASH_CHAR, SLASH_CHAR);
      final CommandManager cm = universe.getCommandManager();

      cm.messageHandler("$setPlaybackFile" +
                     SPACE + QUOTE + pathname + QUOTE);

      cm.messageHandlerLongCommand("$fastForward");
      repaint();
    } else {
      repaint();
    }
  }  // fileLoad_actionPerformed()

  
  /**
   * Moves one step back in the history, clamping at the oldest entry. With [fit, home] and index
   * 2, Up gives index 1 "home", then 0 "fit", then stays at 0. With an empty history the index
   * clamps to 0 and the field is cleared, so get is never called on an empty list.
   */
  public void commandTextField_upActionPerformed(ActionEvent e) {
    if (--previousCommandsIndex < 0) previousCommandsIndex = 0;

    if (previousCommands.size() <= 0) {
      commandTextField.setText(null);
    } else {
      commandTextField.setText((String) previousCommands.get(previousCommandsIndex));
    }
  }  // commandTextField_upActionPerformed()

  
  /**
   * Reacts to netcaster event types by numeric code: 3 and 4 switch which of Connect and
   * Disconnect is enabled, and 5 shows the connected icon while the input count is non-zero. Any
   * other type matches no case and changes nothing.
   */
  public void netcaster_broadcastHandler(BroadcastEvent e) {
    final NetcasterEvent ne = (NetcasterEvent) e;

    switch (ne.getType()) {
      case 3:  // connected
        menuFileConnectClient.setEnabled(false);
        menuFileDisconnectClient.setEnabled(true);
        break;

      case 4:  // disconnected
        menuFileConnectClient.setEnabled(true);
        menuFileDisconnectClient.setEnabled(false);
        break;

      case 5:  // input count changed
        if (ne.getInputCount() == 0) {
          // Identity checks against the two icon fields skip redundant setIcon calls; they hold
          // because this class only gives the label one of those two instances.
          if (connectLabel.getIcon() == connectedIcon) {
            connectLabel.setIcon(disconnectedIcon);
          }
        } else {
          if (connectLabel.getIcon() == disconnectedIcon) {
            connectLabel.setIcon(connectedIcon);
          }
        }
        break;
    }
  }  // netcaster_broadcastHandler()

  
  /**
   * Maps each CursorEvent cursor id to either the custom image cursors or the nearest predefined
   * cursor. An unknown id leaves the cursor unchanged. The change is ignored while frozen.
   */
  public void cursor_broadcastHandler(BroadcastEvent e) {
    if (frozen) return;

    final CursorEvent ce = (CursorEvent) e;
    final int cursorId = ce.getCursorId();
    final boolean useCustomCursors = ce.isCustomCursorEnabled();
    Cursor newCursor = null;

    if (useCustomCursors) {
      if (cursorId == CursorEvent.CURSOR_CENTRE) {
        newCursor = customCentreCursor;
      } else if (cursorId == CursorEvent.CURSOR_WIND) {
        newCursor = customWindCursor;
      } else if (cursorId == CursorEvent.CURSOR_ZOOM) {
        newCursor = customZoomCursor;
      } else if (cursorId == CursorEvent.CURSOR_ROT) {
        newCursor = customRotCursor;
      } else if (cursorId == CursorEvent.CURSOR_PAN) {
        newCursor = customPanCursor;
      } else if (cursorId == CursorEvent.CURSOR_START) {
        newCursor = customStartCursor;
      } else if (cursorId == CursorEvent.CURSOR_DYN_SELECT) {
        newCursor = customDynSelectCursor;
      }
    } else {
      // Without custom cursors, zoom, rotate and pan share the move cursor, dynamic select gets
      // the hand, and centre, window and start fall back to the default arrow.
      if (cursorId == CursorEvent.CURSOR_CENTRE) {
        newCursor = defaultCursor;
      } else if (cursorId == CursorEvent.CURSOR_WIND) {
        newCursor = defaultCursor;
      } else if (cursorId == CursorEvent.CURSOR_ZOOM) {
        newCursor = moveCursor;
      } else if (cursorId == CursorEvent.CURSOR_ROT) {
        newCursor = moveCursor;
      } else if (cursorId == CursorEvent.CURSOR_PAN) {
        newCursor = moveCursor;
      } else if (cursorId == CursorEvent.CURSOR_START) {
        newCursor = defaultCursor;
      } else if (cursorId == CursorEvent.CURSOR_DYN_SELECT) {
        newCursor = handCursor;
      }
    }

    // The cursor goes on the active view's panel, looked up now, not on the whole frame; the
    // frame's own cursor changes only in freeze and unfreeze.
    if (newCursor != null) {
      final Panel coreGraphicsPanel =
        universe.getGraphicsWorld().getActiveView().getPanel();

      coreGraphicsPanel.setCursor(newCursor);
    }
  }  // cursor_broadcastHandler()

  
  /**
   * Called from the toolbar buttons' mouse listener. On entry it shows the button's hint text; on
   * exit it restores lastSelection and ignores the prompt argument, which is null there. Other
   * mouse event ids do nothing.
   */
  public void selectionTextField_mouseHandler(MouseEvent e, String prompt) {
    final int id = e.getID();

    if (id == MouseEvent.MOUSE_ENTERED) {
      selectionTextField.setText(prompt);
    } else if (id == MouseEvent.MOUSE_EXITED) {
      selectionTextField.setText(lastSelection);
    }
  }

  
  /**
   * Writes a PrintEvent into the text area: a non-append event replaces all text, a terminated one
   * adds a newline, and the caret is then moved to the end so the scroll pane follows the newest
   * output. Unlike the prompt and selection handlers it still runs while frozen.
   */
  public void textTextArea_broadcastHandler(BroadcastEvent e) {
    final PrintEvent pe = (PrintEvent) e;
    final String message = pe.getTextString();
    int offset = -1;

    if (pe.getAppend() == false) {
      textTextArea.setText(null);
    }

    textTextArea.append(message);

    if (pe.isTerminated() == true) {
      textTextArea.append("\n");
    }

    try {
      // The end offset of the last line equals the document length, e.g. 12 for "hello\nworld\n";
      // a BadLocationException is swallowed and leaves the caret unmoved.
      offset =
        textTextArea.getLineEndOffset(textTextArea.getLineCount()-1);

      textTextArea.setCaretPosition(offset);
    } catch(BadLocationException ex) {}
  }  // textTextArea_broadcastHandler()

  
  /**
   * Copies the event's value straight into the progress bar; its range is never changed here, so
   * it stays at the default 0 to 100 and the model clamps values outside it.
   */
  public void progressBar_broadcastHandler(BroadcastEvent e) {
    final ProgressBarEvent pe = (ProgressBarEvent) e;
    final int value = pe.getValue();

    progressBar.setValue(value);
  }

  
  /**
   * Same flow as Load, except the second command is "$play" instead of "$fastForward".
   */
  public void fileReplay_actionPerformed(ActionEvent e) {
    final int returnVal = nativeFileChooser.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      final File f = nativeFileChooser.getSelectedFile();
      final String pathname = (f.getPath()).replace(BACKSLASH_CHAR, SLASH_CHAR);
      final CommandManager cm = universe.getCommandManager();

      cm.messageHandler("$setPlaybackFile" +
                     SPACE + QUOTE + pathname + QUOTE);

      cm.messageHandlerLongCommand("$play");
      repaint();
    } else {
      repaint();
    }
  }  // fileReplay_actionPerformed()

  
  /**
   * Shows a save dialog and, on approval, sends $saveSessionAs with the normalised, quoted path;
   * cancel only repaints.
   */
  public void fileSaveSessionAs_actionPerformed(ActionEvent e) {    
    final int returnVal = nativeFileChooser.showSaveDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      final File f = nativeFileChooser.getSelectedFile();
      final String pathname = (f.getPath()).replace(BACKSLASH_CHAR, SLASH_CHAR);
      final CommandManager cm = universe.getCommandManager();

      cm.messageHandler("$saveSessionAs" +
                     SPACE + QUOTE + pathname + QUOTE);

      repaint();
    } else {
      repaint();
    }
  }  // fileSaveSessionAs_actionPerformed()

  
  /**
   * Used by both the Exit menu item and the window close button, which passes a null event that is
   * never read here; the quit itself happens wherever "$quit" is handled.
   */
  public void fileExit_actionPerformed(ActionEvent e) {
    repaint();
    universe.getCommandManager().messageHandler("$quit");
  }

  
  /**
   * Centres the About box over the frame, clamping each offset at zero so the box's corner never
   * lands left of or above the frame's. Example: a 545x445 frame and a 600x300 box give xoffset
   * (545-600)/2 = -27, clamped to 0, and yoffset 72. The modal show blocks until the box closes.
   */
  public void helpAbout_actionPerformed(ActionEvent e) {
    final AboutBox dlg = new AboutBox(this);
    final Dimension dlgSize = dlg.getPreferredSize();
    final Dimension frmSize = getSize();
    final Point loc = getLocation();
    int xoffset = ((frmSize.width - dlgSize.width)/2);

    if (xoffset < 0) xoffset = 0;

    int yoffset = ((frmSize.height - dlgSize.height)/2);

    if (yoffset < 0) yoffset = 0;

    dlg.setLocation(loc.x + xoffset, loc.y + yoffset);
    dlg.setModal(true);
    dlg.show();
  }

  
  /**
   * Escape clears only the typed line; previousCommandsIndex stays where browsing left it.
   */
  public void commandTextField_escapeActionPerformed(ActionEvent e) {
    commandTextField.setText(null);
  }

  
  /**
   * Connects the core to this frame. initialize must run first because the broadcast, command and
   * graphics objects used below are taken from the universe afterwards. Each topic's handler casts
   * to one event class, so events on a topic must be of that class; "%dynselect" and "%select"
   * share a handler that tells them apart by class. The models are initialised before the core
   * panel is embedded, and "$start" is sent last.
   */
  private void coreInit(String[] args) throws Exception {
    universe.initialize(args);
    final BroadcastManager bm = universe.getBroadcastManager();

    bm.addListener("%prompt", new BroadcastListener() {
      public void broadcastHandler(BroadcastEvent be) {
        promptTextField_broadcastHandler(be);
      }
    });

    bm.addListener("%print", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          textTextArea_broadcastHandler(be);
        }
    });

    bm.addListener("%progressBar", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          progressBar_broadcastHandler(be);
        }
    });

    bm.addListener("%netcaster", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          netcaster_broadcastHandler(be);
        }
    });

    bm.addListener("%cursor", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          cursor_broadcastHandler(be);
        }
    });

    bm.addListener("%dynselect", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          selectionTextField_broadcastHandler(be);
        }
    });

    bm.addListener("%freeze_ui", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          freeze_broadcastHandler(be);
        }
    });

    bm.addListener("%select", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          selectionTextField_broadcastHandler(be);
        }
    });

    // Key presses come back from the core as broadcasts; this handler turns a delete press into
    // the "$delete" command.
    bm.addListener("%key_press", new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent be) {
          keyPressBroadcastHandler(be);
        }
    });

    propertyBrowserTableModel.init(universe);
    drawlistTreeModel.init(universe);
    drawlistTree.init(); 

    // The active view's AWT panel is kept in the field and added at the centre of the graphics
    // panel's BorderLayout.
    coreGraphicsPanel = universe.getGraphicsWorld().getActiveView().getPanel();
    graphicsPanel.add(coreGraphicsPanel);
    universe.getCommandManager().messageHandler("$start");
  }  // coreInit()

  
  /**
   * enableEvents lets processWindowEvent receive window events without a WindowListener. jbInit
   * must come before coreInit, since coreInit puts the core panel inside graphicsPanel. Any
   * exception is only printed: the frame stays partly built and the splash window is not disposed.
   */
  public MainFrame(String[] args) { 
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try  {
      jbInit();
      coreInit(args);
      splashWindow.dispose();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }  // MainFrame()

  
  /**
   * Save reuses the recorder's current file when it has one and sends "$saveSession"; with no
   * recorder file it acts like Save As, asking for a path and sending "$saveSessionAs".
   */
  public void fileSaveSession_actionPerformed(ActionEvent e) {
    final CommandManager cm = universe.getCommandManager();
    final Recorder recorder = cm.getRecorder();

    if (recorder.getRecorderFile() == null) {
      final int returnVal = nativeFileChooser.showSaveDialog(this);

      if (returnVal == JFileChooser.APPROVE_OPTION) {
        final File f = nativeFileChooser.getSelectedFile();
        final String pathname = (f.getPath()).replace(BACKSLASH_CHAR, SLASH_CHAR);

        cm.messageHandler("$saveSessionAs" +
                       SPACE + QUOTE + pathname + QUOTE);

        repaint();
      } else {
        repaint();
      }
    } else {
      cm.messageHandler("$saveSession");
    }
  }  // fileSaveSession_actionPerformed()

  
  /**
   * Centres the connect dialog over the frame without clamping, so a dialog larger than the frame
   * starts left of or above it. If the dialog reports OK, its host name is sent quoted in
   * "$connectClient"; the menu items then change only when netcaster events arrive.
   */
  public void fileConnectClient_actionPerformed(ActionEvent e) {
    final JDialog dlg = connectClientDialog;
    final Dimension dlgSize = dlg.getPreferredSize();
    final Dimension frmSize = getSize();
    final Point loc = getLocation();

    dlg.setLocation(
      ((frmSize.width - dlgSize.width)/2)+loc.x,
      ((frmSize.height - dlgSize.height)/2)+loc.y);

    dlg.show();

    if (connectClientDialog.isOk()) {
      String hostname = connectClientDialog.getHostname();
      universe.getCommandManager().messageHandler(
        "$connectClient" + SPACE + QUOTE + hostname + QUOTE);
    }

    repaint();
  }

  
  /**
   * Builds a file URI from a relative name, which File resolves against the JVM's current
   * directory, and hands the string to Browser.start.
   */
  public void helpCommands_actionPerformed(ActionEvent e) {
    // The reference lies in the folder the program starts from.
    Browser.start(new File("commandQuickReference.html").toURI().toString());
  }  // helpCommands_actionPerformed()

  
  /**
   * The superclass handles the event first, including any default close operation, then
   * WINDOW_CLOSING follows the same "$quit" path as the Exit menu item.
   */
  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      fileExit_actionPerformed(null);
    }
  }

  
  /**
   * The button's action command is itself the command, e.g. the pan button sends "$panDynamic".
   */
  public void toolbarButton_actionPerformed(ActionEvent e) {
    universe.getCommandManager().messageHandler(e.getActionCommand());
  }  // toolbarButton_actionPerformed()

  
  /**
   * Moves one step forward, clamping at one past the newest entry, where the field is empty. With
   * [fit, home] at index 0, Down gives 1 "home", then 2 empty, then stays at 2 empty.
   */
  public void commandTextField_downActionPerformed(ActionEvent e) {
    if (++previousCommandsIndex > previousCommands.size()) {
      previousCommandsIndex = previousCommands.size();
    }

    if (previousCommandsIndex >= previousCommands.size()) {
      commandTextField.setText(null);
    } else {
      commandTextField.setText((String) previousCommands.get(previousCommandsIndex));
    }
  }  // commandTextField_downActionPerformed()

  
  /**
   * Handles both "%dynselect" and "%select". A dynamic selection shows its string while on and
   * falls back to lastSelection when off, storing nothing; a committed selection updates
   * lastSelection, and clearing it empties both. DynSelectEvent is tested first, so an event of
   * both classes takes the dynamic branch.
   */
  public void selectionTextField_broadcastHandler(BroadcastEvent e) {
    if (frozen) return;

    if (e instanceof DynSelectEvent) {
      final DynSelectEvent se = (DynSelectEvent) e;
      final String prompt = (se.isOn() ? se.getSelectionString() : lastSelection);

      if (! prompt.equals(selectionTextField.getText())) {
        selectionTextField.setText(prompt);
      }

    } else if (e instanceof SelectEvent) {
      final SelectEvent se = (SelectEvent) e;

      if (se.isOn()) {
        lastSelection = se.getSelectionString();
        final String prompt = lastSelection;

        if (! prompt.equals(selectionTextField.getText())) {
          selectionTextField.setText(prompt);
        }
      } else {
        lastSelection = "";
        selectionTextField.setText("");
      }
    }
  }  // selectionTextField_broadcastHandler()

  
  /**
   * Acts only on a key-down whose id is 127; a key-up of the same key, and any other key, does
   * nothing.
   */
  public void keyPressBroadcastHandler(BroadcastEvent e) {
    final KeyPressEvent k = (KeyPressEvent) e;
    final CommandManager cm = universe.getCommandManager();
    final boolean keyDown = k.getActionString().equals(KeyPressEvent.IDS_KEY_DOWN);
    final int id = k.getKeyId();

    // 127 is the delete key
    if ((keyDown) && (id == 127)) {
      cm.messageHandler("$delete");
    }
  }  // keyPressBroadcastHandler()

  /**
   * Stops the UI from reacting while the core works: both browser models are frozen, then the
   * frame and panel cursors are saved and replaced by the wait cursor. The frozen check keeps a
   * second freeze from saving the wait cursor as the one to restore.
   */
  public void freeze() {
    if (! frozen) {
      drawlistTreeModel.freeze();
      propertyBrowserTableModel.freeze();

      final Panel coreGraphicsPanel =
        universe.getGraphicsWorld().getActiveView().getPanel();

      oldCursor = getCursor();
      setCursor(waitCursor);
      oldGraphicsCursor = coreGraphicsPanel.getCursor();
      coreGraphicsPanel.setCursor(waitCursor);
      frozen = true;
    }
  }

}  // MainFrame
