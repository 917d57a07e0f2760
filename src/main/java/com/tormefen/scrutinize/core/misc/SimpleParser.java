/*
 * Turns text into typed values kept inside the parser: each parse method stores a value and
 * returns true, or returns false on bad input, and the matching get method returns the last stored
 * value. Test the parse result before calling get, since a failed parse keeps the earlier value,
 * and a failed rgb or vector parse may already have overwritten its first parts. parseRgb and
 * parseVec3d reuse parseFloat and parseDouble, so they also change floatVal and doubleVal. The rgb
 * and vector getters hand out the same objects each time, so a later parse changes values a caller
 * kept.
 */
package com.tormefen.scrutinize.core.misc;

import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class SimpleParser
{
  // Primitive & Wrapper Types
  
  private char charVal = (char) 0;
  private int intVal = 0;
  private float floatVal = 0.0f;
  private double doubleVal = 0.0d;

  // Simple Types
  
  private String wordVal = new String();
  private String stringVal = new String();
  private boolean booleanVal = false;
  private float rgbVal[] = new float[3];

  // Composite Types
  
  private Vec3d vec3dVal = new Vec3d();
  
  public SimpleParser()
  {
  }

  // Primitive & Wrapper Types

  public char getChar()
  {
    return charVal;
  }
  
  /**
   * Only a one-character string passes; empty or longer input returns false and leaves charVal as
   * it was.
   */
  public boolean parseChar( String s )
  {
    if ( s.length() == 1 )
    {
      charVal = s.charAt( 0 );
      return true;
    }
    else
    {
      return false;
    }
  }

  public int getInt()
  {
    return intVal;
  }

  /**
   * Integer.parseInt rejects decimals, surrounding spaces and values outside the int range, such
   * as 2147483648, all returning false.
   */
  public boolean parseInt( String s )
  {
    try
    {
      intVal =  Integer.parseInt( s );
      return true;
    }
    catch( NumberFormatException nfe )
    {
      return false;
    }
  }

  public float getFloat()
  {
    return floatVal;
  }

  /**
   * Float.parseFloat trims surrounding whitespace and accepts forms like 1e3, NaN and Infinity;
   * there is no range check here.
   */
  public boolean parseFloat( String s )
  {
    try
    {
      floatVal  = Float.parseFloat( s );
      return true;
    }
    catch( NumberFormatException nfe )
    {
      return false;
    }
  }

  public double getDouble()
  {
    return doubleVal;
  }

  public boolean parseDouble( String s )
  {
    try
    {
      doubleVal  = Double.parseDouble( s );
      return true;
    }
    catch( NumberFormatException nfe )
    {
      return false;
    }
  }

  // Simple Types
  
  public String getWord()
  {
    return wordVal;
  }
  
  /**
   * Word and string parsing store the input as given and always return true.
   */
  public boolean parseWord( String s )
  {
    wordVal = s;
    return true;
  }
  
  public String getString()
  {
    return stringVal;
  }
  
  public boolean parseString( String s )
  {
    stringVal = s;
    return true;
  }
  
  public boolean getBoolean()
  {
    return booleanVal;
  }
  
  /**
   * Case-insensitive: TRUE and False pass, while yes or 1 return false.
   */
  public boolean parseBoolean( String s )
  {
    if ( s.equalsIgnoreCase( "true" ) )
    {
      booleanVal = true;
      return true;
    }
    else if ( s.equalsIgnoreCase( "false" ) )
    {
      booleanVal = false;
      return true;
    }
    else
    {
      return false;
    }
  }
  
  public float[] getRgb()
  {
    return rgbVal;
  }
  
  /**
   * Tokens split on whitespace; fewer than three ends in NoSuchElementException, caught as false,
   * and extras are ignored, so 1 0 0 9 stores 1, 0, 0.
   */
  public boolean parseRgb( String s )
  {
    StringTokenizer st = new StringTokenizer( s );
    
    try
    {
      if ( !parseFloat( st.nextToken() ) )
      {
        return false;
      }
      else
      {
        rgbVal[ 0 ] = getFloat();
      }
      if ( !parseFloat( st.nextToken() ) )
      {
        return false;
      }
      else
      {
        rgbVal[ 1 ] = getFloat();
      }
      if ( !parseFloat( st.nextToken() ) )
      {
        return false;
      }
      else
      {
        rgbVal[ 2 ] = getFloat();
      }
      
      return true;
    }
    catch ( NoSuchElementException nsee )
    {
      return false;
    }
  }

  // Composite Types
  
  public Vec3d getVec3d()
  {
    return vec3dVal;
  }
  
  /**
   * As with rgb, 1 2 returns false after x and y are already set to 1 and 2.
   */
  public boolean parseVec3d( String s )
  {
    StringTokenizer st = new StringTokenizer( s );
    
    try
    {
      if ( !parseDouble( st.nextToken() ) )
      {
        return false;
      }
      else
      {
        vec3dVal.x = getDouble();
      }
      if ( !parseDouble( st.nextToken() ) )
      {
        return false;
      }
      else
      {
        vec3dVal.y = getDouble();
      }
      if ( !parseDouble( st.nextToken() ) )
      {
        return false;
      }
      else
      {
        vec3dVal.z = getDouble();
      }
      
      return true;
    }
    catch ( NoSuchElementException nsee )
    {
      return false;
    }
  }
  
  public Vec3d getDir3d()
  {
    return vec3dVal;
  }

  /**
   * Normalizes the shared vector in place, so getVec3d afterwards also returns the normalized
   * values.
   */
  public boolean parseDir3d( String s )
  {
    if ( !parseVec3d( s ) )
    {
      return false;
    }
    else
    {
      vec3dVal.normalize();
      return true;
    }
  }
}
