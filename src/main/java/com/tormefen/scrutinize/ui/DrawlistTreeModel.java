package com.tormefen.scrutinize.ui;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastListener;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The scene's node tree, from the assembly root down: groups hold children, every other node is
 * a leaf. It follows the "%drawlist" broadcasts, and drops them while frozen.
 */
public class DrawlistTreeModel implements TreeModel {

  private Universe universe = null;
  private boolean frozen = false;
  private EventListenerList listeners = new EventListenerList();

  public void init(Universe u) {
    universe = u;
    // The tree was built before there was a scene to show.
    fireTreeStructureChanged(null);
    u.getBroadcastManager().addListener("%drawlist", new BroadcastListener() {
      public void broadcastHandler(BroadcastEvent e) {
        drawlistEventBroadcastHandler(e);
      }
    });
  }

  public Universe getUniverse() {
    return universe;
  }

  public void freeze() {
    frozen = true;
  }

  /**
   * Shows the current scene again, since the changes made while frozen were dropped.
   */
  public void unfreeze() {
    frozen = false;
    fireTreeStructureChanged(null);
  }

  /**
   * The event's path may name a group, a renamed node or nothing left after a delete: the group
   * that holds the change is refreshed, the whole tree when the path names nothing.
   */
  public void drawlistEventBroadcastHandler(BroadcastEvent be) {
    if (frozen) {
      return;
    }
    DrawlistEvent de = (DrawlistEvent) be;
    GPath path = getScene().getGPath(de.getPathname());
    if (path != null && !(path.getTerminalNode() instanceof GGroup)) {
      path = path.getParentPath();
    }
    fireTreeStructureChanged(path);
  }

  private GScene getScene() {
    return universe.getGraphicsWorld().getScene();
  }

  private void fireTreeStructureChanged(GPath path) {
    Object[] nodes = new Object[] {getRoot()};
    if (path != null && path.getNodeCount() > 0) {
      nodes = new Object[path.getNodeCount()];
      for (int i = 0; i < nodes.length; i++) {
        nodes[i] = path.getNode(i);
      }
    }
    TreeModelEvent e = new TreeModelEvent(this, new TreePath(nodes));
    for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
      l.treeStructureChanged(e);
    }
  }

  public Object getRoot() {
    return universe == null ? null : getScene().getAssRoot();
  }

  public Object getChild(Object parent, int index) {
    return ((GGroup) parent).getChild(index);
  }

  public int getChildCount(Object parent) {
    return parent instanceof GGroup ? ((GGroup) parent).getNumChildren() : 0;
  }

  public boolean isLeaf(Object node) {
    return !(node instanceof GGroup);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public int getIndexOfChild(Object parent, Object child) {
    for (int i = 0; i < getChildCount(parent); i++) {
      if (getChild(parent, i) == child) {
        return i;
      }
    }
    return -1;
  }

  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(TreeModelListener.class, l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listeners.remove(TreeModelListener.class, l);
  }
}
