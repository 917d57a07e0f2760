package com.tormefen.scrutinize.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Color cell as a swatch of that colour.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {
  public ColorRenderer() {
    setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int col) {
    setBackground((Color) value);
    return this;
  }

  /**
   * Makes this the table's default renderer for java.awt.Color.
   */
  public static void setUpColorRenderer(JTable table) {
    table.setDefaultRenderer(Color.class, new ColorRenderer());
  }
}
