/*
 * Stores an axis-aligned 3D box as six public doubles, with helpers that work with Ray3d and
 * Vec3d. They cover a ray hit test, bounds taken from points or flat coordinate arrays, the
 * diagonal length, the center and the eight corners. Every mutator writes the fields in place, and
 * duplicate or the copy constructor give a separate box. The hit test only says whether the ray's
 * line crosses a face, within a small tolerance.
 */
package com.tormefen.scrutinize.core.math;

public final class Box3d
{
     /**
      * Amount by which each face is enlarged during the hit test, so a crossing that lands on an
      * edge or a corner is not lost to rounding.
      */
     private static double tinyLength = 1.0e-4;
     /**
      * Smallest absolute direction component for which a pair of faces is tested, so the face
      * parameter is never divided by a near-zero value. It is compared with the raw component, so
      * it acts as an angle only when dir has unit length.
      */
     private static double tinyAngle  = 1.0e-4;
     /**
      * Tests the faces in x, y, z order. For each face it solves for a where pos + a * dir meets
      * the face plane, then checks that the other two coordinates lie inside the face, widened by
      * eps. It returns true at the first face that passes. The sign of a is never checked, so a
      * face met behind pos also counts.
      */
     public boolean intersectWithRay(Ray3d ray, Vec3d posOut)
     {
         double a, px, py, pz, eps = tinyLength;


         //========  clip to xlo
         if(Math.abs(ray.dir.x) > tinyAngle)
         {
            // Example: pos.x = -5, dir.x = 1 and xlo = 0 give a = 5, and py and pz are the line's
            // y and z on that plane.
            a = (xlo - ray.pos.x) / ray.dir.x;
            py = ray.pos.y +  a * ray.dir.y;
            pz = ray.pos.z +  a * ray.dir.z;
            if(py < yhi + eps && py > ylo - eps &&
               pz < zhi + eps && pz > zlo - eps)
            {
                    return true;
            }

            //========  clip to xhi
            a = (xhi - ray.pos.x) / ray.dir.x;
            py = ray.pos.y +  a * ray.dir.y;
            pz = ray.pos.z +  a * ray.dir.z;
            if(py < yhi + eps && py > ylo - eps &&
               pz < zhi + eps && pz > zlo - eps)
            {
                    return true;
            }
         }


         //========  clip to ylo
         if(Math.abs(ray.dir.y) > tinyAngle)
         {
            a = (ylo - ray.pos.y) / ray.dir.y;
            pz = ray.pos.z +  a * ray.dir.z;
            px = ray.pos.x +  a * ray.dir.x;
            if(pz < zhi + eps && pz > zlo - eps &&
               px < xhi + eps && px > xlo - eps)
            {
                return true;
            }

            //========  clip to yhi
            a = (yhi - ray.pos.y) / ray.dir.y;
            pz = ray.pos.z +  a * ray.dir.z;
            px = ray.pos.x +  a * ray.dir.x;
            if(pz < zhi + eps && pz > zlo - eps &&
               px < xhi + eps && px > xlo - eps)
            {
                return true;
            }
        }


        //========  clip to zlo
        if(Math.abs(ray.dir.z) > tinyAngle)
        {
            a = (zlo - ray.pos.z) / ray.dir.z;
            px = ray.pos.x +  a * ray.dir.x;
            py = ray.pos.y +  a * ray.dir.y;
            if(px < xhi + eps && px > xlo - eps &&
               py < yhi + eps && py > ylo - eps)
            {
                return true;
            }

            //========  clip to zhi
            a = (zhi - ray.pos.z) / ray.dir.z;
            px = ray.pos.x +  a * ray.dir.x;
            py = ray.pos.y +  a * ray.dir.y;
            if(px < xhi + eps && px > xlo - eps &&
               py < yhi + eps && py > ylo - eps)
            {
                return true;
            }
        }

        // Reached when no tested face contains its crossing point, and also when all three
        // direction components are within tinyAngle.
        return false;
    }

     public void set(double xlo, double xhi,
                     double ylo, double yhi,
                     double zlo, double zhi)
     {
         this.xlo = xlo;
         this.xhi = xhi;

         this.ylo = ylo;
         this.yhi = yhi;

         this.zlo = zlo;
         this.zhi = zhi;
     }

     public void set(Vec3d v)
     {
         xlo = v.x;
         xhi = v.x;

         ylo = v.y;
         yhi = v.y;

         zlo = v.z;
         zhi = v.z;
     }

     public void set(Box3d b)
     {
         xlo = b.xlo;
         xhi = b.xhi;

         ylo = b.ylo;
         yhi = b.yhi;

         zlo = b.zlo;
         zhi = b.zhi;
     }

