/*
 * Holds a 4x4 matrix for 3D transforms as sixteen fields stored by rows. Points are treated as row
 * vectors and multiplied as x times M. The upper-left 3x3 block is in the aNM fields, the last
 * column is q0..q2 and s, and the last row is v0..v2. Each add method builds an elementary matrix
 * and passes it to concat, which multiplies it on the right, so each new step acts after those
 * already added. Compound helpers chain such calls, typically translating to the origin, aligning
 * an axis with z, acting, then undoing both, while the type flags let the transform methods skip
 * unused parts.
 */
package com.tormefen.scrutinize.core.math;

public final class Tfm3d extends Tfm
{
    /**
     * q0..q2 and s form the last column, which produces a transformed point's homogeneous w;
     * v0..v2 in the last row hold the translation.
     */
    double a00, a01, a02, q0;
    double a10, a11, a12, q1;
    double a20, a21, a22, q2;
    double v0, v1, v2,    s;

    /**
     * Applies only the 3x3 block, so translation and perspective never move a direction; when
     * angles are not preserved the result is rescaled to length 1, and a zero input then becomes
     * NaN from 0/0.
     */
    public void transformDirection   (Vec3d x) {
        if (this.isIdentity()) return;

        if (this.hasA(PART_ROTATION)) {
            // The inputs are copied first because every output component reads all three of them;
            // updating x.x in place would feed the new value into x.y and x.z.
            double x0 = x.x, x1 = x.y, x2 = x.z;
            x.x = x0*a00 + x1*a10 + x2*a20;
            x.y = x0*a01 + x1*a11 + x2*a21;
            x.z = x0*a02 + x1*a12 + x2*a22;
        }

        if (!this.isAnglePreserving()) {
            double len = Math.sqrt(x.x*x.x + x.y*x.y + x.z*x.z);
            x.x /= len;
            x.y /= len;
            x.z /= len;
        }
    }

    public void transformDirectionInverse(Vec3d x) {
    }

    public void transformPosition   (Vec3d x) {
        if (this.isIdentity()) return;

        // w starts at the bottom-right entry s and, when perspective is flagged, collects q dotted
        // with the original coordinates.
        double w = s;

        // The originals are kept because the perspective term and all three rotated components
        // need the unmodified coordinates.
        double x0 = x.x, x1 = x.y, x2 = x.z;

        // (q0 q1 q2 s)
        if (this.hasA(PART_PERSPECTIVE)) w += x0*q0 + x1*q1 + x2*q2;

        // | a00 a10 a20 |
        // | a01 a11 a21 |
        // | a02 a12 a22 |
        if (this.hasA(PART_ROTATION)) {
            x.x = x0*a00 + x1*a10 + x2*a20;
            x.y = x0*a01 + x1*a11 + x2*a21;
            x.z = x0*a02 + x1*a12 + x2*a22;
        }

        // (v0 v1 v2)
        if (this.hasA(PART_TRANSLATION)) {
            x.x += v0;
            x.y += v1;
            x.z += v2;
        }

        // Only scale or perspective types divide, otherwise w is taken as 1; after
        // addUniformScale(2) on an identity s is 0.5, so when the type carries PART_SCALE (1, 2,
        // 3) becomes (2, 4, 6).
        if (this.hasA((short)(PART_SCALE | PART_PERSPECTIVE))) {
            x.x /= w;
            x.y /= w;
            x.z /= w;
        }
    }

    public void transformPositionInverse(Vec3d x) {
    }

