/*
 * Holds an axis-aligned rectangle as four public doubles and grows it in place, keeping the x and
 * y ranges apart. Seeding it from one Vec2d gives a zero-size box. unite then widens that box
 * point by point or box by box, and xwidth and ywidth read the result back.
 */
package com.tormefen.scrutinize.core.math;

public final class Box2d
{
     public void set(double xlo, double xhi, double ylo, double yhi)
     {
         this.xlo = xlo;
         this.xhi = xhi;

         this.ylo = ylo;
         this.yhi = yhi;
     }

     /**
      * Sets both bounds of each axis to the point, so both widths become zero.
      */
     public void set(Vec2d v)
     {
         xlo = v.x;
         xhi = v.x;

         ylo = v.y;
         yhi = v.y;
     }

     public void set(Box2d b)
     {
         xlo = b.xlo;
         xhi = b.xhi;

         ylo = b.ylo;
         yhi = b.yhi;
     }

     public Box2d()
     {
         xlo = 0.0;
         xhi = 0.0;

         ylo = 0.0;
         yhi = 0.0;
     }

     public Box2d(double xlo, double xhi, double ylo, double yhi)
     {
         this.xlo = xlo;
         this.xhi = xhi;

         this.ylo = ylo;
         this.yhi = yhi;
     }

     public Box2d(Vec2d v)
     {
         xlo = v.x;
         xhi = v.x;

         ylo = v.y;
         yhi = v.y;
     }

     public Box2d(Box2d b)
     {
         xlo = b.xlo;
         xhi = b.xhi;

         ylo = b.ylo;
         yhi = b.yhi;
     }

     public Box2d duplicate()                              { return new Box2d(this); }

     public double xwidth()                                { return xhi - xlo; }

     public void unite(Box2d i)
     {
         if(i.xlo < xlo) xlo = i.xlo;
         if(i.xhi > xhi) xhi = i.xhi;

         if(i.ylo < ylo) ylo = i.ylo;
         if(i.yhi > yhi) yhi = i.yhi;
     }

     /**
      * Checks each axis on its own, and the else-if on each axis relies on lo <= hi there. For
      * example, an x range of [0, 1] with v.x = 3 becomes [0, 3], and y is left alone if v.y is
      * already inside.
      */
     public void unite(Vec2d v)
     {
         if(v.x < xlo)      xlo = v.x;
         else if(v.x > xhi) xhi = v.x;

         if(v.y < ylo)      ylo = v.y;
         else if(v.y > yhi) yhi = v.y;
     }

     public double ywidth() { return yhi - ylo; }


     public double xlo;
     public double xhi;

     public double ylo;
     public double yhi;
}
