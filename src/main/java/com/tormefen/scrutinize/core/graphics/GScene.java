/*
 * Keeps a scene made of two node trees, an "ass" root for content and a feedback root that holds
 * the axes, together with a table of string properties whose values also drive the graphics gate,
 * the active view and the pick control. The create methods ask the GraphicsGate for a backend
 * entity and wrap it in a matching G* object bound to this scene. Every structural edit or
 * transform made through the scene recomputes both bounding spheres through the GBoxer and refits
 * the active camera's z range to the all-nodes sphere. Both roots must be set after construction
 * and before nodes are added or initProperties runs.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CoreObject;
import com.tormefen.scrutinize.core.math.Box3d;
import com.tormefen.scrutinize.core.math.Sph3d;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.Data;
import com.tormefen.scrutinize.core.misc.SimpleParser;
import com.tormefen.scrutinize.core.misc.events.PropertyChangeEvent;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Properties;

public final class GScene extends CoreObject {

    /**
     * Selectors for getBoundingSphere; only SCAN_ALL is tested there, so every other value gets
     * the ass-root sphere.
     */
    public static final int SCAN_ASS = 1;
    public static final int SCAN_FEEDBACK = 2;
    public static final int SCAN_ALL = 3;

    /**
     * Colours are space-separated RGB triples in the form parseRgb reads; directions are
     * space-separated x y z triples for parseDir3d.
     */
    private static final String DEEP_BLUE = "0.27 0.27 1.0";
    private static final String MID_BLUE = "0.6 0.65 0.9";
    private static final String LIGHT_BLUE = "0.8 0.8 1.0";
    private static final String WHITE = "1.0 1.0 1.0";
    private static final String BLACK = "0.0 0.0 0.0";
    private static final String GREY = "0.318 0.318 0.318";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String VIEW_DIR_DEFAULT = "0 0 -1";
    private static final String UP_DIR_DEFAULT = "0 1 0";
    /**
     * Backend handle for the whole scene, handed in by the constructor and only returned by
     * getGGScene.
     */
    private Object ggScene = null;
    private GRoot assRoot = null;
    private GRoot feedbackRoot = null;
    /**
     * Holds the raw strings last given for each key, whether or not they parsed or had any effect.
     */
    private Properties properties = new Properties();
    /**
     * Shared by every setProperty branch, which reads the parsed value straight after its own
     * parse call.
     */
    private SimpleParser parser = new SimpleParser();
    private GPickControl pickControl = new GPickControl();
    private GBoxer boxer = new GBoxer(this);
    private GPropertySetter propertySetter = new GPropertySetter(this);
    /**
     * Both spheres are updated in place by updateBounds, so callers of getBoundingSphere hold live
     * objects that change after each edit.
     */
    private Sph3d boundingSphereAll = new Sph3d();
    private Sph3d boundingSphereAss = new Sph3d();
    /**
     * Where the axes were last placed and how they were last scaled; updateAxes builds its
     * transform relative to these, so they must match the axes' actual placement.
     */
    private Vec3d axisPos = new Vec3d();
    private double axisScale = 1.0;

    public String getProperty(String propertyKey) {
        return properties.getProperty(propertyKey);
    }

    /**
     * Applies the key's effect when its value parses, then stores the raw string for every key,
     * including unknown keys and values that failed to parse. For example "rgbLight2" with "1.0
     * 1.0 1.0" sets directional light 2 and stores the string; "rgbLight2" with "abc" changes no
     * light but is still stored.
     */
    public void setProperty(String propertyKey, String propertyVal) {
        GraphicsGate gg = getGraphicsGate();

        // Lights 1 to 8 and the ambient light are set on the gate for this scene, while the two
        // background colours go to the active view.
        if (propertyKey.equals("rgbAmbient")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setAmbientLight(parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight1")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(1, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight2")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(2, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight3")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(3, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight4")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(4, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight5")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(5, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight6")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(6, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight7")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(7, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbLight8")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setDirectionalLight(8, parser.getRgb(), this);
            }
        } else if (propertyKey.equals("rgbBG1")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setBackgroundTopColor(parser.getRgb(), getActiveView());
            }
        } else if (propertyKey.equals("rgbBG2")) {
            if (parser.parseRgb(propertyVal)) {
                gg.setBackgroundBottomColor(parser.getRgb(), getActiveView());
            }
        } else if (propertyKey.equals("isDynHiliteEnabled")) {
            // View-dependent keys do nothing when there is no active view, but their value is
            // still stored below.
            if (parser.parseBoolean(propertyVal)) {
                GView view = getActiveView();
                if (view != null) {
                    view.setDynHiliteEnabled(parser.getBoolean());
                }
            }
        } else if (propertyKey.equals("dirView")) {
            if (parser.parseDir3d(propertyVal)) {
                GView view = getActiveView();
                if (view != null) {
                    // Camera edits run inside one view transaction; the axes are repositioned
                    // before the viewing transforms are recomputed, and the view is repainted only
                    // after the transaction ends.
                    view.beginTransaction();
                    GCamera camera = view.getCameraForWrite();
                    camera.viewFrom(parser.getDir3d());
                    // Writes both "dirView" and "dirUp" back from the camera and broadcasts them;
                    // the final store below then replaces the entry for the key being set with the
                    // caller's own string.
                    setCameraProperties(camera);
                    view.updateAxes();
                    view.updateViewingTransforms();
                    view.endTransaction();
                    view.paint();
                }
            }
        } else if (propertyKey.equals("dirUp")) {
            if (parser.parseDir3d(propertyVal)) {
                GView view = getActiveView();
                if (view != null) {
                    view.beginTransaction();
                    GCamera camera = view.getCameraForWrite();
                    camera.orientate(parser.getDir3d());
                    setCameraProperties(camera);
                    view.updateAxes();
                    view.updateViewingTransforms();
                    view.endTransaction();
                    view.paint();
                }
            }
        } else if (propertyKey.equals("isPickVerticesEnabled")) {
            if (parser.parseBoolean(propertyVal)) {
                pickControl.setPickPointsEnabled(parser.getBoolean());
            }
        } else if (propertyKey.equals("isPickEdgesEnabled")) {
            if (parser.parseBoolean(propertyVal)) {
                pickControl.setPickLinesEnabled(parser.getBoolean());
            }
        } else if (propertyKey.equals("isPickFacesEnabled")) {
            if (parser.parseBoolean(propertyVal)) {
                pickControl.setPickPolygonsEnabled(parser.getBoolean());
            }
        } else if (propertyKey.equals("isAxesEnabled")) {
            if (parser.parseBoolean(propertyVal)) {
                setAxesEnabled(parser.getBoolean());
            }
        } else if (propertyKey.equals("isAxesDynamic")) {
            // Only stored; no immediate effect.
        } else if (propertyKey.equals("isCustomCursorEnabled")) {
            // Only stored; no immediate effect.
        }

        // Reached for every key, so getProperty returns exactly what was last passed in.
        setPropertyBasic(propertyKey, propertyVal);
    }

    /**
     * Builds a named group "arrow" with two leaves: child 0 is "head", holding the cone and base
     * meshes, and child 1 is "shaft", a single line. createGAxes relies on that child order.
     */
    public GGroup createGArrowGroup() {
        GPrimitive coneFace = createGMesh(Data.arrowConeCoords,
                Data.arrowheadConeNormals,
                Data.arrowheadConeIndices);

        GPrimitive baseFace = createGMesh(Data.arrowBaseCoords,
                Data.arrowheadBaseNormals,
                Data.arrowheadBaseIndices);

        GPrimitive[] headPrims = new GPrimitive[2];

        headPrims[0] = coneFace;
        headPrims[1] = baseFace;

        GPrimitive shaftPrims = createGLine(Data.arrowShaftCoords);

        Properties headProps = new Properties();
        headProps.setProperty("name", "head");
        headProps.setProperty("isVisible", TRUE);
        headProps.setProperty("isPickable", TRUE);
        headProps.setProperty("rgb", "1.0 0.0 0.0");

        Properties shaftProps = new Properties();
        shaftProps.setProperty("name", "shaft");
        shaftProps.setProperty("isVisible", TRUE);
        shaftProps.setProperty("isPickable", TRUE);
        shaftProps.setProperty("rgb", "0.0 1.0 0.0");

        Properties arrowProps = new Properties();
        arrowProps.setProperty("name", "arrow");
        arrowProps.setProperty("isVisible", TRUE);
        arrowProps.setProperty("isPickable", TRUE);

        GLeaf headLeaf = createGLeaf(headPrims, headProps);
        GLeaf shaftLeaf = createGLeaf(shaftPrims, shaftProps);

        GGroup arrowGroup = createGGroup(arrowProps);
        arrowGroup.addChild(headLeaf);
        arrowGroup.addChild(shaftLeaf);

        return arrowGroup;
    }

    public GraphicsGate getGraphicsGate() {
        return getGraphicsWorld().getGraphicsGate();
    }

    public Object getGGScene() {
        return ggScene;
    }

    /**
     * A null path stands for the whole ass root; setHilite does the same.
     */
    public void setDynhilite(GPath path, boolean on) {
        if (path == null) {
            path = getAssRootPath();
        }
        getGraphicsGate().setDynhilite(path, on);
    }

    public GPrimitive createGPoint(float[] coords) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGPoint(coords);
        return new GPoint(this, coords, ggEntity);
    }

    private Vec3d getAxisPos() {
        return axisPos;
    }

    private void setAxisPos(Vec3d axisPos) {
        this.axisPos = axisPos;
    }

    public GPrimitive createGPointArray(float[] coords) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGPointArray(coords);
        return new GPointArray(this, coords, ggEntity);
    }

    /**
     * Unlike the other factories this asks the gate for nothing; the GBranch is built with a null
     * backend entity and takes its name from the "name" property.
     */
    public GGroup createGGroup(Properties properties) {
        String name = properties.getProperty("name");
        Object ggEntity = null;
        GGroup ggroup = new GBranch(name, this, ggEntity);
        ggroup.setProperties(properties);
        return ggroup;
    }

    public void setHilite(GPath path, boolean on) {
        if (path == null) {
            path = getAssRootPath();
        }
        getGraphicsGate().setHilite(path, on);
    }

    public GPrimitive createGLine(float[] coords) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGLine(coords);
        return new GLine(this, coords, ggEntity);
    }

    private double getAxisScale() {
        return axisScale;
    }

    private void setAxisScale(double axisScale) {
        this.axisScale = axisScale;
    }

    /**
     * A null parent means the ass root. After the child is attached, bounds are recomputed and the
     * camera's z range is refitted to the all-nodes sphere, then the viewing transforms are
     * refreshed.
     */
    public void addChild(GNode child, GGroup parent) {
        if (parent == null) {
            parent = assRoot;
        }
        parent.addChild(child);
        updateBounds();
        // A non-null camera implies an active view, so the second getActiveView call here returns
        // that view.
        if (getActiveCamera() != null) {
            getActiveCamera().fitZ(boundingSphereAll);
            getActiveView().updateViewingTransforms();
        }
    }

    public GPickControl getPickControl() {
        return pickControl;
    }

    /**
     * Goes through the scene so the bounds and camera fit follow the moved node, the same refresh
     * as addChild.
     */
    public void applyTransform(GNode node, Tfm3d tm) {
        node.applyTransform(tm);
        updateBounds();
        if (getActiveCamera() != null) {
            getActiveCamera().fitZ(boundingSphereAll);
            getActiveView().updateViewingTransforms();
        }
    }

    public GRoot getAssRoot() {
        return assRoot;
    }

    public void setAssRoot(GRoot assRoot) {
        this.assRoot = assRoot;
    }

    /**
     * Scans only the direct children of the feedback root for the name "_axes" and returns the
     * first match or null; the feedback root must already be set.
     */
    public GNode getAxes() {
        int n = feedbackRoot.getNumChildren();
        for (int i = 0; i < n; i++) {
            GNode currNode = feedbackRoot.getChild(i);
            String currName = currNode.getName();
            if (currName.equals("_axes")) {
                return currNode;
            }
        }
        return null;
    }

    public GPrimitive createGLineArray(float[] coords) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGLineArray(coords);
        return new GLineArray(this, coords, ggEntity);
    }

    public GPrimitive createGQuadArray(float[] coords) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGQuadArray(coords);
        return new GQuadArray(this, coords, ggEntity);
    }

    public GPrimitive createGMesh(float[] coords, float[] normals, int[] indices) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGMesh(coords, normals, indices);
        return new GMesh(this, coords, normals, indices, ggEntity);
    }

    /**
     * The leaf takes its name from the "name" property and then receives the whole property set.
     */
    public GLeaf createGLeaf(GPrimitive primitive, Properties properties) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGLeaf(primitive);
        String name = properties.getProperty("name");
        GLeaf gleaf = new GLeaf(name, this, primitive, ggEntity);
        gleaf.setProperties(properties);
        return gleaf;
    }

    public GLeaf createGLeaf(GPrimitive[] primitives, Properties properties) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGLeaf(primitives);
        String name = properties.getProperty("name");
        GLeaf gleaf = new GLeaf(name, this, primitives, ggEntity);
        gleaf.setProperties(properties);
        return gleaf;
    }

    /**
     * A one-node path holds just a root, so all children of the ass root are removed. A longer
     * path removes its last node from the node before it, which must be a GGroup. An empty path
     * removes nothing but still refreshes bounds and the camera.
     */
    public void remove(GPath path) {
        int n = path.getNodeCount();
        if (n == 1) {
            assRoot.removeAllChildren();
        } else if (n > 1) {
            GNode node = path.getNode(n - 1);
            GGroup parent = (GGroup) path.getNode(n - 2);
            parent.removeChild(node);
        }
        updateBounds();
        if (getActiveCamera() != null) {
            getActiveCamera().fitZ(boundingSphereAll);
            getActiveView().updateViewingTransforms();
        }
    }

    /**
     * Empties the ass root and, when present, the feedback root, so the axes are removed too and
     * isAxesEnabled turns false.
     */
    public void removeAll() {
        assRoot.removeAllChildren();
        if (feedbackRoot != null) {
            feedbackRoot.removeAllChildren();
        }
        updateBounds();
        if (getActiveCamera() != null) {
            getActiveCamera().fitZ(boundingSphereAll);
            getActiveView().updateViewingTransforms();
        }
    }

    /**
     * Reapplies every default through setProperty and then resets the gate.
     */
    public void reset() {
        initProperties();
        getGraphicsGate().reset();
    }

    /**
     * Does nothing without a feedback root. Enabling creates axes only when none exist, so
     * repeated calls add no second set.
     */
    public void setAxesEnabled(boolean flag) {
        if (feedbackRoot == null) {
            return;
        }
        GNode axes = getAxes();
        if (flag) {
            if (axes == null) {
                axes = createGAxes();
                // The name "_axes" is what getAxes searches for; createGAxes names the group
                // "axes", which this replaces.
                axes.setName("_axes");
                // New axes sit at the origin at unit scale, so the stored placement is reset to
                // match before updateAxes measures its first move from it.
                setAxisPos(Vec3d.ORIGIN);
                axisScale = 1;
                addChild(axes, feedbackRoot);
                updateAxes(getActiveView());
            }
        } else {
            if (axes != null) {
                setAxisPos(Vec3d.ORIGIN);
                axisScale = 1;
                removeChild(axes, feedbackRoot);
            }
        }
    }

    /**
     * Returns null when there is no active view; callers use this to skip camera refits.
     */
    private GCamera getActiveCamera() {
        GView view = getActiveView();
        if (view != null) {
            return view.getCamera();
        } else {
            return null;
        }
    }

    /**
     * Only the universe and the backend handle are set; both roots stay null until setAssRoot and
     * setFeedbackRoot are called.
     */
    public GScene(GraphicsWorld graphicsWorld, Object ggScene) {
        super(graphicsWorld.getUniverse());
        this.ggScene = ggScene;
    }

    /**
     * Returns the last node of the path found for the pathname, or null when no path is found.
     */
    public GNode getGNode(String pathname) {
        GPath path = getGPath(pathname);
        if (path != null) {
            return path.getTerminalNode();
        } else {
            return null;
        }
    }

    public boolean isAxesEnabled() {
        if (getAxes() == null) {
            return false;
        }
        return true;
    }

    public GPrimitive createGPolyline(float[] coords) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGPolyline(coords);
        return new GPolyline(this, coords, ggEntity);
    }

    /**
     * A null parent means the ass root; bounds and camera are refreshed as in addChild.
     */
    public void removeChild(GNode child, GGroup parent) {
        if (parent == null) {
            parent = assRoot;
        }
        parent.removeChild(child);
        updateBounds();
        if (getActiveCamera() != null) {
            getActiveCamera().fitZ(boundingSphereAll);
            getActiveView().updateViewingTransforms();
        }
    }

    public GPropertySetter getPropertySetter() {
        return propertySetter;
    }

    /**
     * Keeps the axes at a constant on-screen size near one corner of the view. The screen-space
     * length of 30 pixels is measured in x and y, the anchor is placed at minus (1 - 0.9 times
     * that length) on each axis, and the anchor and a point one length to its right are mapped to
     * world space on the focal plane.
     */
    public void updateAxes(GView view) {
        GNode axes = getAxes();
        if (view != null && axes != null) {
            int pixelLen = 30;
            double actualLen = 0.009;
            double screenLen_x = Math.abs(view.pixelToScreenX(pixelLen) - view.pixelToScreenX(0));
            double screenLen_y = Math.abs(view.pixelToScreenY(pixelLen) - view.pixelToScreenY(0.0));
            // For example a screen length of 0.1 gives an anchor coordinate of -(1 - 0.09) =
            // -0.91.
            double screenPos_x = (1.0 - 0.9 * screenLen_x) * -1.0;
            double screenPos_y = (1.0 - 0.9 * screenLen_y) * -1.0;
            Vec2d screenPos = new Vec2d(screenPos_x, screenPos_y);
            Vec3d worldPos = new Vec3d();
            view.screenToWorldFocal(screenPos, worldPos);
            Vec2d screenPos2 = new Vec2d(screenPos_x + screenLen_x, screenPos_y);
            Vec3d worldPos2 = new Vec3d();
            view.screenToWorldFocal(screenPos2, worldPos2);
            Vec3d delta = new Vec3d(worldPos2);
            delta.sub(worldPos);
            // The world length of that screen span divided by 0.009 gives the wanted scale; a
            // world length of 0.018 gives a scale of 2.
            double len = delta.mag();
            double scale = len / actualLen;
            Tfm3d tm = new Tfm3d();
            Vec3d deltaPos = new Vec3d(worldPos);
            // The transform moves the axes from their stored position to the new anchor, then
            // scales about the anchor by the ratio of new to stored scale. Going from scale 1 to 2
            // scales by 2, and a repeat call with the same view scales by 1.
            deltaPos.sub(getAxisPos());
            tm.addTranslation(deltaPos);
            double deltaScale = scale / getAxisScale();
            tm.addUniformScale(worldPos, deltaScale);
            // The new placement is stored before applying it, so the next call measures its move
            // from here.
            setAxisPos(worldPos);
            setAxisScale(scale);
            applyTransform(axes, tm);
        }
    }

    public GRoot getFeedbackRoot() {
        return feedbackRoot;
    }

    public void setFeedbackRoot(GRoot feedbackRoot) {
        this.feedbackRoot = feedbackRoot;
    }

    public boolean containsPathname(String pathname) {
        GPath gpath = getGPath(pathname);
        if (gpath == null) {
            return false;
        }
        return true;
    }

    /**
     * Defaults run through setProperty, so each one takes effect as well as being stored.
     * "isAxesEnabled" true creates the axes when a feedback root exists, and the "dirView" and
     * "dirUp" entries act only when there is an active view.
     */
    public void initProperties() {
        setProperty("rgbBG1", DEEP_BLUE);
        setProperty("rgbBG2", LIGHT_BLUE);
        setProperty("rgbAmbient", GREY);
        setProperty("rgbLight1", BLACK);
        setProperty("rgbLight2", WHITE);
        setProperty("rgbLight3", WHITE);
        setProperty("rgbLight4", BLACK);
        setProperty("rgbLight5", BLACK);
        setProperty("rgbLight6", BLACK);
        setProperty("rgbLight7", BLACK);
        setProperty("rgbLight8", BLACK);
        setProperty("isDynHiliteEnabled", TRUE);
        setProperty("dirView", VIEW_DIR_DEFAULT);
        setProperty("dirUp", UP_DIR_DEFAULT);
        setProperty("isPickVerticesEnabled", TRUE);
        setProperty("isPickEdgesEnabled", TRUE);
        setProperty("isPickFacesEnabled", TRUE);
        setProperty("isAxesEnabled", TRUE);
        setProperty("isAxesDynamic", TRUE);
        setProperty("isCustomCursorEnabled", TRUE);
    }

    /**
     * Builds three arrow groups named x, y and z. The x and y groups are turned a quarter turn
     * about Y and X, while z keeps the arrow's modelled direction. Each applyTransform here also
     * refreshes the scene bounds and camera fit.
     */
    public GGroup createGAxes() {
        GGroup xGroup = createGArrowGroup();
        GGroup yGroup = createGArrowGroup();
        GGroup zGroup = createGArrowGroup();
        xGroup.setProperty("name", "x");
        yGroup.setProperty("name", "y");
        zGroup.setProperty("name", "z");
        Tfm3d xTfm = new Tfm3d();
        xTfm.addRotation(Vec3d.Y, Math.PI / 2.0);
        Tfm3d yTfm = new Tfm3d();
        yTfm.addRotation(Vec3d.X, -Math.PI / 2.0);
        applyTransform(xGroup, xTfm);
        applyTransform(yGroup, yTfm);

        // Child 0 is the head leaf and child 1 the shaft leaf, in the order createGArrowGroup adds
        // them. These colours replace the arrow's own: x red, y green, z blue.
        GNode xHead = xGroup.getChild(0);
        xHead.setProperty("rgb", "1.0 0.0 0.0");
        GNode xTail = xGroup.getChild(1);
        xTail.setProperty("rgb", "1.0 0.0 0.0");
        GNode yHead = yGroup.getChild(0);
        yHead.setProperty("rgb", "0.0 1.0 0.0");
        GNode yTail = yGroup.getChild(1);
        yTail.setProperty("rgb", "0.0 1.0 0.0");
        GNode zHead = zGroup.getChild(0);
        zHead.setProperty("rgb", "0.0 0.0 1.0");
        GNode zTail = zGroup.getChild(1);
        zTail.setProperty("rgb", "0.0 0.0 1.0");

        // The axes group is not pickable, unlike the arrows it contains.
        Properties axesProps = new Properties();
        axesProps.setProperty("name", "axes");
        axesProps.setProperty("isVisible", TRUE);
        axesProps.setProperty("isPickable", FALSE);

        GGroup axesGroup = createGGroup(axesProps);
        axesGroup.addChild(xGroup);
        axesGroup.addChild(yGroup);
        axesGroup.addChild(zGroup);
        return axesGroup;
    }

    /**
     * Each sphere is centred on its box with radius half the box diagonal; a 2 by 2 by 1 box has
     * diagonal 3, giving radius 1.5. When the boxer returns no box, that sphere keeps its previous
     * values.
     */
    public void updateBounds() {
        boxer.computeSceneBoxes();
        if (boxer.getBoxAss() != null) {
            Box3d box = boxer.getBoxAss();
            box.center(boundingSphereAss.cen);
            boundingSphereAss.rad = 0.5 * box.diag();
        }
        if (boxer.getBoxAll() != null) {
            Box3d box = boxer.getBoxAll();
            box.center(boundingSphereAll.cen);
            boundingSphereAll.rad = 0.5 * box.diag();
        }
    }

    /**
     * Returns the cone mesh at index 0 and the base mesh at index 1, without a shaft, leaf or
     * group.
     */
    public GPrimitive[] createGArrowhead() {
        GPrimitive coneFace = createGMesh(Data.arrowheadConeCoords,
                Data.arrowheadConeNormals,
                Data.arrowheadConeIndices);
        GPrimitive baseFace = createGMesh(Data.arrowheadBaseCoords,
                Data.arrowheadBaseNormals,
                Data.arrowheadBaseIndices);
        GPrimitive[] arrowhead = new GPrimitive[2];
        arrowhead[0] = coneFace;
        arrowhead[1] = baseFace;
        return arrowhead;
    }

    /**
     * Checks by turning the path into its string form and searching for it as a pathname.
     */
    public boolean containsPath(GPath path) {
        return containsPathname(path.toString());
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * Applies each key through setProperty so every value takes effect. The keys come from the
     * Properties hashtable enumeration, so the order is not fixed, and defaults of the given
     * Properties are not included.
     */
    public void setProperties(Properties properties) {
        Enumeration e = properties.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String val = properties.getProperty(key);
            setProperty(key, val);
        }
    }

    /**
     * Stores and broadcasts the camera's view and up directions under "dirView" and "dirUp". Each
     * component is formatted with the default locale's NumberFormat to at most two fraction
     * digits, so a direction of (0.7071, 0, -0.7071) becomes "0.71 0 -0.71".
     */
    public void setCameraProperties(GCamera camera) {
        BroadcastManager bm = getBroadcastManager();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        String key = "dirView";
        Vec3d newDir = camera.getDir();
        String val = nf.format(newDir.x) + " " + nf.format(newDir.y) + " " + nf.format(newDir.z);
        setPropertyBasic(key, val);
        bm.broadcast("%property_change", new PropertyChangeEvent(key, val));
        key = "dirUp";
        newDir = camera.getUp();
        val = nf.format(newDir.x) + " " + nf.format(newDir.y) + " " + nf.format(newDir.z);
        setPropertyBasic(key, val);
        bm.broadcast("%property_change", new PropertyChangeEvent(key, val));
    }

    public GPrimitive createGPolylineArray(float[] coords, int[] polylineVertexCounts) {
        GraphicsGate gg = getGraphicsGate();
        Object ggEntity = gg.createGPolylineArray(coords, polylineVertexCounts);
        return new GPolylineArray(this, coords, polylineVertexCounts, ggEntity);
    }

    /**
     * Stores the value with no parsing or side effects; setCameraProperties uses it to record
     * values without running setProperty again.
     */
    public void setPropertyBasic(String propertyKey, String propertyVal) {
        properties.setProperty(propertyKey, propertyVal);
    }

    /**
     * Returns the shaft at index 0, the cone at 1 and the base at 2, an order that differs from
     * the head-then-shaft order of createGArrowGroup.
     */
    public GPrimitive[] createGArrow() {
        GPrimitive coneFace = createGMesh(Data.arrowConeCoords,
                Data.arrowheadConeNormals,
                Data.arrowheadConeIndices);
        GPrimitive baseFace = createGMesh(Data.arrowBaseCoords,
                Data.arrowheadBaseNormals,
                Data.arrowheadBaseIndices);
        GPrimitive shaft = createGLine(Data.arrowShaftCoords);
        GPrimitive[] arrow = new GPrimitive[3];
        arrow[0] = shaft;
        arrow[1] = coneFace;
        arrow[2] = baseFace;
        return arrow;
    }

    /**
     * The ass root's name serves as its pathname, so this resolves the root through the same
     * search as any other pathname.
     */
    public GPath getAssRootPath() {
        return getGPath(getAssRootPathname());
    }

    /**
     * Each call runs a new GPathfinder over this scene and returns null when no path matches.
     */
    public GPath getGPath(String pathname) {
        GPathfinder pathfinder = new GPathfinder(this, pathname);
        if (pathfinder.findPath()) {
            return pathfinder.getPath();
        } else {
            return null;
        }
    }

    public Sph3d getBoundingSphere(int scanWhat) {
        if (scanWhat == SCAN_ALL) {
            return boundingSphereAll;
        }
        return boundingSphereAss;
    }

    public String getAssRootPathname() {
        return getAssRoot().getName();
    }

}