    /**
     * Works on the premultiplied coordinates of Vec4d and leaves the result undivided, so the
     * division by w is up to the caller.
     */
    public void transformHomog       (Vec4d x) {
        if (this.isIdentity()) return;

        // All four inputs are saved first, since the translation step needs the incoming w after
        // x.w has been rewritten.
        double x0 = x.xw, x1 = x.yw, x2 = x.zw, w = x.w;

        // (q0 q1 q2 s)
        if (this.hasA((short)(PART_SCALE | PART_PERSPECTIVE))) x.w = s*w;
        // If neither scale nor perspective is flagged, x.w keeps its input, matching s = 1 and q =
        // 0; otherwise this adds q dotted with the saved coordinates to the s*w just set.
        if (this.hasA(PART_PERSPECTIVE)) x.w += x0*q0 + x1*q1 + x2*q2;

        // | a00 a10 a20 |
        // | a01 a11 a21 |
        // | a02 a12 a22 |
        if (this.hasA(PART_ROTATION)) {
            x.xw = x0*a00 + x1*a10 + x2*a20;
            x.yw = x0*a01 + x1*a11 + x2*a21;
            x.zw = x0*a02 + x1*a12 + x2*a22;
        }

        // (v0 v1 v2)
        if (this.hasA(PART_TRANSLATION)) {
            // Translation is scaled by the original w, so a point stored with w = 2 moves by twice
            // v in premultiplied terms and by exactly v after division.
            x.xw += w*v0;
            x.yw += w*v1;
            x.zw += w*v2;
        }
    }

    public void transformHomogInverse(Vec4d x) {
    }

    /**
     * Seeds xbox with the transformed first corner, unites the other seven transformed corners
     * into it, then copies the result back into box; on identity box is left untouched.
     */
    public void transformBox         (Box3d box) {
        if (this.isIdentity()) return;

        Vec3d corner = new Vec3d();
        box.corner(0, corner);
        this.transformPosition(corner);
        Box3d xbox = new Box3d(corner);

        for (int i = 1; i < 8; i++) {
            box.corner(i, corner);
            this.transformPosition(corner);
            xbox.unite(corner);
        }

        box.set(xbox);
    }

