package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.math.Vec3d;

/**
* A camera used to project a 3D scene into a 2D viewport.
* <p>
* There are two types of projections supported, orthographic and perspective.
* The projection in use is selected by the type field, which holds either
* TYPE_ORTHOGRAPHIC or TYPE_PERSPECTIVE.
* </p>
*/
public final class GFrustum
{
    /**
     * Only these two codes are recognised; any other type value makes both isOrthographic and
     * isPerspective return false.
     */
    public static final int TYPE_ORTHOGRAPHIC = 0;
    public static final int TYPE_PERSPECTIVE = 1;

    public static final int DEFAULT_TYPE = TYPE_ORTHOGRAPHIC;
    /**
     * With the default eye at z 1000 looking down -z, near 900 and far 1100 put the clip planes at
     * z 100 and z -100, and focal 1000 puts the focal plane at the origin.
     */
    public static final Vec3d DEFAULT_EYE = new Vec3d(0.0, 0.0, 1000.0);
    private static final String UP_DIR_DEFAULT = "0 1 0";
    public static final Vec3d DEFAULT_DIR = new Vec3d(0.0, 0.0, -1.0);
    /**
     * Keep each string form equal to its vector constant, so that both describe the same default.
     */
    public static final String DEFAULT_DIR_STRING = "0 0 -1";
    public static final Vec3d DEFAULT_UP = new Vec3d(0.0, 1.0, 0.0);
    /**
     * Must stay in step with DEFAULT_UP.
     */
    public static final String DEFAULT_UP_STRING = "0 1 0";
    public static final double DEFAULT_ASPECT = 1.5;
    public static final double DEFAULT_HEIGHT = 200.0;
    public static final double DEFAULT_NEAR = 900.0;
    public static final double DEFAULT_FAR = 1100.0;
    public static final double DEFAULT_FOCAL = 1000.0;

    public int type;
    /**
     * This class never reassigns the vector fields; set, reset and both constructors write into
     * the objects allocated here.
     */
    public Vec3d eye = new Vec3d();
    public Vec3d dir = new Vec3d();
    public Vec3d up = new Vec3d();
    public double aspect;
    public double height;
    public double near;
    public double far;
    public double focal;


    /**
    * <p>
    * Sets the camera projection to orthographic.
    * </p>
    */
    public void setOrthographic()
    {
        type = TYPE_ORTHOGRAPHIC;
    }


    /**
    * <p>
    * Sets the projection type, eye position, viewing direction, up direction,
    * aspect, height, near, far and focal settings of this camera frustum.
    * </p>
    *
    * @param   type   projection type
    * @param   eye    camera's position
    * @param   dir    camera's viewing direction
    * @param   up     camera's upward direction
    * @param   aspect aspect of the camera's viewport
    * @param   height height of the camera's viewport
    * @param   near   camera's near distance
    * @param   far    camera's far distance
    * @param   focal  camera's focal length
    */
    public void set(
        int type,
        Vec3d eye, Vec3d dir, Vec3d up,
        double aspect, double height,
        double near, double far, double focal
        )
    {
        this.type = type;
        this.eye.set(eye);
        this.dir.set(dir);
        this.up.set(up);
        this.aspect = aspect;
        this.height = height;
        this.near = near;
        this.far = far;
        this.focal = focal;
    }


    /**
    * <p>
    * Sets data contained in this camera frustum.
    * </p>
    *
    * @param   source camera frustum used for setting up this one
    */
    public void set(GFrustum source)
    {
        // Mirrors set(int, ...) field for field; a new field has to be added here, there, to
        // reset, to both constructors and to toString.
        type = source.type;
        eye.set(source.eye);
        dir.set(source.dir);
        up.set(source.up);
        aspect = source.aspect;
        height = source.height;
        near = source.near;
        far = source.far;
        focal = source.focal;
    }


