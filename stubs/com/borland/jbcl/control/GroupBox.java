// Stand-in for Borland JBCL's GroupBox, which no registry serves: only what the Connect dialog
// calls.
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel framed by a titled border.
 */
public class GroupBox extends JPanel {
  public GroupBox() {
    setBorder(BorderFactory.createTitledBorder(""));
  }

  public void setLabel(String label) {
    setBorder(BorderFactory.createTitledBorder(label));
  }
}
