package com.tormefen.scrutinize;

import com.tormefen.scrutinize.ui.MainFrame;

/**
 * Starts the program. Arguments of the form key=value become the universe's properties, e.g.
 * graphicsGate=J3dMixed.
 */
public class Scrutinize {
  public static void main(String[] args) {
    new MainFrame(args).setVisible(true);
  }
}