    /**
    * <p>
    * Resets the camera frustum data.
    * </p>
    */
    public void reset()
    {
        type = DEFAULT_TYPE;
        eye.set(DEFAULT_EYE);
        dir.set(DEFAULT_DIR);
        up.set(DEFAULT_UP);
        aspect = DEFAULT_ASPECT;
        height = DEFAULT_HEIGHT;
        near = DEFAULT_NEAR;
        far = DEFAULT_FAR;
        focal = DEFAULT_FOCAL;
    }


    /**
    * <p>
    * Checks if camera projection type is set to orthographic.
    * </p>
    *
    * @return  true if camera projection type is orthographic, otherwise false
    */
    public boolean isOrthographic()
    {
        // True only when type equals TYPE_ORTHOGRAPHIC exactly.
        return(type == TYPE_ORTHOGRAPHIC);
    }


    /**
    * <p>
    * Obtains a string representation of this camera frustum data.
    * </p>
    *
    * @return  string representation of this frustum data
    */
    public String toString()
    {
        // The projection type is not part of this text.
        return(new StringBuffer()
            .append("eye:    ").append(eye).append('\n')
            .append("dir:    ").append(dir).append('\n')
            .append("up:     ").append(up).append('\n')
            .append("aspect: ").append(aspect).append('\n')
            .append("height: ").append(height).append('\n')
            .append("near:   ").append(near).append('\n')
            .append("far:    ").append(far).append('\n')
            .append("focal:  ").append(focal)
            .toString());
    }


    /**
    * <p>
    * Default constructor, creates a camera frustum with default data.
    * </p>
    */
    public GFrustum()
    {
        // Field initializers run before this body, so reset writes into vectors that already
        // exist.
        reset();
    }


    /**
    * <p>
    * Constructor, creates a camera frustum with supplied data.
    * </p>
    *
    * @see     #set(int, Vec3d, Vec3d, Vec3d, double, double, double, double, double)
    */
    public GFrustum(
        int type,
        Vec3d eye, Vec3d dir, Vec3d up,
        double aspect, double height,
        double near, double far, double focal
        )
    {
        this.type = type;
        this.eye.set(eye);
        this.dir.set(dir);
        this.up.set(up);
        this.aspect = aspect;
        this.height = height;
        this.near = near;
        this.far = far;
        this.focal = focal;
    }


    /**
    * <p>
    * Copy constructor, creates a camera frustum with data from supplied source.
    * </p>
    *
    * @param   source frustum used to setup data for this one
    */
    public GFrustum(GFrustum source)
    {
        type = source.type;
        eye.set(source.eye);
        dir.set(source.dir);
        up.set(source.up);
        aspect = source.aspect;
        height = source.height;
        near = source.near;
        far = source.far;
        focal = source.focal;
    }


    /**
    * <p>
    * Checks if camera projection type is set to perspective.
    * </p>
    *
    * @return  true if camera projection type is perspective, otherwise false
    */
    public boolean isPerspective()
    {
        return(type == TYPE_PERSPECTIVE);
    }


    /**
    * <p>
    * Normalizes data in this camera frustum. The focus direction vector is
    * normalized while the up direction vector is orthonormalized with respect
    * to the normalized focus direction vector.
    * </p>
    */
    public void cleanup()
    {
        // dir is normalized first because up is then orthonormalized against it; the other order
        // would use the unnormalized direction.
        dir.normalize();
        up.orthonormalize(dir);
    }


    /**
    * <p>
    * Creates a deep copy of this camera frustum.
    * </p>
    *
    * @return  deep copy of this frustum
    */
    public GFrustum duplicate()
    {
        // The copy constructor gives the result its own vector objects, so later changes to either
        // frustum do not show in the other.
        return(new GFrustum(this));
    }


    /**
    * <p>
    * Sets the camera projection type to perspective.
    * </p>
    */
    public void setPerspective()
    {
        type = TYPE_PERSPECTIVE;
    }
}
