// Stand-in for Borland JBCL's XYConstraints, which no registry serves: only what the
// Connect dialog calls.
package com.borland.jbcl.layout;

/**
 * A component's place in an XYLayout: its left, top, width and height, a width or height of -1
 * meaning the component's preferred one.
 */
public class XYConstraints {
  int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
