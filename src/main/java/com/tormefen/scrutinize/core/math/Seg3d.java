/*
 * Holds a line segment p0-p1 and lets a Ray3d pick it. closestPointToRay finds the point on the
 * segment nearest the ray's line. intersectWithRay then measures how far that point lies from the
 * line, using Ray3d.projectedPoint, and accepts it when the distance is within pickRadius.
 */
package com.tormefen.scrutinize.core.math;

public final class Seg3d
{
     /**
      * Threshold both for a segment too short to have a direction and for a segment nearly
      * parallel to the ray.
      */
     private static double tiny = 1.0e-4;

     /**
      * On a hit, posOut receives the clamped point on the segment, not a point on the ray.
      */
     public boolean intersectWithRay(Ray3d rayIn, double pickRadius, Vec3d posOut)
     {
         Vec3d SP = closestPointToRay(rayIn);
         Vec3d RP = new Vec3d();

         rayIn.projectedPoint(SP, RP);
         double d = SP.dist(RP);

         if(d < pickRadius)
         {
             posOut.set(SP);
             return true;
         }
         return false;
     }

     public void set(Vec3d p0, Vec3d p1)
     {
         this.p0.set(p0);
         this.p1.set(p1);
     }

     public void set(Seg3d r)
     {
         set(r.p0, r.p1);
     }

     public String toString()
     {
         return new StringBuffer().append(p0.toString()).append(p1.toString()).toString();
     }

     public Seg3d()
     {
         p0 = new Vec3d(0.0, 0.0, 0.0);
         p1 = new Vec3d(0.0, 0.0, 0.0);
     }

     public Seg3d(Vec3d p0, Vec3d p1)
     {
         this.p0 = p0.duplicate();
         this.p1 = p1.duplicate();
     }

     public Seg3d(Seg3d r)
     {
         p0 = r.p0.duplicate();
         p1 = r.p1.duplicate();
     }

     public Seg3d duplicate()   { return new Seg3d(this); }

     /**
      * Finds t for the point p0 + t(p1 - p0) nearest the ray's line, using the two-line
      * closest-point formula with A × B as the common normal, and clamps t to [0, 1]. The
      * degenerate, parallel and clamped paths return the p0 or p1 field itself, so a caller that
      * changes the result changes the segment.
      */
     public Vec3d closestPointToRay(Ray3d rayIn)
     {
         Vec3d A  = new Vec3d(p1);
         A.sub(p0);

         double len = A.mag();
         if(len < tiny)  return p0;
      

         Vec3d Q  = rayIn.pos;
         Vec3d B  = rayIn.dir;

         Vec3d AxB = new Vec3d(A);
         AxB.cross(B);

         //========  if edge is parallel (or antiparallel) to ray, return p0
         if(AxB.mag() / len < tiny)
         {
             return p0;
         }

         //========  compute parameter of nearest pnt on edge
         double AxB_sq = AxB.sq();

         Vec3d vdiff = new Vec3d(p0);
         vdiff.sub(Q);

         Vec3d temp = new Vec3d(B);
         temp.cross(AxB);
         // Example: p0 (0,0,0), p1 (2,0,0) and a ray through (1,1,5) along (0,0,-1) give t = 0.5,
         // so the result is (1,0,0).
         double t = -vdiff.dot(temp) / AxB_sq;

         //========  if nearest pnt on edge is outside vert segment, return ends
         if(t <= 0.0) return p0;
         if(t >= 1.0) return p1;

         //========  nearest pnt is b/w the ends, return
         Vec3d x = new Vec3d(p0);
         x.addScaled(A, t);
        

         return x;
     }

     public Vec3d p0;
     public Vec3d p1;

}
