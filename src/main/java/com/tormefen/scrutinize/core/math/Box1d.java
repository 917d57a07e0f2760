/*
 * Holds a closed interval [lo, hi] as two public doubles that callers read and write directly. The
 * set overloads and constructors load it, and the unite methods grow it in place to cover another
 * interval or a point.
 */
package com.tormefen.scrutinize.core.math;

public final class Box1d
{
    
    
     public void set(double loIn, double hiIn)             { lo = loIn;  hi = hiIn; }
     public void set(double val)                           { lo = val;   hi = val;  }
     public void set(Box1d i)                              { lo = i.lo;  hi = i.hi; }

     public Box1d()                                        { lo = 0.0;     hi = 0.0;     }
     public Box1d(double loIn, double hiIn)                { lo = loIn;  hi = hiIn; }
     public Box1d(double val)                              { lo = val;   hi = val;  }
     public Box1d(Box1d i)                                 { lo = i.lo;  hi = i.hi; }

     public Box1d duplicate()                              { return new Box1d(this); }
    
     
     public double width()                                 { return hi - lo; }

     public void unite(Box1d i)
     {
         if(i.lo < lo) lo = i.lo;
         if(i.hi > hi) hi = i.hi;
     }
     /**
      * Uses else-if because, while lo <= hi, a point below lo cannot also lie above hi. For
      * example, [2, 5] united with 7 becomes [2, 7].
      */
     public void unite(double d)
     {
         if(d < lo)      lo = d;
         else if(d > hi) hi = d;
     }

     public double lo;
     public double hi;   
}
