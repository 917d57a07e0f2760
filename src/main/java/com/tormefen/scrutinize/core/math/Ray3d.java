/*
 * Holds a ray as an origin pos and a direction dir. The constructors store duplicates of their
 * arguments, while set writes into the vectors already held. projectedPoint drops a point onto the
 * ray's line.
 */
package com.tormefen.scrutinize.core.math;

public final class Ray3d
{
     public void set(Vec3d pos, Vec3d dir)
     {
         this.pos.set(pos);
         this.dir.set(dir);
     }

     public void set(Ray3d r)
     {
         set(r.pos, r.dir);
     }

     public String toString()
     {
         return new StringBuffer().append(pos.toString()).append(dir.toString()).toString();
     }

     /**
      * The default ray starts at the origin and points along +z.
      */
     public Ray3d()
     {
         pos = new Vec3d(0.0, 0.0, 0.0);
         dir = new Vec3d(0.0, 0.0, 1.0);
     }

     public Ray3d(Vec3d pos, Vec3d dir)
     {
         this.pos = pos.duplicate();
         this.dir = dir.duplicate();
     }

     public Ray3d(Ray3d r)
     {
         pos = r.pos.duplicate();
         dir = r.dir.duplicate();
     }


     /**
      * Moves from pos along dir by (point - pos)·dir, which is the foot of the perpendicular only
      * when dir has unit length. For example, pos (0,0,0), dir (0,0,1) and point (3,4,5) give
      * (0,0,5).
      */
     public void projectedPoint(Vec3d pointIn, Vec3d projectedPointOut)
     {
         Vec3d delta = new Vec3d(pointIn);
         delta.sub(pos);
         projectedPointOut.set(pos);
         projectedPointOut.addScaled(dir, delta.dot(dir));
     }

     public Ray3d duplicate()                              { return new Ray3d(this); }

     public Vec3d pos;
     public Vec3d dir;
}
