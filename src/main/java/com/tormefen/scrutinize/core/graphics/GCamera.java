/*
 * Holds a live viewing frustum and a saved home frustum, each with near and far clipping flags,
 * and turns screen input into camera moves. In screen coordinates, ±1 reaches the half width and
 * half height of the view at the near plane. Helpers convert those coordinates to and from world
 * points, rays and pick distances. Zoom, fit, point and rotate operations change the live frustum
 * in place. A perspective height holds the full view angle, while an orthographic height is a
 * length. computeX, computeTarget and the viewing-transform methods return per-camera vectors that
 * the next call overwrites, so callers must copy any they keep.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.math.Box2d;
import com.tormefen.scrutinize.core.math.Box3d;
import com.tormefen.scrutinize.core.math.Ray3d;
import com.tormefen.scrutinize.core.math.Sph3d;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.DebugListener;

public class GCamera {

    //
    // Viewing parameters:
    //

    private GFrustum frustum = new GFrustum();

    /**
     * set(GCamera) and the copy constructor copy these flags; the other set overloads force them
     * to false.
     */
    private boolean nearClippingEnabled = DEFAULT_NEAR_CLIPPING_ENABLED;
    private boolean farClippingEnabled = DEFAULT_FAR_CLIPPING_ENABLED;

    public final GFrustum getFrustum() {
        return frustum;
    }

    public final void setFarClippingEnabled(boolean flag) {
        farClippingEnabled = flag;
    }

    public final boolean isNearClippingEnabled() {
        return nearClippingEnabled;
    }

    public final boolean isFarClippingEnabled() {
        return farClippingEnabled;
    }

    public final void setNearClippingEnabled(boolean flag) {
        nearClippingEnabled = flag;
    }

    private void setNearInternal(double d) {
        if (!nearClippingEnabled) frustum.near = d;
    }

    private void setFarInternal(double d) {
        if (!farClippingEnabled) frustum.far = d;
    }


    //
    // Home view parameters:
    //

    private GFrustum homeFrustum = new GFrustum();

    private boolean homeNearClippingEnabled = DEFAULT_HOME_NEAR_CLIPPING_ENABLED;
    private boolean homeFarClippingEnabled = DEFAULT_HOME_FAR_CLIPPING_ENABLED;

    
    //
    // Defaults:
    //

    public static boolean DEFAULT_NEAR_CLIPPING_ENABLED = false;

    /**
     * These DEFAULT statics are public and mutable. Changes reach cameras constructed afterwards
     * and every later reset, but not homeReset, which always uses false.
     */
    public static boolean DEFAULT_FAR_CLIPPING_ENABLED = false;

    public static boolean DEFAULT_HOME_NEAR_CLIPPING_ENABLED = false;

    public static boolean DEFAULT_HOME_FAR_CLIPPING_ENABLED = false;


    //
    // Debug:
    //

    private static DebugListener DEBUG = null;

    /**
     * DEBUG is static, so one listener serves every camera, and only the first call creates it.
     * computeEyeForViewingTransform dereferences it, so this must run before that method is
     * called.
     */
    public void initializeDebug(BroadcastManager bm) {
        if (DEBUG == null) DEBUG = new DebugListener("GCamera",bm);
    }


    //
    // Construction:
    //

    public GCamera() {
    }

    public GCamera(int type, Vec3d eyepoint, Vec3d dir, Vec3d up, double aspect, double height, double near, double far, double focal) {
        frustum.set(type,eyepoint,dir,up,aspect,height,near,far,focal);
    }

    /**
     * Copies both the live and home frusta and flags, whereas set(GCamera) copies only the live
     * ones.
     */
    public GCamera(GCamera c) {
        frustum.set(c.frustum);
        nearClippingEnabled = c.nearClippingEnabled;
        farClippingEnabled = c.farClippingEnabled;
        homeFrustum.set(c.homeFrustum);
        homeNearClippingEnabled = c.homeNearClippingEnabled;
        homeFarClippingEnabled = c.homeFarClippingEnabled;
    }


    //
    // Copying:
    //

    public void set(GCamera c) {
        frustum.set(c.frustum);
        nearClippingEnabled = c.nearClippingEnabled;
        farClippingEnabled = c.farClippingEnabled;
    }

    public void set(int type, Vec3d eyepoint, Vec3d dir, Vec3d up, double aspect, double height, double near, double far, double focal) {
        frustum.set(type,eyepoint,dir,up,aspect,height,near,far,focal);
        nearClippingEnabled = false;
        farClippingEnabled = false;
    }

    public void set(GFrustum frustum) {
        this.frustum.set(frustum);
        nearClippingEnabled = false;
        farClippingEnabled = false;
    }

    public GCamera duplicate() {
        return new GCamera(this);
    }


    //
    // Getters:
    //

    public void prepareForViewingTransform() {
        frustum.cleanup();
    }

    public final boolean isPerspective() {
        return frustum.isPerspective();
    }

    public final boolean isOrthographic() {
        return frustum.isOrthographic();
    }

    public final Vec3d getDir() {
        return frustum.dir;
    }

    public final Vec3d getUp() {
        return frustum.up;
    }

    public final Vec3d getEye() {
        return frustum.eye;
    }

    public final double getFocal() {
        return frustum.focal;
    }

    public final double getHeight() {
        return frustum.height;
    }

    public final double getAspect() {
        return frustum.aspect;
    }

    public final void setAspect(double aspect) {
        frustum.aspect = aspect;
    }


    //
    // Miscellaneous geometry:
    //

    public final double getWidth() {
        return frustum.height * frustum.aspect;
    }

    public final double getNear() {
        return frustum.near;
    }

    public final double getFar() {
        return frustum.far;
    }

    private Vec3d xDir = new Vec3d();

    /**
     * Returns dir × up in the shared xDir buffer. With unit, perpendicular dir and up, this is the
     * unit screen-right axis.
     */
    public Vec3d computeX() {
        xDir.set(frustum.dir);
        xDir.cross(frustum.up);
        return xDir;
    }


    //
    // Targets:
    //

    private Vec3d targetPos = new Vec3d();

    /**
     * The target lies focal units along dir from the eye, e.g. eye (0,0,5), dir (0,0,-1) and focal
     * 5 give (0,0,0).
     */
    public Vec3d computeTarget() {
        targetPos.set(frustum.eye);
        targetPos.addScaled(frustum.dir,frustum.focal);
        return targetPos;
    }

    private Vec3d eyeForView = new Vec3d();

    private Vec3d targetForView = new Vec3d();

    // Camera direction is assumed normalized.
    public Vec3d computeEyeForViewingTransform() {
        if (DEBUG.isOn()) DEBUG.println(frustum.toString());
        // Orthographic views place the eye halfway between the near and far planes, e.g. near 2
        // and far 10 move it 6 along dir. Perspective views keep the real eye.
        if (frustum.isOrthographic()) {
            eyeForView.set(frustum.dir);
            eyeForView.mul(+0.5 * (frustum.far + frustum.near));
            eyeForView.add(frustum.eye);
        } else {
            eyeForView.set(frustum.eye);
        }
        return eyeForView;
    }

    /**
     * For orthographic frusta this reads eyeForView, so computeEyeForViewingTransform must be
     * called first; the target is then one unit further along dir.
     */
    public Vec3d computeTargetForViewingTransform() {
        if (frustum.isOrthographic()) {
            targetForView.set(eyeForView);
            targetForView.add(frustum.dir);
        } else {
            targetForView.set(computeTarget());
        }
        return targetForView;
    }


    //
    // Conversions between screen points and world points:
    //

    // Z value of screen point is assumed zero.

    public void screenToWorld(Vec2d screenPosIn, Vec3d worldPosOut) {
        // Maps a screen point to the near plane. Orthographic example: height 10, aspect 2 and
        // screen (1, 0.5) give eye + near·dir + 10·X + 2.5·Y. In perspective the half height
        // becomes near·tan(height/2), e.g. 1 for a right-angle view at near 1.
        Vec3d X = computeX();
        Vec3d Y = getUp();
        double h_by_2 = 0.5 * frustum.height;
        if (isPerspective()) h_by_2 = frustum.near * Math.tan(h_by_2);
        double w_by_2 = h_by_2 * frustum.aspect;
        worldPosOut.set(frustum.eye);
        worldPosOut.addScaled(frustum.dir,frustum.near);
        worldPosOut.addScaled(X,w_by_2 * screenPosIn.x);
        worldPosOut.addScaled(Y,h_by_2 * screenPosIn.y);
    }

    public void screenToWorldFocal(Vec2d screenPosIn, Vec3d worldPosOut) {
        Vec3d X = computeX();
        Vec3d Y = getUp();
        double h_by_2 = 0.5 * frustum.height;
        if (isPerspective()) h_by_2 = frustum.focal * Math.tan(h_by_2);
        double w_by_2 = h_by_2 * frustum.aspect;
        worldPosOut.set(frustum.eye);
        // As screenToWorld, but the point and the perspective offsets are taken at focal along dir
        // instead of near.
        worldPosOut.addScaled(frustum.dir,frustum.focal);
        worldPosOut.addScaled(X,w_by_2 * screenPosIn.x);
        worldPosOut.addScaled(Y,h_by_2 * screenPosIn.y);
    }

    /**
     * Reverses screenToWorld. The offset from the eye is projected onto X and up and divided by
     * the half extents. In perspective it is then scaled by near over the depth along dir, so a
     * point twice as deep as the near plane lands half as far from the centre. Zero depth gives
     * infinite or NaN coordinates.
     */
    public void worldToScreen(Vec3d worldPosIn, Vec2d screenPosOut) {
        Vec3d X = computeX();
        Vec3d Y = getUp();
        double h_by_2 = 0.5 * frustum.height;
        if (isPerspective()) h_by_2 = frustum.near * Math.tan(h_by_2);
        double w_by_2 = h_by_2 * frustum.aspect;
        Vec3d delta = new Vec3d();
        delta.set(worldPosIn);
        delta.sub(frustum.eye);
        double x = delta.dot(X); // Ignore z.
        double y = delta.dot(Y); // Ignore z.
        screenPosOut.set(x/w_by_2,y/h_by_2); // Leaves out the z screen value.
        if (isPerspective()) {
            double d = delta.dot(frustum.dir);
            screenPosOut.mul(frustum.near / d);
        }
    }

    /**
     * The ray starts on the near plane. Orthographic rays run along dir; perspective rays run from
     * the eye through that point, normalized.
     */
    public void screenToWorldRay(Vec2d screenPos, Ray3d ray) {
        screenToWorld(screenPos,ray.pos);
        if (isOrthographic()) {
            ray.dir.set(frustum.dir);
        } else {
            ray.dir.set(ray.pos);
            ray.dir.sub(frustum.eye);
            ray.dir.normalize();
        }
    }

    /**
     * Besides filling the ray, returns h converted from screen units to a world length at the near
     * plane, e.g. h 0.02 with orthographic height 10 gives 0.1.
     */
    public double screenToWorldPickShape(Vec2d screenPos, double h, Ray3d ray) {
        // Compute the ray:
        screenToWorldRay(screenPos,ray);
        // Compute the desired distance:
        double h_by_2 = 0.5 * frustum.height;
        if (isPerspective()) h_by_2 = frustum.near * Math.tan(h_by_2);
        return h * h_by_2;
    }


    //
    // Viewing ops (except scaling):
    //

    public void zeroZ() {
    }

    /**
     * Orthographic only: the eye shifts by target times half the width and half the height, so
     * target (1,0) brings the right screen edge to the centre.
     */
    public void centre(Vec2d target) {
        if (isOrthographic()) {
            Vec3d delta_x = new Vec3d(computeX());
            delta_x.mul(0.5 * target.x * getWidth());
            Vec3d delta_y = new Vec3d(getUp());
            delta_y.mul(0.5 * target.y * getHeight());
            frustum.eye.add(delta_x);
            frustum.eye.add(delta_y);
        }
    }

    /**
     * Centres on the window midpoint, then zooms by the inverse of the larger half extent, e.g. x
     * -0.5..0.5 and y -0.25..0.25 give 0.5 and then scale(2). Windows with both half extents at or
     * below 0.0001 are only centred.
     */
    public void window(Box2d wind) {
        double left = wind.xlo;
        double right = wind.xhi;
        double bottom = wind.ylo;
        double top = wind.yhi;
        Vec2d cen = new Vec2d((left+right)/2,(bottom+top)/2);
        centre(cen);
        double new_to_old_h = 0.5 * (top-bottom);
        double new_to_old_w = 0.5 * (right-left);
        double new_to_old = (new_to_old_h > new_to_old_w) ? new_to_old_h : new_to_old_w;
        if (new_to_old > 0.0001) scale(1.0/new_to_old);
    }

    /**
     * A factor above 1 zooms in. A perspective height divides the tangent of its half angle, e.g.
     * a right angle with factor 2 becomes 2·atan(0.5), about 0.93 radians.
     */
    public void scale(double factor) {
        if (frustum.isOrthographic()) {
            frustum.height /= factor;
        } else {
            frustum.height = 2.0 * Math.atan2(Math.tan(frustum.height/2.0),factor);
        }        
    }

    public void fitXY(Sph3d sph) {

        // A negative radius leaves the camera unchanged.
        if (sph.rad < 0) return;

        // Ensure we are far enough from sphere:
        double min_dist = 3.0 * sph.rad;
        // The eye moves back by delta while near, far and focal each grow by delta. This keeps the
        // target and the clip planes at the same world positions and puts the target at least
        // three radii away.
        if (frustum.focal < min_dist) {
            double delta = min_dist - frustum.focal;
            frustum.eye.subScaled(frustum.dir,delta);
            frustum.near += delta;
            frustum.far += delta;
            frustum.focal += delta;
        }

        // Point at and resize so sphere barely fits in from all x sides:
        pointAt(sph.cen);
        double new_h = 2.0 * sph.rad;
        double new_w = new_h;
        // Picks the height so that the diameter fits the shorter screen side: aspect 2 keeps the
        // height at the diameter, while aspect 0.5 doubles it so the width equals the diameter.
        double new_to_old_h = new_h / frustum.height;
        double new_to_old_w = new_w / (frustum.height * frustum.aspect);
        frustum.height = (new_to_old_h > new_to_old_w) ? new_h : new_w / frustum.aspect;
        // A perspective height is the view angle that spans that length at the focal distance.
        if (isPerspective()) frustum.height = 2.0 * Math.atan2(0.5 * frustum.height, frustum.focal);

    }

    public void fitZ(Sph3d sph) {

        if (sph.rad < 0) return;

        // Find distance from target to sphere and use it to set clipping planes:
        Vec3d targetPos = computeTarget();
        Vec3d radial = new Vec3d();
        radial.set(sph.cen);
        radial.sub(targetPos);
        // Near and far sit one radius on either side of focal, where radius is the
        // target-to-centre distance plus the sphere radius. Example: focal 10, centre 2 from the
        // target and radius 3 give near 5 and far 15; near is clamped at 0.
        double radius = radial.mag() + sph.rad;
        frustum.near = frustum.focal - radius;
        if (frustum.near < 0) frustum.near = 0;
        frustum.far = frustum.focal + radius;

    }

    public void pointAt(Vec3d target) {
        // Orthographic only: the eye translates so the target lands on the given point.
        if (isOrthographic()) {
            Vec3d old_target = computeTarget();
            Vec3d delta_target = new Vec3d();
            delta_target.set(target);
            delta_target.sub(old_target);
            frustum.eye.add(delta_target);
        }
    }

    public void orientate(Vec3d newUpDir) {
        frustum.up.set(newUpDir);
        frustum.cleanup();
    }

    public void viewFrom(Vec3d newDir) {
        // Normalizes the caller's vector in place. One alignment transform, built at the current
        // target, moves eye, dir and up together so they stay consistent.
        newDir.normalize();
        Vec3d target_pos = computeTarget();
        tfmLocal.setIdentity();
        tfmLocal.addAxisAlignment(target_pos,frustum.dir,newDir);
        tfmLocal.transformPosition(frustum.eye);
        tfmLocal.transformDirection(frustum.dir);
        tfmLocal.transformDirection(frustum.up);
    }

    public void dolly(Vec3d delta, Vec3d worldUp) {
    }

    public void rotateAboutTargetPos(Vec3d axisDir, double angle) {
        // Eye, dir and up all go through one rotation built at the current target, keeping the
        // frame consistent.
        Vec3d target_pos = computeTarget();
        tfmLocal.setIdentity();
        tfmLocal.addRotation(target_pos,axisDir,angle);
        tfmLocal.transformPosition(frustum.eye);
        tfmLocal.transformDirection(frustum.dir);
        tfmLocal.transformDirection(frustum.up);
    }

    public void rotateAboutEyepoint(Vec3d axisDir, double angle) {
    }


    //
    // Reseting:
    //

    public void setHome() {
        homeFrustum.set(frustum);
        homeNearClippingEnabled = nearClippingEnabled;
        homeFarClippingEnabled = farClippingEnabled;
    }

    public void setToHome() {
        frustum.set(homeFrustum);
        nearClippingEnabled = homeNearClippingEnabled;
        farClippingEnabled = homeFarClippingEnabled;
    }

    public void reset() {
        frustum.reset();
        nearClippingEnabled = DEFAULT_NEAR_CLIPPING_ENABLED;
        farClippingEnabled = DEFAULT_FAR_CLIPPING_ENABLED;
        homeFrustum.reset();
        homeNearClippingEnabled = DEFAULT_HOME_NEAR_CLIPPING_ENABLED;
        homeFarClippingEnabled = DEFAULT_HOME_FAR_CLIPPING_ENABLED;
    }

    /**
     * Clears only the home state, setting its flags to false regardless of the DEFAULT_HOME
     * statics.
     */
    public void homeReset() {
        homeFrustum.reset();
        homeNearClippingEnabled = false;
        homeFarClippingEnabled = false;
    }


    //
    // Home ops:
    //

    public void homeViewFrom(Vec3d newDir) {
        newDir.normalize();
        // Works like viewFrom but on the home frustum; the target is computed locally because
        // computeTarget reads the live frustum.
        GFrustum frustum = homeFrustum;
        Vec3d target_pos = new Vec3d();
        target_pos.set(frustum.eye);
        target_pos.addScaled(frustum.dir,frustum.focal);
        tfmLocal.setIdentity();
        tfmLocal.addAxisAlignment(target_pos,frustum.dir,newDir);
        tfmLocal.transformPosition(frustum.eye);
        tfmLocal.transformDirection(frustum.dir);
        tfmLocal.transformDirection(frustum.up);
    }

    public void homeOrientate(Vec3d newUpDir) {
        GFrustum frustum = homeFrustum;
        frustum.up.set(newUpDir);
        frustum.cleanup();
    }


    //
    // Bigger ops:
    //

    public void growZ(Box3d box) {
    }

    public void growZ(Vec3d pos) {
    }

    private Tfm3d tfmLocal = new Tfm3d();

    public void toggleType() {
    }

}
