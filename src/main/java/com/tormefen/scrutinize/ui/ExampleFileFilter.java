package com.tormefen.scrutinize.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files of one extension in a file chooser.
 */
public class ExampleFileFilter extends FileFilter {
  private String extension;
  private String description;

  /**
   * The extension is given without its dot, e.g. "pbk".
   */
  public ExampleFileFilter(String extension, String description) {
    this.extension = "." + extension.toLowerCase();
    this.description = description + " (*" + this.extension + ")";
  }

  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
  }

  public String getDescription() {
    return description;
  }
}
