package com.tormefen.scrutinize.core.math;

/**
 * Mutable 2D vector, used for screen coordinates from -1 to 1 with y up. The operations change
 * this vector in place.
 */
public final class Vec2d
{
     public void set(double x, double y)
     {
         this.x = x;
         this.y = y;
     }

     public void set(Vec2d v)                              { set(v.x, v.y); }

     public Vec2d()                                        { this(0.0, 0.0); }

     public Vec2d(double x, double y)                      { set(x, y); }

     public Vec2d(Vec2d v)                                 { set(v.x, v.y); }

     public Vec2d duplicate()                              { return new Vec2d(this); }

     public void sub(Vec2d v)                              { set(x - v.x, y - v.y); }

     public void mul(double s)                             { set(x*s, y*s); }

     /**
      * Turns a quarter turn counter-clockwise.
      */
     public void ortho()                                   { set(-y, x); }

     public double mag()                                   { return Math.sqrt(dot(this)); }

     public double dot(Vec2d v)                            { return x*v.x + y*v.y; }

     /**
      * The z component of the 3D cross product: positive when v lies counter-clockwise of this.
      */
     public double cross(Vec2d v)                          { return x*v.y - y*v.x; }

     public double x;
     public double y;
}
