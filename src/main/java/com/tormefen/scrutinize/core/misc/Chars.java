/*
 * Named character constants; EOL_CHAR is the semicolon, not a line break, which NEWLINE_CHAR
 * holds.
 */
package com.tormefen.scrutinize.core.misc;

public class Chars
{
  public static final char BACKSLASH_CHAR = '\\';
  public static final char SLASH_CHAR = '/';
  public static final char QUOTE_CHAR = '"';
  public static final char SPACE_CHAR = ' ';
  public static final char EOL_CHAR = ';';
  public static final char NEWLINE_CHAR = '\n';
}
