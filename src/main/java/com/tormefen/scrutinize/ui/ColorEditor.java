package com.tormefen.scrutinize.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Color cell with a colour chooser; the chosen Color is the cell's new value, and
 * cancelling the chooser keeps the old one.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
  private JButton button = new JButton();
  private Color color;

  public ColorEditor() {
    button.setBorderPainted(false);
    button.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    Color chosen = JColorChooser.showDialog(button, "Pick a Color", color);
    if (chosen != null) {
      color = chosen;
    }
    fireEditingStopped();
  }

  public Object getCellEditorValue() {
    return color;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int col) {
    color = (Color) value;
    button.setBackground(color);
    return button;
  }

  /**
   * Makes this the table's default editor for java.awt.Color.
   */
  public static void setUpColorEditor(JTable table) {
    table.setDefaultEditor(Color.class, new ColorEditor());
  }
}
