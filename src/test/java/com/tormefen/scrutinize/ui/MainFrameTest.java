/*
 * Builds and shows the main window with no arguments, then finds the drawlist tree, the property
 * table and the editable text field by walking its components. Commands are typed into that field
 * and fired as its action. The tests make their changes through Session.onEventThread, then read
 * results back from the tree model, the table rows, the field text and saved files. One test reads
 * the command map by reflection and checks each command name against commandQuickReference.html in
 * the working directory.
 */
package com.tormefen.scrutinize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormefen.scrutinize.Session;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window as the start class builds it, driven through its own command field.
 */
public class MainFrameTest {
  private static MainFrame frame;
  private static DrawlistTree tree;
  private static PropertyTable table;
  private static JTextField field;

  @BeforeClass
  public static void start() {
    frame = new MainFrame(new String[0]);
    frame.setVisible(true);
    tree = find(frame, DrawlistTree.class).get(0);
    table = find(frame, PropertyTable.class).get(0);
    // Where several fields are editable, the last one in depth-first order is kept as the command
    // field.
    for (JTextField f : find(frame, JTextField.class)) {
      if (f.isEditable()) field = f;
    }
  }

  @AfterClass
  public static void stop() {
    frame.dispose();
  }

  /**
   * Searches depth-first through everything below c; a matching container is added before its
   * descendants.
   */
  private static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(find((Container) child, type));
    }
    return found;
  }

  private static void type(String command) {
    Session.onEventThread(() -> {
      field.setText(command);
      // postActionEvent notifies the field's action listeners, as pressing Enter would.
      field.postActionEvent();
    });
  }

  private static void press(int keyCode) {
    // Runs the action that the field's keymap binds to the key with no modifiers.
    Session.onEventThread(() -> field.getKeymap().getAction(KeyStroke.getKeyStroke(keyCode, 0))
        .actionPerformed(new ActionEvent(field, 0, "")));
  }

  private static String children(Object node) {
    StringBuilder s = new StringBuilder();
    DrawlistTreeModel model = (DrawlistTreeModel) tree.getModel();
    for (int i = 0; i < model.getChildCount(node); i++) {
      // Each child's label is taken as the tree would draw it, and the labels are joined by
      // spaces; a node with no children gives an empty string.
      s.append(tree.convertValueToText(model.getChild(node, i), false, false, true, 0, false))
       .append(' ');
    }
    return s.toString().trim();
  }

  private static String property(String key) {
    for (int row = 0; row < table.getRowCount(); row++) {
      // Returns the value beside the first row whose key column equals key, or null if no row
      // does.
      if (key.equals(table.getValueAt(row, 0))) return String.valueOf(table.getValueAt(row, 1));
    }
    return null;
  }

  @Test
  public void drawlistFollowsTheSceneAndChoosingANodeShowsItsProperties() {
    Object root = tree.getModel().getRoot();
    type("$ggroup \"name=g\" ;");
    type("$gpoint /g \"name=q\" 1 2 3");
    Object g = tree.getModel().getChild(root, 0);
    assertEquals("g", children(root));
    assertEquals("q", children(g));

    TreePath toQ = new TreePath(new Object[] {root, g, tree.getModel().getChild(g, 0)});
    Session.onEventThread(() -> tree.setSelectionPath(toQ));
    assertEquals("q", property("name"));

    type("$deleteNode /g/q");
    assertEquals("", children(g));

    // Frozen, the tree keeps the rows it showed; unfrozen, it shows the scene again.
    TreePath toG = new TreePath(new Object[] {root, g});
    Session.onEventThread(() -> tree.expandPath(toG));
    assertEquals(2, tree.getRowCount());
    type("$freezeUI");
    type("$gline /g \"name=k\" 0 0 0 1 1 0");
    assertEquals(2, tree.getRowCount());
    type("$unfreezeUI");
    Session.onEventThread(() -> tree.expandPath(toG));
    assertEquals(3, tree.getRowCount());
    assertEquals("k", children(g));
  }

  @Test
  public void commandFieldRecallsItsHistory() {
    type("$echo");
    type(";");
    // Up recalls the newest command first and then older ones; Down steps back toward the newest,
    // and Escape empties the field.
    press(KeyEvent.VK_UP);
    assertEquals(";", field.getText());
    press(KeyEvent.VK_UP);
    assertEquals("$echo", field.getText());
    press(KeyEvent.VK_DOWN);
    assertEquals(";", field.getText());
    press(KeyEvent.VK_ESCAPE);
    assertEquals("", field.getText());
  }

  @Test
  public void fileChoosersOfferFoldersAndPlaybackFiles() {
    ExampleFileFilter filter = new ExampleFileFilter("pbk", "Scrutinize Playback File");
    // A folder passes, the extension is matched without regard to case, and only the last
    // extension counts.
    assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
    assertTrue(filter.accept(new File("session.PBK")));
    assertFalse(filter.accept(new File("session.pbk.txt")));
  }
  @Test
  public void theFitButtonSendsOneFit() throws Exception {
    for (javax.swing.JButton b : find(frame, javax.swing.JButton.class)) {
      // Every button whose action command is $fit is clicked; the save must then hold exactly one
      // $fit line.
      if ("$fit".equals(b.getActionCommand())) Session.onEventThread(b::doClick);
    }
    File saved = File.createTempFile("fit", ".pbk");
    type("$saveSessionAs \"" + saved.getPath() + "\"");
    assertEquals(1, java.nio.file.Files.readAllLines(saved.toPath()).stream()
        .filter("$fit"::equals).count());
  }

  @Test
  public void theCommandReferenceListsEveryCommand() throws Exception {
    // The frame's universe field and the command manager's commandMap are read by reflection with
    // access checks turned off.
    java.lang.reflect.Field u = MainFrame.class.getDeclaredField("universe");
    u.setAccessible(true);
    Object cm = ((com.tormefen.scrutinize.core.Universe) u.get(frame)).getCommandManager();
    java.lang.reflect.Field map = cm.getClass().getDeclaredField("commandMap");
    map.setAccessible(true);
    String reference = new String(java.nio.file.Files.readAllBytes(
        new File(System.getProperty("user.dir"), "commandQuickReference.html").toPath()));
    for (Object command : ((java.util.Map<?, ?>) map.get(cm)).keySet()) {
      // The failure message names the command missing from the reference's table cells.
      assertTrue(command.toString(), reference.contains("<td>" + command + "</td>"));
    }
  }
}