     /**
      * Reads arr as packed x, y, z triples and sets the box to their bounds, seeding from the
      * first point so the box's earlier contents play no part. The length must be a nonzero
      * multiple of three: an empty array fails at arr[0], and a length of 4 fails reading arr[4].
      * For example, {1,2,3, -1,5,0} gives x [-1,1], y [2,5] and z [0,3].
      */
     public void set(double arr[])
     {
         xlo = arr[0];
         xhi = arr[0];
         ylo = arr[1];
         yhi = arr[1];
         zlo = arr[2];
         zhi = arr[2];

         for(int i = 0; i < arr.length; i += 3)
         {
             double x = arr[i];
             double y = arr[i+1];
             double z = arr[i+2];

             if(x < xlo)      xlo = x;
             else if(x > xhi) xhi = x;

             if(y < ylo)      ylo = y;
             else if(y > yhi) yhi = y;

             if(z < zlo)      zlo = z;
             else if(z > zhi) zhi = z;
         }
     }

     /**
      * Same as the double overload, except each float is widened to double before it is compared.
      */
     public void set(float arr[])
     {
         xlo = arr[0];
         xhi = arr[0];
         ylo = arr[1];
         yhi = arr[1];
         zlo = arr[2];
         zhi = arr[2];

         for(int i = 0; i < arr.length; i += 3)
         {
             double x = arr[i];
             double y = arr[i+1];
             double z = arr[i+2];

             if(x < xlo)      xlo = x;
             else if(x > xhi) xhi = x;

             if(y < ylo)      ylo = y;
             else if(y > yhi) yhi = y;

             if(z < zlo)      zlo = z;
             else if(z > zhi) zhi = z;
         }
     }

     public Box3d()
     {
         xlo = 0.0;
         xhi = 0.0;

         ylo = 0.0;
         yhi = 0.0;

         zlo = 0.0;
         zhi = 0.0;
     }

     public Box3d(double xlo, double xhi,
                  double ylo, double yhi,
                  double zlo, double zhi)
     {
         this.xlo = xlo;
         this.xhi = xhi;

         this.ylo = ylo;
         this.yhi = yhi;

         this.zlo = zlo;
         this.zhi = zhi;
     }

     public Box3d(Vec3d v)
     {
         xlo = v.x;
         xhi = v.x;

         ylo = v.y;
         yhi = v.y;

         zlo = v.z;
         zhi = v.z;
     }

     public Box3d(Box3d b)
     {
         xlo = b.xlo;
         xhi = b.xhi;

         ylo = b.ylo;
         yhi = b.yhi;

         zlo = b.zlo;
         zhi = b.zhi;
     }

     public Box3d(double arr[])
     {
         set(arr);
     }

     public Box3d(float arr[])
     {
         set(arr);
     }

     /**
      * Returns the length of the diagonal from (xlo, ylo, zlo) to (xhi, yhi, zhi); for example,
      * widths 1, 2 and 2 give 3.
      */
     public double diag()
     {
         double dx = xhi - xlo;
         double dy = yhi - ylo;
         double dz = zhi - zlo;
         return Math.sqrt(dx * dx + dy * dy + dz * dz);
     }

     /**
      * Writes the midpoint into the caller's vector instead of allocating a new one.
      */
     public void center(Vec3d cen)
     {
         cen.set(0.5 * (xlo + xhi),
                 0.5 * (ylo + yhi),
                 0.5 * (zlo + zhi));
     }

     /**
      * Bit 2 of i selects xhi, bit 1 selects yhi and bit 0 selects zhi, so i = 5 (binary 101)
      * gives (xhi, ylo, zhi). Any i outside 0..7 leaves corner unchanged.
      */
     public void corner(int i, Vec3d corner)
     {
         if(i == 0)       corner.set(xlo, ylo, zlo);
         else if(i == 1)  corner.set(xlo, ylo, zhi);
         else if(i == 2)  corner.set(xlo, yhi, zlo);
         else if(i == 3)  corner.set(xlo, yhi, zhi);
         else if(i == 4)  corner.set(xhi, ylo, zlo);
         else if(i == 5)  corner.set(xhi, ylo, zhi);
         else if(i == 6)  corner.set(xhi, yhi, zlo);
         else if(i == 7)  corner.set(xhi, yhi, zhi);
   
     }

     public Box3d duplicate()                              { return new Box3d(this); }

     public double xwidth()                                { return xhi - xlo; }
     public double ywidth()                                { return yhi - ylo; }
     public double zwidth()                                { return zhi - zlo; }

     public void unite(Box3d i)
     {
         if(i.xlo < xlo) xlo = i.xlo;
         if(i.xhi > xhi) xhi = i.xhi;

         if(i.ylo < ylo) ylo = i.ylo;
         if(i.yhi > yhi) yhi = i.yhi;

         if(i.zlo < zlo) zlo = i.zlo;
         if(i.zhi > zhi) zhi = i.zhi;
     }

     /**
      * Like the 2D version, the else-if on each axis relies on lo <= hi, as holds after seeding
      * with set(Vec3d).
      */
     public void unite(Vec3d v)
     {
         if(v.x < xlo)      xlo = v.x;
         else if(v.x > xhi) xhi = v.x;

         if(v.y < ylo)      ylo = v.y;
         else if(v.y > yhi) yhi = v.y;

         if(v.z < zlo)      zlo = v.z;
         else if(v.z > zhi) zhi = v.z;
     }


    public double xlo;
    public double xhi;

    public double ylo;
    public double yhi;

    public double zlo;
    public double zhi;

}
