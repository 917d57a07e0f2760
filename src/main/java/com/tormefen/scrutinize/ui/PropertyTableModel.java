/*
 * Holds a two-column key/value table mirroring a property set delivered by broadcasts. A full
 * properties broadcast rebuilds the rows in sorted key order, plus a trailing blank row, and a
 * single-property change broadcast updates only the matching row. An edit in the value column
 * becomes a $setProperty command sent to the command manager. Values under keys starting with
 * "rgb" or "is" are stored as Color or Boolean when they parse, and that stored type decides how
 * PropertyTable draws and edits each cell. init must run first, and freeze makes both handlers
 * drop incoming broadcasts.
 */
package com.tormefen.scrutinize.ui;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastListener;
import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.misc.SimpleParser;
import com.tormefen.scrutinize.core.misc.events.PropertiesEvent;
import com.tormefen.scrutinize.core.misc.events.PropertyChangeEvent;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PropertyTableModel extends AbstractTableModel {

  Universe universe = null;

  private static final String SPACE  = " ";
  private static final String QUOTE  = "\"";
  private static final String EQUALS = "=";

  public void unfreeze() {
    frozen = false;
  }

  /**
   * Stays 0 until the first properties broadcast, so no rows are shown before then.
   */
  public int getRowCount() {
    return size;
  }

  private final boolean parseBoolean(String s) {
    return parser.parseBoolean(s);
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int col) {
    if(col == 0) {
      return "Key";
    }
    else if(col == 1) {
      return "Value";
    }
    else {
      return null;
    }
  }

  public boolean isCellEditable(int row, int col) {
    // Values are always editable, but a key can be typed only in the last, blank row so that a new
    // property can be added. While size is 0 the test compares against -1 and never matches.
    return col == 1 || row == size - 1;
  }

  public void freeze() {
    frozen = true;
  }

  private final boolean parseRgb(String s) {
    return parser.parseRgb(s);
  }

  private final boolean getBoolean() {
    return parser.getBoolean();
  }

  private final float[] getRgb() {
    return parser.getRgb();
  }

  public Object getValueAt(int row, int col) {
    if(col == 0) {
      return keys.elementAt(row);
    }
    else if(col == 1) {
      return vals.elementAt(row);
    }
    else {
      return null;
    }
  }

  public void setValueAt(Object aValue, int row, int col) {
    if(col == 0) {
      // Editing a key only stores it and sends no command; the key is sent later, when the value
      // in that row is edited.
      keys.set(row, aValue);
    }
    else if(col == 1) {

      vals.set(row, aValue);

      String key = (String)keys.get(row);
      String val = null;
      if(aValue instanceof Color) {
        Color c = (Color)aValue;
        // Each channel is divided by 255 to give a float from 0 to 1, so red 255, green 128, blue
        // 0 becomes "1.0 0.5019608 0.0".
        val = new StringBuffer().append(c.getRed()   / 255.0f)
                                .append(SPACE)
                                .append(c.getGreen() / 255.0f)
                                .append(SPACE)
                                .append(c.getBlue()  / 255.0f)
                                .toString();
      }
      else if(aValue instanceof Boolean) {
        Boolean flag = (Boolean)aValue;
        val = String.valueOf(flag);
      }
      else {
        // Typed text for an rgb or is key is kept as the Color or Boolean it parses to.
        val = (String)aValue;
        if(val != null) vals.set(row, cellValue(key, val));
      }

      CommandManager cm = universe.getCommandManager();
      // A value "true" under key "isOn" is sent as: $setProperty "isOn=true".
      cm.messageHandler(new StringBuffer().append("$setProperty")
                                          .append(SPACE)
                                          .append(QUOTE)
                                          .append(key)
                                          .append(EQUALS)
                                          .append(val)
                                          .append(QUOTE)
                                          .toString());
    }
  }

  public Class getColumnClass(int col) {
    if(col == 0) {
      return String.class;
    }
    else {
      return Object.class;
    }
  }

  public void propertiesEventBroadcastHandler(BroadcastEvent be) {

    // Dropped broadcasts are not queued, so unfreeze does not replay them, and rows stay stale
    // until the next broadcast.
    if(frozen) {
      return;
    }

    PropertiesEvent pe = (PropertiesEvent)be;
    Properties p = pe.getProperties();

    // The TreeMap sorts the entries by key, so rows appear in alphabetical order; this needs every
    // key to be a String.
    TreeMap m = new TreeMap(p);

    // One extra row holds the blank entry added after the loop.
    size = m.size() + 1;

    keys = new Vector(size);
    vals = new Vector(size);

    Set       s = m.entrySet();
    Iterator  i = s.iterator();

    Map.Entry e = null;

    String key = null;
    String val = null;

    int k = 0;
    while(i.hasNext()) {

      e = (Map.Entry)i.next();

      key = (String)e.getKey();
      val = (String)e.getValue();

      keys.add(k, key);
      vals.add(k, cellValue(key, val));

      k++;
    }

    keys.add(k, ""); vals.add(k, "");

    fireTableDataChanged();
  }

  public void propertyChangeEventBroadcastHandler(BroadcastEvent be) {

    if(frozen) {
      return;
    }

    // A change that arrives before any full properties broadcast is ignored because no rows exist
    // yet.
    if(keys == null) {
      return;
    }

    PropertyChangeEvent pe = (PropertyChangeEvent)be;
    String key = pe.getKey();
    String val = pe.getVal();

    // An unknown key is ignored, so a new property appears only with the next full broadcast.
    int row = keys.indexOf(key);
    if(row != -1) {
      vals.setElementAt(cellValue(key, val), row);
      fireTableCellUpdated(row, 1);
    }
  }

  /**
   * The value a cell holds: a Color for an rgb key and a Boolean for an is key when the value
   * parses, else the string itself.
   */
  private Object cellValue(String key, String val) {
    // The parser keeps the result of its last parse, so each getter must follow its own successful
    // parse. The Color float constructor throws IllegalArgumentException for any component outside
    // 0 to 1.
    if(key.startsWith("rgb") && parseRgb(val)) {
      float [] rgbVal = getRgb();
      return new Color(rgbVal[0], rgbVal[1], rgbVal[2]);
    }
    else if(key.startsWith("is") && parseBoolean(val)) {
      return new Boolean(getBoolean());
    }
    else {
      return val;
    }
  }

  public boolean isColorCell(int row, int col) {
    // The stored type decides this, so an rgb key whose value failed to parse stays a plain String
    // cell.
    return col == 1 && vals.elementAt(row) instanceof Color;
  }

  public boolean isBooleanCell(int row, int col) {
    return col == 1 && vals.elementAt(row) instanceof Boolean;
  }

  private int                size   = 0;
  private Vector             keys   = null;
  private Vector             vals   = null;
  private boolean            frozen = false;
  private SimpleParser       parser = new SimpleParser();

  /**
   * Must run before any edit, because setValueAt reads universe to reach the command manager.
   */
  public void init(Universe u) {

    universe = u;
    BroadcastManager bm = u.getBroadcastManager();

    bm.addListener("%properties", new BroadcastListener() {
      public void broadcastHandler(BroadcastEvent e) {
        propertiesEventBroadcastHandler(e);
      }
    });

    bm.addListener("%property_change", new BroadcastListener() {
      public void broadcastHandler(BroadcastEvent e) {
        propertyChangeEventBroadcastHandler(e);
      }
    });
  }
}
