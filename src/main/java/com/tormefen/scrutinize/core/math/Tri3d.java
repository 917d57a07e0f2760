/*
 * Holds a triangle as three public corner vectors and tests it against a ray with the
 * Möller–Trumbore method, deferring the division by the determinant until a hit is confirmed.
 */
package com.tormefen.scrutinize.core.math;

public final class Tri3d {
    /**
     * u and v are barycentric weights scaled by the determinant a, so they are compared with a
     * instead of 1; the sign of a flips each inequality, and |a| <= tiny (parallel or degenerate)
     * returns false with posOut untouched.
     */
    public boolean intersectWithRay(Ray3d rayIn, Vec3d posOut) {
        Vec3d e1 = new Vec3d(p1);
        e1.sub(p0);
        Vec3d e2 = new Vec3d(p2);
        e2.sub(p0);
        Vec3d r = new Vec3d(rayIn.dir);
        r.cross(e2);
        double a = e1.dot(r);
        Vec3d s = new Vec3d(rayIn.pos);
        s.sub(p0);
        double f = 1/a;
        Vec3d q = new Vec3d(s);
        q.cross(e1);

        if (a > tiny) {
            double u = s.dot(r);
            if (u < 0 || u > a) return false;
            double v = rayIn.dir.dot(q);
            if (v < 0 || u + v > a) return false;
        } else if (a < -tiny) {
            double u = s.dot(r);
            if (u > 0 || u < a) return false;
            double v = rayIn.dir.dot(q);
            if (v > 0 || u + v < a) return false;
        } else return false;

        // t is e2·q divided by a, and posOut becomes pos + t*dir.
        double t = f*e2.dot(q);
        posOut.set(rayIn.pos);
        posOut.addScaled(rayIn.dir, t);
        return true;
    }

    public void set(Vec3d p0, Vec3d p1, Vec3d p2) {
        this.p0.set(p0);
        this.p1.set(p1);
        this.p2.set(p2);
    }

    public void set(Tri3d r) {
        set(r.p0, r.p1, r.p2);
    }

    public String toString() {
        return p0.toString() + p1.toString() + p2.toString();
    }

    public Tri3d() {
        this.p0 = new Vec3d(0, 0, 0);
        this.p1 = new Vec3d(0, 0, 0);
        this.p2 = new Vec3d(0, 0, 0);
    }

    public Vec3d p0, p1, p2;

    public Tri3d(Vec3d p0, Vec3d p1, Vec3d p2) {
        this.p0 = p0.duplicate();
        this.p1 = p1.duplicate();
        this.p2 = p2.duplicate();
    }

    public Tri3d(Tri3d r) {
        this.p0 = r.p0.duplicate();
        this.p1 = r.p1.duplicate();
        this.p2 = r.p2.duplicate();
    }

    public Tri3d duplicate() {
        return new Tri3d(this);
    }

    private static double tiny = 0.0001;
}