    /**
     * Adds factor times z to x: with factor 0.5 the point (0, 0, 2) becomes (1, 0, 2), while y and
     * z stay unchanged.
     */
    public void addShear   (double shearFactor) {
        this.concat(TYPE_SHEAR,
                    1, 0, 0,
                    0, 1, 0,
                    shearFactor, 0, 1,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    /**
     * Undoes addShear(shearFactor) by shifting x back by the same multiple of z.
     */
    public void addShearInverse   (double shearFactor) {
        this.concat(TYPE_SHEAR,
                    1, 0, 0,
                    0, 1, 0,
                    -shearFactor, 0, 1,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    /**
     * Moves shearPlanePt to the origin, turns the plane normal onto z and shearDir onto x, shears,
     * then reverses both moves in the opposite order; the alignment is a pure rotation only when
     * normal and direction are perpendicular unit vectors.
     */
    public void addShear   (Vec3d shearPlanePt, Vec3d shearPlaneNormal, Vec3d shearDir, double shearFactor) {
        this.addTranslationInverse(shearPlanePt);
        this.addZXAlignment(shearPlaneNormal, shearDir);
        this.addShear(shearFactor);
        this.addZXAlignmentInverse(shearPlaneNormal, shearDir);
        this.addTranslation(shearPlanePt);
    }

    /**
     * Brings axisDir onto z, turns about z and turns back; both alignment calls derive the same x
     * axis from axisDir, so they cancel apart from the rotation.
     */
    public void addRotation  (Vec3d axisDir, double sinAngle, double cosAngle) {
        this.addZAlignment (axisDir);
        this.addZRotation  (sinAngle, cosAngle);
        this.addZAlignmentInverse(axisDir);
    }

    /**
     * The angle is in radians, as Math.sin and Math.cos take it.
     */
    public void addRotation  (Vec3d axisDir, double angle) {
        this.addRotation(axisDir, Math.sin(angle), Math.cos(angle));
    }

    /**
     * The translations bracket the rotation so that axisPt stays fixed and the axis passes through
     * it.
     */
    public void addRotation  (Vec3d axisPt, Vec3d axisDir, double sinAngle, double cosAngle) {
        addTranslationInverse(axisPt);
        addRotation(axisDir, sinAngle, cosAngle);
        addTranslation(axisPt);
    }

    public void addRotation  (Vec3d axisPt, Vec3d axisDir, double angle) {
        addRotation(axisPt, axisDir, Math.sin(angle), Math.cos(angle));
    }

    /**
     * Rotates by minus the angle: with 90 degrees (1, 0, 0) goes to (0, -1, 0), the opposite of
     * addZRotation.
     */
    public void addZRotationInverse (double sinAngle, double cosAngle) {
        this.concat(TYPE_ROTATION,
                    cosAngle, -sinAngle, 0,
                    sinAngle,  cosAngle, 0,
                    0, 0, 1,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    public void addZRotationInverse (double angle) {
        this.addZRotationInverse(Math.sin(angle), Math.cos(angle));
    }

    /**
     * Scales so that a box of width height*aspectRatio, height height and depth depth centred on
     * the origin fills -1..1; with height 10, aspect 2 and depth 4 the factors are 0.1, 0.2 and
     * 0.5.
     */
    public void addOrtho     (double height, double aspectRatio, double depth) {
        this.concat(TYPE_STRETCH,
                    2/(height*aspectRatio), 0, 0,
                    0, 2/height, 0,
                    0, 0, 2/depth,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    /**
     * Builds the OpenGL-style projection in this row form: the last column (0, 0, -1, 0) makes w =
     * -z, and z maps to -(far+near)/d*z - 2*far*near/d. With near 1 and far 3, z = -1 ends at -1
     * after dividing by w = 1 and z = -3 at 1. fovy is the full vertical angle in radians, halved
     * for the cotangent.
     */
    public void addPerspective (double fovy, double aspectRatio, double _near, double _far) {
        fovy /= 2;

        double cotY = Math.cos(fovy) / Math.sin(fovy);
        double d = _far - _near;

        this.concat(TYPE_PERSPECTIVE,
                    cotY/aspectRatio, 0,    0,
                    0,                cotY, 0,
                    0,                0,    -(_far + _near)/d,
                    0,                0,    -1,
                    0,                0,    -2*_far*_near/d,
                    0);
    }

    // Reads the array in column-major (OpenGL) order
    public void setTransposed(short typeIn, double[] src) {
        // The type is replaced, not merged, so the caller's flags must describe the matrix; the
        // layout matches what getOpenGL writes, so the two round-trip except for getOpenGL's
        // division by s.
        type = typeIn;

        a00 = src[0];  /**/ a01 = src[4];  /**/ a02 = src[8];  /**/ q0 = src[12];
        a10 = src[1];  /**/ a11 = src[5];  /**/ a12 = src[9];  /**/ q1 = src[13];
        a20 = src[2];  /**/ a21 = src[6];  /**/ a22 = src[10]; /**/ q2 = src[14];
        v0  = src[3];  /**/ v1  = src[7];  /**/ v2  = src[11]; /**/ s  = src[15];
    }

    /**
     * Multiplies z by stretchFactor and leaves x and y alone.
     */
    public void addStretch(double stretchFactor) {
        this.concat(TYPE_STRETCH,
                    1, 0, 0,
                    0, 1, 0,
                    0, 0, stretchFactor,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    /**
     * Divides z by stretchFactor, undoing addStretch with the same factor.
     */
    public void addStretchInverse(double stretchFactor) {
        this.concat(TYPE_STRETCH,
                    1, 0, 0,
                    0, 1, 0,
                    0, 0, 1/stretchFactor,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    /**
     * Aligns dir with z, stretches and undoes the alignment; with no translation the stretch is
     * centred on the origin.
     */
    public void addStretch   (Vec3d dir, double stretchFactor) {
        this.addZAlignment(dir);
        this.addStretch(stretchFactor);
        this.addZAlignmentInverse(dir);
    }

    /**
     * Appends t so that it acts after this transform; an identity this just copies t with its
     * type, and an identity t changes nothing.
     */
    public void concatenate  (Tfm3d t) {
        if (     this.isIdentity()) {
            this.set(t);
            return;
        }

        if (t.isIdentity()) return;

        this.concat(t.type,
                    t.a00, t.a01, t.a02,
                    t.a10, t.a11, t.a12,
                    t.a20, t.a21, t.a22,
                    t.q0,   t.q1,  t.q2,
                    t.v0,   t.v1,  t.v2, t.s);
    }

    /**
     * Replaces this matrix with this times the given one; since points are row vectors,
     * x*(this*in) applies this first and in second. Example: after addTranslation((1, 0, 0)) on an
     * identity, addUniformScale(2) keeps v0 = 1 and sets s = 0.5, so the origin moves to 1 and
     * divides to 2, translating before scaling.
     */
    private void concat(short typeIn,
                       double a00In, double a01In, double a02In,
                       double a10In, double a11In, double a12In,
                       double a20In, double a21In, double a22In,
                       double q0In,  double q1In,  double q2In,
                       double v0In,  double v1In,  double v2In, double sIn) {
        // All sixteen results go to locals first because each reads a whole row of old fields;
        // writing back during the sums would mix new values into later entries.
        double a00Out = a00*a00In + a01*a10In + a02*a20In + q0*v0In;
        double a01Out = a00*a01In + a01*a11In + a02*a21In + q0*v1In;
        double a02Out = a00*a02In + a01*a12In + a02*a22In + q0*v2In;
        double q0Out  = a00*q0In  + a01*q1In  + a02*q2In  + q0*sIn;

        double a10Out = a10*a00In + a11*a10In + a12*a20In + q1*v0In;
        double a11Out = a10*a01In + a11*a11In + a12*a21In + q1*v1In;
        double a12Out = a10*a02In + a11*a12In + a12*a22In + q1*v2In;
        double q1Out  = a10*q0In  + a11*q1In  + a12*q2In  + q1*sIn;

        double a20Out = a20*a00In + a21*a10In + a22*a20In + q2*v0In;
        double a21Out = a20*a01In + a21*a11In + a22*a21In + q2*v1In;
        double a22Out = a20*a02In + a21*a12In + a22*a22In + q2*v2In;
        double q2Out  = a20*q0In  + a21*q1In  + a22*q2In  + q2*sIn;

        double v0Out  = v0*a00In  + v1*a10In  + v2*a20In  + s*v0In;
        double v1Out  = v0*a01In  + v1*a11In  + v2*a21In  + s*v1In;
        double v2Out  = v0*a02In  + v1*a12In  + v2*a22In  + s*v2In;
        double sOut   = v0*q0In   + v1*q1In   + v2*q2In   + s*sIn;

        // concat only ORs flags in, so a step that cancels an earlier one still leaves that step's
        // flag set.
        this.type = (short)(this.type | typeIn);

        this.a00 = a00Out; /**/ this.a01 = a01Out; /**/ this.a02 = a02Out; /**/ this.q0 = q0Out;
        this.a10 = a10Out; /**/ this.a11 = a11Out; /**/ this.a12 = a12Out; /**/ this.q1 = q1Out;
        this.a20 = a20Out; /**/ this.a21 = a21Out; /**/ this.a22 = a22Out; /**/ this.q2 = q2Out;
        this.v0  = v0Out;  /**/ this.v1  = v1Out;  /**/ this.v2  = v2Out;  /**/ this.s  = sOut;
    }

    /**
     * Changes to a frame with origin newOrigin, z axis newZ and x axis newX: newOrigin maps to (0,
     * 0, 0) and, for orthonormal axes, newOrigin + newX maps to (1, 0, 0).
     */
    public void addCoordinateTransformation (Vec3d newOrigin, Vec3d newZ, Vec3d newX) {
        this.addTranslationInverse(newOrigin);
        this.addZXAlignment(newZ, newX);
    }

    /**
     * Each output coordinate is the input dotted with localX, localY or localZ, expressing it in
     * that frame; localY comes from the cross product of localZ and localX, so the two given axes
     * must be perpendicular unit vectors for this to be a rotation.
     */
    public void addZXAlignment(Vec3d localZ, Vec3d localX) {
        Vec3d localY = new Vec3d(localZ);
        localY.cross(localX);

        this.concat(TYPE_ROTATION,
                    localX.x, localY.x, localZ.x,
                    localX.y, localY.y, localZ.y,
                    localX.z, localY.z, localZ.z,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    public void addZAlignment(Vec3d localZ) {
        // ortho() on a copy of localZ supplies the x axis, so the frame depends only on localZ;
        // addZAlignmentInverse repeats the same step so the pair undoes each other.
        Vec3d localX = new Vec3d(localZ);
        localX.ortho();
        this.addZXAlignment(localZ, localX);
    }

    /**
     * Uses the transpose of the addZXAlignment matrix, mapping local coordinates back as x0*localX
     * + x1*localY + x2*localZ; for an orthonormal frame the transpose is the inverse.
     */
    public void addZXAlignmentInverse(Vec3d localZ, Vec3d localX) {
        Vec3d localY = new Vec3d(localZ);
        localY.cross(localX);

        this.concat(TYPE_ROTATION,
                    localX.x, localX.y, localX.z,
                    localY.x, localY.y, localY.z,
                    localZ.x, localZ.y, localZ.z,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    public void addZAlignmentInverse(Vec3d localZ) {
        Vec3d localX = new Vec3d(localZ);
        localX.ortho();
        this.addZXAlignmentInverse(localZ, localX);
    }

    /**
     * Stores 1/scaleFactor in s instead of scaling the 3x3 block, so the later division by w
     * multiplies by scaleFactor; a factor of 4 gives s = 0.25.
     */
    public void addUniformScale(double scaleFactor) {
        this.concat(TYPE_UNIFORM_SCALE,
                    1, 0, 0,
                    0, 1, 0,
                    0, 0, 1,
                    0, 0, 0,
                    0, 0, 0, 1/scaleFactor);
    }

    /**
     * Sets s to scaleFactor, so the division shrinks by the factor addUniformScale grows.
     */
    public void addUniformScaleInverse(double scaleFactor) {
        this.concat(TYPE_UNIFORM_SCALE,
                    1, 0, 0,
                    0, 1, 0,
                    0, 0, 1,
                    0, 0, 0,
                    0, 0, 0, scaleFactor);
    }

    /**
     * Moves spaceOrigin to the origin and back so it stays fixed under the scale.
     */
    public void addUniformScale(Vec3d spaceOrigin, double scaleFactor) {
        this.addTranslationInverse(spaceOrigin);
        this.addUniformScale(scaleFactor);
        this.addTranslation(spaceOrigin);
    }

    /**
     * Rotates about axisPt so that axisDir ends up along newDir: the first alignment maps axisDir
     * onto z and the inverse alignment maps z onto newDir.
     */
    public void addAxisAlignment     (Vec3d axisPt, Vec3d axisDir, Vec3d newDir) {
        this.addTranslationInverse(axisPt);
        this.addZAlignment(axisDir);
        this.addZAlignmentInverse(newDir);
        this.addTranslation(axisPt);
    }

    public void invert                  () {
    }

    /**
     * Puts t in the last row, which transformPosition adds after the 3x3 product.
     */
    public void addTranslation(Vec3d t) {
        this.concat(TYPE_TRANSLATION,
                    1, 0, 0,
                    0, 1, 0,
                    0, 0, 1,
                    0, 0, 0,
                    t.x, t.y, t.z, 1);
    }

    public void addTranslationInverse(Vec3d t) {
        this.concat(TYPE_TRANSLATION,
                    1, 0, 0,
                    0, 1, 0,
                    0, 0, 1,
                    0, 0, 0,
                    -t.x, -t.y, -t.z, 1);
    }

    /**
     * Negates z only: (1, 2, 3) becomes (1, 2, -3).
     */
    public void addReflection  () {
        this.concat(TYPE_REFLECTION,
                    1, 0, 0,
                    0, 1, 0,
                    0, 0, -1,
                    0, 0, 0,
                    0, 0,  0, 1);
    }

    /**
     * Mirrors across the plane through planePt with normal planeNormal by making the normal the z
     * axis, flipping z, then undoing the alignment and translation in reverse order.
     */
    public void addReflection  (Vec3d planePt, Vec3d planeNormal) {
        this.addTranslationInverse(planePt);
        this.addZAlignment(planeNormal);
        this.addReflection();
        this.addZAlignmentInverse(planeNormal);
        this.addTranslation(planePt);
    }


    /**
     * Writes the column-major layout that setTransposed reads. When PART_SCALE is set and s is not
     * 0, every entry is divided by s so that column[15] becomes 1, for example s = 0.5 doubles
     * the others. A perspective's s of 0 is left as it is.
     */
    public short getOpenGL(double[] column) {
        column[0] = a00; column[4] = a01; column[8]  = a02; column[12] = q0;
        column[1] = a10; column[5] = a11; column[9]  = a12; column[13] = q1;
        column[2] = a20; column[6] = a21; column[10] = a22; column[14] = q2;
        column[3] = v0;  column[7] = v1;  column[11] = v2;  column[15] = s;

        if (this.hasA(PART_SCALE) && s != 0) {
            for (int i = 0; i < 15; i++) column[i] /= s;
            column[15] = 1;
        }
        return type;
    }

    /**
     * Writes the fields row by row, the layout set(short, double[]) and the two-argument
     * constructor read, and returns the type flags; column needs at least 16 entries.
     */
    public short get(double[] column) {
        column[0] = a00; column[1] = a01; column[2] = a02; column[3] = q0;
        column[4] = a10; column[5] = a11; column[6] = a12; column[7] = q1;
        column[8] = a20; column[9] = a21; column[10] = a22; column[11] = q2;
        column[12] = v0; column[13] = v1; column[14] = v2; column[15] = s;
        return type;
    }

    /**
     * As in setTransposed, the type is taken as given rather than ORed in.
     */
    public void set(short typeIn, double[] src) {
        type = typeIn;

        a00 = src[0];  /**/ a01 = src[1];  /**/ a02 = src[2];  /**/ q0 = src[3];
        a10 = src[4];  /**/ a11 = src[5];  /**/ a12 = src[6];  /**/ q1 = src[7];
        a20 = src[8];  /**/ a21 = src[9];  /**/ a22 = src[10]; /**/ q2 = src[11];
        v0  = src[12]; /**/ v1  = src[13]; /**/ v2  = src[14]; /**/ s  = src[15];
    }

    public void set(Tfm3d t) {
        type = t.type;
        a00 = t.a00; /**/ a01 = t.a01; /**/ a02 = t.a02; /**/ q0 = t.q0;
        a10 = t.a10; /**/ a11 = t.a11; /**/ a12 = t.a12; /**/ q1 = t.q1;
        a20 = t.a20; /**/ a21 = t.a21; /**/ a22 = t.a22; /**/ q2 = t.q2;
        v0  = t.v0;  /**/ v1  = t.v1;  /**/ v2  = t.v2;  /**/ s  = t.s;
    }

    public void setIdentity() {
        type = TYPE_IDENTITY;
        a00 = 1; /**/ a01 = 0; /**/ a02 = 0; /**/ q0 = 0;
        a10 = 0; /**/ a11 = 1; /**/ a12 = 0; /**/ q1 = 0;
        a20 = 0; /**/ a21 = 0; /**/ a22 = 1; /**/ q2 = 0;
        v0  = 0; /**/ v1  = 0; /**/ v2  = 0; /**/ s  = 1;
    }

    /**
     * Treats srcDst as packed x, y, z triples; length/3 rounds down, so with length 7 two points
     * are transformed and the last value is untouched. Each triple is widened to double, passed
     * through transformPosition with one reused vector, and narrowed back to float.
     */
    public void transformPositions(float[] srcDst) {
        Vec3d temp = new Vec3d();
        int number = srcDst.length/3;
        for (int i = 0; i < number; i++) {
            int x = 3*i;
            temp.x = srcDst[x];
            temp.y = srcDst[x + 1];
            temp.z = srcDst[x + 2];
            this.transformPosition(temp);
            srcDst[x]     = (float)temp.x;
            srcDst[x + 1] = (float)temp.y;
            srcDst[x + 2] = (float)temp.z;
        }
    }

    /**
     * Prints the four stored rows, the last being the translation and s.
     */
    public String toString() {
        return "(" + a00 + ", " + a01 + ", " + a02 + ", " +  q0 + ")\n" +
               "(" + a10 + ", " + a11 + ", " + a12 + ", " +  q1 + ")\n" +
               "(" + a20 + ", " + a21 + ", " + a22 + ", " +  q2 + ")\n" +
               "(" + v0  + ", " + v1  +  ", " + v2  + ", " +  s  + ")";
    }

    /**
     * Turns from +x toward +y for positive angles, since x' = x*cos - y*sin and y' = x*sin +
     * y*cos; with 90 degrees (1, 0, 0) goes to (0, 1, 0).
     */
    public void addZRotation (double sinAngle, double cosAngle) {
        this.concat(TYPE_ROTATION,
                     cosAngle, sinAngle, 0,
                    -sinAngle, cosAngle, 0,
                    0, 0, 1,
                    0, 0, 0,
                    0, 0, 0, 1);
    }

    public void addZRotation (double angle) {
        this.addZRotation(Math.sin(angle), Math.cos(angle));
    }

    /**
     * Starts as the identity, with s = 1 so that any division by w leaves points unchanged.
     */
    public Tfm3d() {
        super(TYPE_IDENTITY);

        a00 = 1; /**/ a01 = 0; /**/ a02 = 0; /**/ q0 = 0;
        a10 = 0; /**/ a11 = 1; /**/ a12 = 0; /**/ q1 = 0;
        a20 = 0; /**/ a21 = 0; /**/ a22 = 1; /**/ q2 = 0;
        v0  = 0; /**/ v1  = 0; /**/ v2  = 0; /**/ s  = 1;
    }

    /**
     * Reads matrix row by row as get writes it; the type is passed through unchecked.
     */
    public Tfm3d(short type, double[] matrix) {
        super(type);

        a00 = matrix[0];  /**/ a01 = matrix[1];  /**/ a02 = matrix[2];  /**/ q0 = matrix[3];
        a10 = matrix[4];  /**/ a11 = matrix[5];  /**/ a12 = matrix[6];  /**/ q1 = matrix[7];
        a20 = matrix[8];  /**/ a21 = matrix[9];  /**/ a22 = matrix[10]; /**/ q2 = matrix[11];
        v0  = matrix[12]; /**/ v1  = matrix[13]; /**/ v2  = matrix[14]; /**/ s  = matrix[15];
    }

    public Tfm3d(Tfm3d t) {
        super(t.type);

        a00 = t.a00; /**/ a01 = t.a01; /**/ a02 = t.a02; /**/ q0 = t.q0;
        a10 = t.a10; /**/ a11 = t.a11; /**/ a12 = t.a12; /**/ q1 = t.q1;
        a20 = t.a20; /**/ a21 = t.a21; /**/ a22 = t.a22; /**/ q2 = t.q2;
        v0  = t.v0;  /**/ v1  = t.v1;  /**/ v2  = t.v2;  /**/ s  = t.s;
    }

    public Tfm3d duplicate() {
        return new Tfm3d(this);
    }
}
