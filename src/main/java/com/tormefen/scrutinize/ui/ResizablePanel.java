/*
 * Panel that reports zero minimum and preferred size, so its layout may shrink it completely.
 */
package com.tormefen.scrutinize.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

public class ResizablePanel extends JPanel {
  public Dimension getMinimumSize() {
    return zeroSize;
  }
  public Dimension getPreferredSize() {
    return zeroSize;
  }
  private static Dimension zeroSize = new Dimension(0, 0);
}
