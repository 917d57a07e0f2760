/*
 * Holds a homogeneous point whose first three components are already multiplied by w, the form
 * Tfm3d.transformHomog reads and writes.
 */
package com.tormefen.scrutinize.core.math;

public final class Vec4d {
    public void set(double xwIn, double ywIn, double zwIn, double wIn) {
        this.xw = xwIn;
        this.yw = ywIn;
        this.zw = zwIn;
        this.w =  wIn;
    }

    /**
     * Premultiplies by w: p = (1, 2, 3) with w = 2 stores (2, 4, 6, 2), which divides back to p.
     */
    public void set(Vec3d p, double w) {
        this.xw = p.x*w;
        this.yw = p.y*w;
        this.zw = p.z*w;
        this.w = w;
    }

    public void set(Vec4d v) {
        this.xw = v.xw;
        this.yw = v.yw;
        this.zw = v.zw;
        this.w = v.w;
    }

    public String toString() {
        return "(" + xw + "," + yw + "," + zw + "," + w + ")";
    }

    /**
     * Defaults to the origin with w = 1.
     */
    public Vec4d() {
        xw = 0; yw = 0; zw = 0; w = 1;
    }

    public Vec4d(double xw, double yw, double zw, double w) {
        this.xw = xw;
        this.yw = yw;
        this.zw = zw;
        this.w =  w;
    }

    public Vec4d(Vec3d p, double w) {
        this.xw = p.x*w;
        this.yw = p.y*w;
        this.zw = p.z*w;
        this.w = w;
    }

    public Vec4d(Vec4d v) {
        this.xw = v.xw;
        this.yw = v.yw;
        this.zw = v.zw;
        this.w = v.w;
    }

    public Vec4d duplicate() {
        return new Vec4d(this);
    }

    public double xw, yw, zw, w;
}
