/*
 * Checks picking a point or a segment with a ray and a pick radius, a Tfm3d rotation, and how a
 * GCamera rebuilds its frame when its up or view direction changes, all against hand-worked
 * numbers. The shared ray starts at (0,0,10) and points along negative z, so in these cases a hit
 * depends on the offset from the z axis.
 */
package com.tormefen.scrutinize.core.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GFrustum;

import org.junit.Test;

public class PickAndFrameTest {
  private static final double EPS = 1e-9;

  private static void assertVec(double x, double y, double z, Vec3d v) {
    assertEquals(x, v.x, EPS);
    assertEquals(y, v.y, EPS);
    assertEquals(z, v.z, EPS);
  }

  private final Ray3d ray = new Ray3d(new Vec3d(0, 0, 10), new Vec3d(0, 0, -1));

  @Test
  public void pointIsPickedWithinTheRadiusOnly() {
    Vec3d pos = new Vec3d(9, 9, 9);
    // (0.5,0,3) lies exactly 0.5 from the ray, equal to the radius, and is not picked; on a miss
    // pos keeps its old value.
    assertFalse(new Vec3d(0.5, 0, 3).intersectWithRay(ray, 0.5, pos));
    assertVec(9, 9, 9, pos);
    // (0.3,0.3,3) lies sqrt(0.18), about 0.424, from the ray, inside 0.5, so it is picked and pos
    // receives it.
    assertTrue(new Vec3d(0.3, 0.3, 3).intersectWithRay(ray, 0.5, pos));
    assertVec(0.3, 0.3, 3, pos);
  }

  @Test
  public void segmentIsPickedAtItsPointNearestTheRay() {
    Vec3d pos = new Vec3d();
    assertTrue(new Seg3d(new Vec3d(-1, 0.2, 0), new Vec3d(1, 0.2, 0)).intersectWithRay(ray, 0.5, pos));
    assertVec(0, 0.2, 0, pos);
    // The nearest point beyond an end is the end itself.
    assertFalse(new Seg3d(new Vec3d(1, 0, 0), new Vec3d(3, 0, 0)).intersectWithRay(ray, 0.5, pos));
  }

  @Test
  public void rotationsAreRightHandedAndKeepTheirAxis() {
    Tfm3d tm = new Tfm3d();
    tm.addRotation(new Vec3d(0, 0, 1), Math.PI / 2);
    Vec3d p = new Vec3d(1, 0, 0);
    tm.transformPosition(p);
    assertVec(0, 1, 0, p);

    Vec3d axis = new Vec3d(1, 2, 3);
    axis.normalize();
    tm = new Tfm3d();
    tm.addRotation(axis, 1.0);
    Vec3d onAxis = new Vec3d(2, 4, 6);
    tm.transformPosition(onAxis);
    assertVec(2, 4, 6, onAxis);
  }

  @Test
  public void cameraFrameFollowsViewAndUpDirections() {
    GCamera camera = new GCamera(GFrustum.TYPE_ORTHOGRAPHIC, new Vec3d(0, 0, 10),
        new Vec3d(0, 0, -1), new Vec3d(0, 1, 0), 1, 2, 1, 20, 10);
    // The expected (1,0,0) equals the view direction (0,0,-1) crossed with up (0,1,0).
    assertVec(1, 0, 0, camera.computeX());

    // Up is made perpendicular to the view direction.
    camera.orientate(new Vec3d(1, 1, 1));
    // Taking the part along (0,0,-1) out of (1,1,1) leaves (1,1,0), which normalizes to the
    // expected value.
    assertVec(Math.sqrt(0.5), Math.sqrt(0.5), 0, camera.getUp());

    // Viewing from another direction turns the eye about the target.
    camera.viewFrom(new Vec3d(-1, 0, 0));
    assertVec(-1, 0, 0, camera.getDir());
    // The eye stays 10 from the origin, as (0,0,10) was, but now lies opposite the new view
    // direction.
    assertVec(10, 0, 0, camera.getEye());
    assertEquals(0, camera.getUp().dot(camera.getDir()), EPS);
  }
}
