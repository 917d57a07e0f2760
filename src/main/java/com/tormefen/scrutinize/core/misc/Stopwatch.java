/*
 * Times intervals in wall-clock milliseconds: lap returns the time since construction or the
 * previous lap and restarts from now.
 */
package com.tormefen.scrutinize.core.misc;

public final class Stopwatch
{
  long time = 0;
  
  public Stopwatch()
  {
    this.time = System.currentTimeMillis();
  }
  
  public long lap()
  {
    long prevTime = this.time;
    this.time = System.currentTimeMillis();
    
    return this.time - prevTime;
  }
}
