/*
 * Shows the scene's nodes in a Swing tree, turns choosing one into a typed select command, and
 * enables or disables itself on each "%drawlist_enable" broadcast. init must follow the model's
 * own init, since it reaches the universe through the model, which holds null until then.
 */
package com.tormefen.scrutinize.ui;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastListener;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEnableEvent;

import java.awt.Color;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Shows the drawlist by node name. Choosing a node selects it as a click in the view does.
 */
public class DrawlistTree extends JTree {

  private DrawlistTreeModel model;

  public DrawlistTree(DrawlistTreeModel model) {
    super(model);
    this.model = model;
  }

  public void init() {
    model.getUniverse().getBroadcastManager().addListener("%drawlist_enable",
      new BroadcastListener() {
        public void broadcastHandler(BroadcastEvent e) {
          setEnabled(((DrawlistEnableEvent) e).isEnabled());
        }
      });
    addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        drawlistTree_valueChanged(e);
      }
    });
  }

  public void drawlistTree_valueChanged(TreeSelectionEvent e) {
    TreePath path = e.getNewLeadSelectionPath();
    // The lead path is null when the selection is cleared, and nothing is sent then.
    if (path == null) {
      return;
    }
    GPath pathname = new GPath();
    // getPath runs from the root down to the chosen node, so pushing in that order builds its
    // pathname from the root.
    for (Object node : path.getPath()) {
      pathname.push((GNode) node);
    }
    // The flag false and three zero coordinates fill the five-field select form without a pick
    // position; parseSelection rejects the message if any field is missing.
    model.getUniverse().getCommandManager().messageHandler(
      "\"select " + pathname + " false 0 0 0\"");
  }

  public String convertValueToText(Object value, boolean selected, boolean expanded,
      boolean leaf, int row, boolean hasFocus) {
    return value instanceof GNode ? ((GNode) value).getName() : "";
  }

  public void setBackgroundColor(Color color) {
    setBackground(color);
    // The renderer paints unselected cells in its own colour, so it is set too; the cast needs the
    // renderer still to be a DefaultTreeCellRenderer.
    DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) getCellRenderer();
    renderer.setBackgroundNonSelectionColor(color);
  }
}
