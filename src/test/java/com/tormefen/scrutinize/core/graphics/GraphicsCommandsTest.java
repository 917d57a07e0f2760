/*
 * Drives the graphics commands through one Session shared by every test, typing them as a user
 * would and checking the resulting nodes, Java 3D shapes, camera and screen pixels. A listener
 * gathers each Properties shown on "%properties" into shown, in arrival order. After each test,
 * clear returns to the start command and deletes every node; tests that change the home end with
 * $resetHome.
 */
package com.tormefen.scrutinize.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tormefen.scrutinize.Session;
import com.tormefen.scrutinize.core.graphics.j3d.common.J3dPrimData;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.PropertiesEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.media.j3d.Shape3D;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GraphicsCommandsTest {
  private static final double EPS = 1e-6;
  private static Session s;
  /**
   * Filled by the listener below; other event types on the same key are skipped.
   */
  private static final List<Properties> shown = new ArrayList<>();

  @BeforeClass
  public static void start() {
    s = new Session();
    s.universe.getBroadcastManager().addListener("%properties", e -> {
      if (e instanceof PropertiesEvent) shown.add(((PropertiesEvent) e).getProperties());
    });
  }

  @AfterClass
  public static void stop() {
    s.close();
  }

  @After
  public void clear() {
    // Every test then begins as the Session did, with the start command active and an empty scene.
    s.send("$start");
    s.send("$deleteAll");
  }

  private static Shape3D shape(String pathname, int prim) {
    // Goes from the leaf's primitive to its Java 3D Shape3D; the node must be a GLeaf.
    return (Shape3D) ((GLeaf) s.node(pathname)).getPrims()[prim].getGGEntity();
  }

  private static boolean hilited(String pathname) {
    // Treats a non-null savedAppearance on the first primitive's user data as hilited.
    return ((J3dPrimData) shape(pathname, 0).getUserData()).savedAppearance != null;
  }

  private static Vec3d placed(String pathname, double x, double y, double z) {
    Vec3d p = new Vec3d(x, y, z);
    // Maps a point given in the node's frame through its path's transform to world coordinates.
    s.scene().getGPath(pathname).getTransform().transformPosition(p);
    return p;
  }

  private static void assertVec(double x, double y, double z, Vec3d v) {
    assertEquals(x, v.x, EPS);
    assertEquals(y, v.y, EPS);
    assertEquals(z, v.z, EPS);
  }

  @Test
  public void eachBuilderAddsItsNodeUnderItsParent() {
    // A parent path, when given, comes before the quoted name=value properties; a lone ';' ends a
    // command that takes no coordinates.
    s.send("$ggroup \"name=g\" ;");
    s.send("$ggroup /g \"name=h\" ;");
    s.send("$gpoint /g/h \"name=a\" 1 2 3");
    s.send("$gline /g \"name=b\" 0 0 0 1 1 0");
    s.send("$gpolyline \"name=c\" 0 0 0 1 0 0 1 1 0 ;");
    s.send("$gpointArray \"name=d\" 0 0 0 1 0 0 ;");
    s.send("$glineArray \"name=e\" 0 0 0 1 0 0 0 1 0 1 1 0 ;");
    // Five points, then the counts 3 and 2, which add up to those five.
    s.send("$gpolylineArray \"name=f\" 0 0 0 1 0 0 1 1 0 0 1 0 0 2 0 ; 3 2 ;");
    s.send("$gquadArray \"name=q\" 0 0 0 1 0 0 1 1 0 0 1 0 ;");
    s.send("$gmesh \"name=m\" 0 0 0 1 0 0 0 1 0 ; ; 0 1 2 ;");
    s.send("$garrowhead \"name=ah\" ;");
    s.send("$garrow \"name=ar\" ;");
    s.send("$gaxes \"name=ax\" ;");

    assertTrue(s.node("/g") instanceof GGroup);
    assertTrue(((GLeaf) s.node("/g/h/a")).getPrims()[0] instanceof GPoint);
    assertTrue(((GLeaf) s.node("/g/b")).getPrims()[0] instanceof GLine);
    assertTrue(((GLeaf) s.node("/c")).getPrims()[0] instanceof GPolyline);
    assertTrue(((GLeaf) s.node("/d")).getPrims()[0] instanceof GPointArray);
    assertTrue(((GLeaf) s.node("/e")).getPrims()[0] instanceof GLineArray);
    assertTrue(((GLeaf) s.node("/f")).getPrims()[0] instanceof GPolylineArray);
    assertTrue(((GLeaf) s.node("/q")).getPrims()[0] instanceof GQuadArray);
    assertTrue(((GLeaf) s.node("/m")).getPrims()[0] instanceof GMesh);
    // Two primitives for an arrowhead and three for an arrow, as Data has a cone and base, and a
    // shaft, cone and base.
    assertEquals(2, ((GLeaf) s.node("/ah")).getPrims().length);
    assertEquals(3, ((GLeaf) s.node("/ar")).getPrims().length);
    assertEquals(3, ((GGroup) s.node("/ax")).getNumChildren());
    // Each builder shows its node's properties once, so b, with nine builders after it, is tenth
    // from the end.
    assertEquals("b", shown.get(shown.size() - 10).getProperty("name"));
  }

  @Test
  public void setPropertyChangesANodeOrTheScene() {
    s.send("$gline \"name=b\" 0 0 0 1 1 0");
    s.send("$setProperty /b \"size=4\"");
    assertEquals(4f, shape("/b", 0).getAppearance().getLineAttributes().getLineWidth(), 0);
    s.send("$setProperty /b \"name=c\"");
    // Renaming moves the node to the path of its new name.
    assertNotNull(s.node("/c"));

    // A scene property stays set, and no undo follows it.
    s.send("$setProperty \"isAxesEnabled=false\"");
    assertFalse(s.scene().isAxesEnabled());
    assertEquals("false", s.scene().getProperty("isAxesEnabled"));
    s.send("$deleteAll");
    // Sets the axes back on for the tests that follow in the shared session.
    s.send("$setProperty \"isAxesEnabled=true\"");
    assertTrue(s.scene().isAxesEnabled());
  }

  @Test
  public void moveRotateScaleAndTransformPlaceTheNode() {
    s.send("$gpoint \"name=p\" 1 0 0");
    s.send("$move /p 1 2 3");
    // Move shifts (1,0,0) by (1,2,3) to (2,2,3).
    assertVec(2, 2, 3, placed("/p", 1, 0, 0));
    s.send("$rotate /p 0 0 0 0 0 1 90");
    // A 90 degree turn about the Z axis through the origin takes (2,2,3) to (-2,2,3); each command
    // adds to the transform already there.
    assertVec(-2, 2, 3, placed("/p", 1, 0, 0));
    s.send("$scale /p 0 0 0 2");
    // Scaling by 2 about the origin gives (-4,4,6).
    assertVec(-4, 4, 6, placed("/p", 1, 0, 0));
    s.send("$transform /p 1 0 0 0 0 1 0 0 0 0 1 0 1 1 1 1");
    // The last four numbers carry a shift of (1,1,1), taking (-4,4,6) to (-3,5,7).
    assertVec(-3, 5, 7, placed("/p", 1, 0, 0));
  }

  @Test
  public void deleteTheSelectionANamedNodeOrAll() {
    s.send("$gpoint \"name=p\" 1 0 0");
    s.send("$gpoint \"name=q\" 2 0 0");
    s.send("$gpoint \"name=r\" 3 0 0");
    // A typed select in the form DrawlistTree sends, so $delete has a selection to remove.
    s.send("\"select /p false 0 0 0\"");
    s.send("$delete");
    assertNull(s.node("/p"));
    s.send("$deleteNode /q");
    assertNull(s.node("/q"));
    assertNotNull(s.node("/r"));
    s.send("$deleteAll");
    assertEquals(0, s.scene().getAssRoot().getNumChildren());
  }

  @Test
  public void hilitesReachTheLeavesOfAGroupAndStay() {
    s.send("$ggroup \"name=g\" ;");
    s.send("$gpoint /g \"name=a\" 1 0 0");
    s.send("$gline /g \"name=b\" 0 0 0 1 1 0");
    s.send("$hiliteNode /g");
    assertTrue(hilited("/g/a"));
    assertTrue(hilited("/g/b"));
    s.send("$unhiliteNode /g/a");
    assertFalse(hilited("/g/a"));
    assertTrue(hilited("/g/b"));
    s.send("$unhiliteAll");
    assertFalse(hilited("/g/b"));
  }

  @Test
  public void dumpPrintsTheSelectedNode() {
    s.send("$gline \"name=b\" 0 0 0 7 8 9");
    s.send("\"select /b false 0 0 0\"");
    s.printed.clear();
    s.send("$dump");
    // printed was cleared just before, so the first line is the dump's, holding the end coordinate
    // 9.
    assertTrue(s.printed.get(0).contains("9.0"));
  }

  @Test
  public void relinkGivesPrimitivesTheirGraphicsBack() {
    s.send("$gline \"name=b\" 0 0 0 1 1 0");
    GPrimitive prim = ((GLeaf) s.node("/b")).getPrims()[0];
    // Lost and relinked before the view paints again.
    Session.onEventThread(() -> {
      prim.setGGEntity(null);
      s.send("$relink");
    });
    assertNotNull(prim.getGGEntity());
  }

  @Test
  public void undoAndRedoADrawing() {
    s.send("$gline \"name=b\" 0 0 0 1 1 0");
    s.send("$undo");
    // Undo removes the whole line; redo brings it back under the same path.
    assertNull(s.node("/b"));
    s.send("$redo");
    assertNotNull(s.node("/b"));
  }

  @Test
  public void fitZoomAndViewHistory() {
    s.send("$gline \"name=b\" 100 100 0 102 100 0");
    s.send("$fit");
    GCamera camera = s.view().getCamera();
    // Fit aims at the line's midpoint, (101,100,0), and zoom 2 then halves the height.
    assertVec(101, 100, 0, camera.computeTarget());
    double height = camera.getHeight();
    s.send("$zoom 2");
    assertEquals(height / 2, s.view().getCamera().getHeight(), EPS);
    s.send("$previousView");
    // previousView and nextView step back and forth through the view history.
    assertEquals(height, s.view().getCamera().getHeight(), EPS);
    s.send("$nextView");
    assertEquals(height / 2, s.view().getCamera().getHeight(), EPS);

    // A zoom window quit mid-drag adds no view to the history, even after a change made outside
    // one.
    s.send("$home");
    height = s.view().getCamera().getHeight();
    s.send("$zoom 2");
    // This home change is the change made outside a zoom window.
    s.send("$setHomeDir 1 0 0");
    s.send("$zoomWindow");
    s.mouse("button1Down", 100, 100);
    s.mouse("drag", 120, 120);
    // $start quits the zoom window with the button still down.
    s.send("$start");
    s.send("$previousView");
    // One step back reaches the height from before zoom 2, so the quit window added no entry.
    assertEquals(height, s.view().getCamera().getHeight(), EPS);
    // Restores the default home for the tests that follow.
    s.send("$resetHome");
  }

  @Test
  public void homeFollowsItsDirectionAndUp() {
    s.send("$setHomeDir 1 0 0");
    s.send("$setHomeUp 0 0 1");
    s.send("$home");
    assertVec(1, 0, 0, s.view().getCamera().getDir());
    assertVec(0, 0, 1, s.view().getCamera().getUp());
    s.send("$resetHome");
    s.send("$home");
    // The default home looks down -Z with Y up.
    assertVec(0, 0, -1, s.view().getCamera().getDir());
    assertVec(0, 1, 0, s.view().getCamera().getUp());
  }

  private static void drag(String command, int dx, int dy) {
    // Starts at the panel's centre, drags in two equal steps and releases; a negative dy drags
    // upward, since pixel y grows downward.
    int x = s.view().getPanel().getWidth() / 2;
    int y = s.view().getPanel().getHeight() / 2;
    s.send(command);
    s.mouse("button1Down", x, y);
    s.mouse("drag", x + dx / 2, y + dy / 2);
    s.mouse("drag", x + dx, y + dy);
    s.mouse("button1Up", x + dx, y + dy);
  }

  @Test
  public void mouseDrivenViewCommands() {
    s.send("$gline \"name=b\" 0 0 0 2 0 0");
    s.send("$fit");
    GCamera camera = s.view().getCamera();
    double height = camera.getHeight();
    drag("$zoomDynamic", 0, -40);
    assertNotEquals(height, s.view().getCamera().getHeight(), EPS);

    s.send("$fit");
    drag("$rotateDynamic", 40, 0);
    // A horizontal rotate drag moves the direction's z off -1.
    assertNotEquals(-1, s.view().getCamera().getDir().z, EPS);

    // Home again so the pan starts from a known eye.
    s.send("$resetHome");
    s.send("$home");
    Vec3d eye = new Vec3d(s.view().getCamera().getEye());
    drag("$panDynamic", 40, 0);
    assertNotEquals(eye.x, s.view().getCamera().getEye().x, EPS);

    s.send("$home");
    height = s.view().getCamera().getHeight();
    drag("$zoomWindow", 40, 40);
    // A 40 by 40 pixel window is smaller than the view, so the height shrinks.
    assertTrue(s.view().getCamera().getHeight() < height);

    s.send("$home");
    eye = new Vec3d(s.view().getCamera().getEye());
    s.send("$centre");
    // Centring on a point at the right edge, mid-height, moves the eye toward +X, which is right
    // in the default home view.
    s.mouse("button1Down", s.view().getPanel().getWidth() - 1, s.view().getPanel().getHeight() / 2);
    assertTrue(s.view().getCamera().getEye().x > eye.x);
  }

  @Test
  public void pointingAtAnObjectSelectsItAndShowsItsProperties() {
    s.send("$gpoint \"name=p\" \"size=7\" 0 0 0");
    s.send("$gline \"name=b\" -1 -1 0 -1 -0.5 0");
    s.send("$fit");
    Vec2d screen = new Vec2d();
    s.view().getCamera().worldToScreen(new Vec3d(0, 0, 0), screen);
    // Screen coordinates run from -1 to 1 with y up, pixels from 0 to the size with y down, so
    // screen (0,0) on a panel 400 wide gives x 200.
    int x = (int) Math.round((screen.x + 1) / 2 * s.view().getPanel().getWidth());
    int y = (int) Math.round((1 - screen.y) / 2 * s.view().getPanel().getHeight());
    shown.clear();
    s.mouse("move", x, y);
    s.mouse("button1Down", x, y);
    s.mouse("button1Up", x, y);
    assertEquals("/p", s.universe.getCommandManager().getActiveSelector()
        .getLastSelectionPath().toString());
    // The last properties shown are the picked point's.
    assertEquals("p", shown.get(shown.size() - 1).getProperty("name"));
  }
  @Test
  public void generatedNamesDoNotRepeatAcrossBuildersOfOneKind() {
    s.send("$gline 0 0 0 1 0 0");
    s.send("$glineArray 0 1 0 1 1 0 ;");
    s.send("$gpoint 0 0 0");
    s.send("$gpointArray 1 1 1 ;");
    s.send("$gquadArray 0 0 0 1 0 0 1 1 0 0 1 0 ;");
    s.send("$gmesh 0 0 0 1 0 0 0 1 0 ; ; 0 1 2 ;");
    // Six unnamed nodes from six builders stand as six children of the root.
    assertEquals(6, s.scene().getAssRoot().getNumChildren());
  }

  @Test
  public void deleteNodeAndPolylineAreTasksOfTheirOwn() {
    s.send("$gpoint \"name=p\" 0 0 0");
    s.send("$deleteNode /p");
    s.send("$setProperty \"isPickFacesEnabled=true\"");
    assertNull(s.node("/p"));
    s.send("$undo");
    s.send("$undo");
    assertNotNull(s.node("/p"));

    s.send("$gpolyline \"name=c\" 0 0 0 1 0 0 1 1 0 ;");
    // One undo removes the whole polyline and nothing built before it.
    s.send("$undo");
    assertNull(s.node("/c"));
    assertNotNull(s.node("/p"));
  }

  @Test
  public void theViewShowsAChangeAtOnce() throws Exception {
    java.awt.Panel panel = s.view().getPanel();
    java.awt.Rectangle area = new java.awt.Rectangle(panel.getLocationOnScreen(), panel.getSize());
    java.awt.Robot robot = new java.awt.Robot();
    // waitForIdle and the pause let the view paint before each capture.
    robot.waitForIdle();
    Thread.sleep(300);
    int[] before = robot.createScreenCapture(area).getRGB(0, 0, area.width, area.height, null, 0, area.width);
    Vec3d from = new Vec3d();
    Vec3d to = new Vec3d();
    s.view().screenToWorld(new Vec2d(-0.5, 0.1), from);
    // Two screen points at height 0.1, from x -0.5 to 0.5, mapped into the world, so the line
    // crosses the middle half of the view.
    s.view().screenToWorld(new Vec2d(0.5, 0.1), to);
    s.send("$gline " + from.x + " " + from.y + " " + from.z + " " + to.x + " " + to.y + " " + to.z);
    robot.waitForIdle();
    Thread.sleep(300);
    int[] after = robot.createScreenCapture(area).getRGB(0, 0, area.width, area.height, null, 0, area.width);
    // Some pixel must have changed with no repaint asked for by the test.
    assertFalse(java.util.Arrays.equals(before, after));
  }
}
