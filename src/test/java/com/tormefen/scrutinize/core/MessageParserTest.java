/*
 * Feeds MessageParser its text forms directly, with no universe, to pin down which fields each
 * form needs and which keyword it must start with.
 */
package com.tormefen.scrutinize.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageParserTest {
  private final MessageParser parser = new MessageParser();

  @Test
  public void selectionNeedsAllItsFields() {
    assertTrue(parser.parseSelection("select /g/e.1 true 1 2 3", "select"));
    assertEquals("/g/e.1", parser.getSelectionName());
    // The three numbers are the position; y is the second, 2.
    assertEquals(2.0, parser.getSelectionPos().y, 0);
    assertTrue(parser.parseSelection("select /e.1 false 0 0 0", "select"));
    // With the flag false no position is kept, though zeros are given.
    assertNull(parser.getSelectionPos());
    assertFalse(parser.parseSelection("select /e.1 false 0 0", "select"));
    // The first word must be the expected keyword.
    assertFalse(parser.parseSelection("dynselect /e.1 false 0 0 0", "select"));
  }

  @Test
  public void buttonQuitAndPropertyForms() {
    assertTrue(parser.parseButton("button1Down 2 0.5 -0.25 1 2 3", "button1Down"));
    assertEquals(2, parser.getModifier());
    // The modifier must parse as an integer.
    assertFalse(parser.parseButton("button1Down x 0.5 -0.25 1 2 3", "button1Down"));
    assertTrue(parser.parseQuit("quit"));
    // A button3Down press counts as a quit; button1Down does not.
    assertTrue(parser.parseQuit("button3Down 0 0 0 0 0 0"));
    assertFalse(parser.parseQuit("button1Down 0 0 0 0 0 0"));
    assertTrue(parser.parseProperty("rgb=1 0 0"));
    assertEquals("rgb", parser.getPropertyKey());
    assertEquals("1 0 0", parser.getPropertyVal());
    assertFalse(parser.parseProperty("rgb 1 0 0"));
  }
}
