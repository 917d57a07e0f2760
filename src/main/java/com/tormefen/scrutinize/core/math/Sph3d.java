/*
 * Holds a sphere as a center vector and a radius. The constructors store a duplicate of the given
 * center, while set writes into the center already held. The default is a unit sphere at the
 * origin, and toString prints the center, a space, then the radius.
 */
package com.tormefen.scrutinize.core.math;

public final class Sph3d
{
     public void set(Vec3d cen, double rad)
     {
         this.cen.set(cen);
         this.rad = rad;
     }

     public void set(Sph3d s)
     {
         set(s.cen, s.rad);
     }

     public String toString()
     {
         return new StringBuffer().append(cen.toString()).append(' ').append(rad).toString();
     }

     public Sph3d()
     {
         cen = new Vec3d(0.0, 0.0, 0.0);
         rad = 1.0;
     }

     public Sph3d(Vec3d cen, double rad)
     {
         this.cen = cen.duplicate();
         this.rad = rad;
     }

     public Sph3d(Sph3d s)
     {
         cen = s.cen.duplicate();
         rad = s.rad;
     }

     public Sph3d duplicate()                                     { return new Sph3d(this); }


     public Vec3d cen;
     public double rad;


}
