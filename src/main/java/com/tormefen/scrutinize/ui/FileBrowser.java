/*
 * Builds a file chooser opened at the given directory and removes each toggle button found
 * directly inside one of its top-level panels, leaving any deeper nesting untouched.
 */
package com.tormefen.scrutinize.ui;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

class FileBrowser extends JFileChooser {
  public FileBrowser(String dir) {
    super(dir);
    Component [] rootComponents = this.getComponents();
    for(int i = 0; i < rootComponents.length; i++) {
      if(rootComponents[i] instanceof JPanel) {
        JPanel panel = (JPanel)rootComponents[i];
        Component [] panelComponents = panel.getComponents();
        for(int j = 0; j < panelComponents.length; j++) {
          if(panelComponents[j] instanceof JToggleButton) {
            JToggleButton toggleButton = (JToggleButton)panelComponents[j];
            // Removal happens while looping over the arrays fetched before the loop, so the loop
            // indexes stay valid.
            panel.remove(toggleButton);
          }
        }
      }
    }
  }
}
