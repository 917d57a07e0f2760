package com.tormefen.scrutinize.core.math;

/**
 * Mutable 3D point or direction. The operations change this vector in place.
 */
public final class Vec3d
{
     /**
      * Shared constants: never modify them.
      */
     public static final Vec3d ORIGIN = new Vec3d(0.0, 0.0, 0.0);
     public static final Vec3d X      = new Vec3d(1.0, 0.0, 0.0);
     public static final Vec3d Y      = new Vec3d(0.0, 1.0, 0.0);

     /**
      * A hit means the point lies strictly within pickRadius of the ray's line. posOut is written
      * only on a hit.
      */
     public boolean intersectWithRay(Ray3d rayIn, double pickRadius, Vec3d posOut)
     {
         Vec3d RP = new Vec3d();

         rayIn.projectedPoint(this, RP);

         if(dist(RP) < pickRadius)
         {
             posOut.set(this);
             return true;
         }
         return false;
     }

     public void set(double x, double y, double z)
     {
         this.x = x;
         this.y = y;
         this.z = z;
     }

     public void set(Vec3d v)                              { set(v.x, v.y, v.z); }

     public String toString()
     {
         return "(" + x + "," + y + "," + z + ")";
     }

     public Vec3d()                                        { this(0.0, 0.0, 0.0); }

     public Vec3d(double x, double y, double z)            { set(x, y, z); }

     public Vec3d(Vec3d v)                                 { set(v.x, v.y, v.z); }

     public Vec3d duplicate()                              { return new Vec3d(this); }

     public void add(Vec3d v)                              { addScaled(v, 1.0); }

     public void sub(Vec3d v)                              { addScaled(v, -1.0); }

     /**
      * this += s * v
      */
     public void addScaled(Vec3d v, double s)
     {
         x += s*v.x;
         y += s*v.y;
         z += s*v.z;
     }

     public void subScaled(Vec3d v, double s)              { addScaled(v, -s); }

     public void mul(double s)                             { set(x*s, y*s, z*s); }

     public void div(double s)                             { set(x/s, y/s, z/s); }

     public void negate()                                  { set(-x, -y, -z); }

     /**
      * this = this x v, right-handed: X x Y gives Z.
      */
     public void cross(Vec3d v)
     {
         set(y*v.z - z*v.y, z*v.x - x*v.z, x*v.y - y*v.x);
     }

     /**
      * A zero-length vector becomes NaN in every component.
      */
     public void normalize()                               { div(mag()); }

     /**
      * Becomes a unit vector perpendicular to the old one, crossed with the axis along which the
      * old one is smallest, so the same input always gives the same result.
      */
     public void ortho()
     {
         double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);

         if(ax <= ay && ax <= az)      cross(X);
         else if(ay <= az)             cross(Y);
         else                          cross(new Vec3d(0.0, 0.0, 1.0));
         normalize();
     }

     /**
      * Removes the component along the unit vector dir, then normalizes.
      */
     public void orthonormalize(Vec3d dir)
     {
         subScaled(dir, dot(dir));
         normalize();
     }

     public double dot(Vec3d v)                            { return x*v.x + y*v.y + z*v.z; }

     public double sq()                                    { return dot(this); }

     public double mag()                                   { return Math.sqrt(sq()); }

     public double dist(Vec3d v)
     {
         Vec3d d = new Vec3d(this);
         d.sub(v);
         return d.mag();
     }

     public double x;
     public double y;
     public double z;
}
