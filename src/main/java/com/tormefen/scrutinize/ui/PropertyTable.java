/*
 * Table that picks a renderer and editor for each cell from the type of value its
 * PropertyTableModel stores, not from the column. Values stored as Color or Boolean get the
 * table's default handlers for those classes, and other cells get the usual column-based choice.
 */
package com.tormefen.scrutinize.ui;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertyTable extends JTable {
  public TableCellRenderer getCellRenderer(int row, int col) {
    // The cast requires the model to be a PropertyTableModel, so setting any other model makes
    // rendering throw ClassCastException.
    PropertyTableModel model = (PropertyTableModel)this.getModel();
    if(model.isColorCell(row, col)) {
      return this.getDefaultRenderer(Color.class);
    } else if(model.isBooleanCell(row, col)) {
      return this.getDefaultRenderer(Boolean.class);
    } else {
      return super.getCellRenderer(row, col);
    }
  }

  public PropertyTable(PropertyTableModel tableModel) {
    super(tableModel);
    ColorRenderer.setUpColorRenderer(this);
    ColorEditor.setUpColorEditor(this);
    // Column reordering is turned off so the key and value columns keep their positions.
    this.getTableHeader().setReorderingAllowed(false);
  }

  /**
   * Mirrors getCellRenderer so that a cell is edited with the same type it is drawn with.
   */
  public TableCellEditor getCellEditor(int row, int col) {
    PropertyTableModel model = (PropertyTableModel)this.getModel();
    if(model.isColorCell(row, col)) {
      return this.getDefaultEditor(Color.class);
    } else if(model.isBooleanCell(row, col)) {
      return this.getDefaultEditor(Boolean.class);
    } else {
      return super.getCellEditor(row, col);
    }
  }
}
