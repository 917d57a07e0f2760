/*
 * Hands out numbered names per prefix: nextName raises that prefix's count in namesMap, starting
 * at 1, and returns prefix.N, so Line gives Line.1 then Line.2, each prefix counting on its own.
 */
package com.tormefen.scrutinize.core.misc;

import java.util.Hashtable;

public class NameGenerator
{
  Hashtable namesMap = new Hashtable();
  
  public NameGenerator()
  {
  }
  
  public String nextName( String prefix )
  {
    Integer lastN = (Integer) namesMap.get( prefix );
    Integer nextN = null;
    if ( lastN != null )
    {
      nextN = new Integer( lastN.intValue() + 1 );
    }
    else
    {
      nextN = new Integer( 1 );
    }
    
    namesMap.put( prefix, nextN );
    
    return new StringBuffer().append( prefix ).append( "." ).append( nextN.intValue() ).toString();
  }
}
