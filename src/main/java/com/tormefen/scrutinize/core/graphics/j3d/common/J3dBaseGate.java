/*
 * Maps the engine's abstract graphics calls onto Java 3D scene-graph objects. It builds Shape3D
 * primitives from flat xyz coordinate arrays and tags each one with a J3dPrimData record that
 * holds its primitive type and a slot for a parked appearance. Each new shape receives a clone of
 * the per-type template Appearance that reset builds. Colour, size and highlight requests arrive
 * as GView, GLeaf, GPath or GNode objects, are turned into the underlying entity, and are
 * dispatched recursively: Shape3D leaves are changed directly, and Group nodes forward the request
 * to each readable child. Highlighting puts a shared highlight Appearance on a shape and parks the
 * shape's own appearance in J3dPrimData, so edits made meanwhile go to the parked one. Views are
 * AWT panels whose first component is the canvas, and lights are children of a lighting root that
 * are addressed by position.
 */
package com.tormefen.scrutinize.core.graphics.j3d.common;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CoreObject;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.GraphicsGate;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.SimpleParser;
import com.tormefen.scrutinize.core.misc.Stopwatch;
import com.tormefen.scrutinize.core.misc.events.DebugListener;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Light;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Material;
import javax.media.j3d.NodeComponent;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Base graphics package specific class for Java3D objects.
 */

public abstract class J3dBaseGate
	extends CoreObject
	implements GraphicsGate
{
	/**
	 * Only hands the universe to CoreObject. The appearance templates stay null until reset runs,
	 * so any create method called before reset fails when it tries to clone a template.
	 */
	public J3dBaseGate(Universe u)
	{
		super(u);
	}

	//
	// INSTANCE VARIABLES
	//

	protected BranchGroup assRoot = null;
	protected BranchGroup feedbackRoot = null;
	/**
	 * Parent of the scene lights. getLight treats its child i as light i, so the order of the
	 * children is the light numbering. When setDefaultLights filled an empty root, the ambient
	 * light comes first.
	 */
	protected BranchGroup lightingRoot = null;

	protected Background background = null;

	/**
	 * Templates and highlight appearances, all rebuilt by reset. The plain templates are cloned
	 * into each new shape. The Hilit and Dynhilit ones are put onto highlighted shapes as they
	 * are, so every highlighted shape of a type shares one Appearance object.
	 */
	protected Appearance pointAppearance = null;
	protected Appearance pointAppearanceHilit = null;
	protected Appearance pointAppearanceDynhilit = null;

	protected Appearance lineAppearance = null;
	protected Appearance lineAppearanceHilit = null;
	protected Appearance lineAppearanceDynhilit = null;

	/**
	 * Template for feedback lines, cloned once per shape by initFeedbackAppearance.
	 */
	protected Appearance lineAppearanceFeedback = null;

	protected Appearance polygonAppearance = null;
	protected Appearance polygonAppearanceHilit = null;
	protected Appearance polygonAppearanceDynhilit = null;

	/**
	 * Polygon variants without a Material. In Java 3D a shape whose appearance lacks a Material is
	 * drawn unlit, in its ColoringAttributes colour, whereas the three polygon appearances above
	 * are lit.
	 */
	protected Appearance polygonAppearancePlain = null;
	protected Appearance polygonAppearancePlainHilit = null;
	protected Appearance polygonAppearancePlainDynhilit = null;

	protected SimpleParser parser = new SimpleParser();
	protected Stopwatch stopwatch = new Stopwatch();

	protected boolean frozen = false;

	/**
	 * Created lazily by initializeDebug and stays null until that call.
	 */
	protected DebugListener DEBUG = null;

	//
	// INSTANCE CONSTANTS
	//

	protected static final int TYPE_UNKNOWN = 0;
	/**
	 * Primitive kinds stored in J3dPrimData.type and read back by getPrimitiveType. TYPE_UNKNOWN
	 * is what a shape with null user data reports.
	 */
	protected static final int TYPE_POINT = 1;
	protected static final int TYPE_LINE = 2;
	protected static final int TYPE_POLYGON = 3;

	protected static final float[] RGB_POINT = {1.0f, 0.0f, 1.0f};
	protected static final float[] RGB_LINE = {0.0f, 1.0f, 0.0f};
	protected static final float[] RGB_POLYGON = {0.0f, 0.0f, 1.0f};

	protected static final float SZ_POINT = (float) 3.0;
	protected static final float SZ_POINT_HILIT = (float) 5.0;

	/**
	 * SZ_LINE_HILIT equals SZ_LINE, so highlighting a line changes only its colour, while a
	 * highlighted point grows from 3 to 5 pixels.
	 */
	protected static final float SZ_LINE = (float) 1.0;
	protected static final float SZ_LINE_HILIT = (float) 1.0;

	protected static final float[] RGB_BACKGROUND_TOP = {(float) 0.270,
													   (float) 0.270,
													   (float) 1.000};
	protected static final float[] RGB_BACKGROUND_BOTTOM = {(float) 0.800,
														  (float) 0.800,
														  (float) 1.000};

	protected static final float[] RGB_DYNHILITE = {(float) 1.0,
												  (float) 0.0,
												  (float) 0.0};
	protected static final float[] RGB_HILITE = {(float) 0.2,
											   (float) 0.8,
											   (float) 0.0};
	protected static final float[] RGB_FEEDBACK = {(float) 1.0,
												(float) 1.0,
												(float) 1.0};

	/**
	 * Points and lines carry positions only, which matches their unlit, Material-free appearances.
	 */
	protected static final int VERTEX_FORMAT_POINT = GeometryArray.COORDINATES;
	protected static final int VERTEX_FORMAT_LINE = GeometryArray.COORDINATES;
	protected static final int VERTEX_FORMAT_POLYGON = (GeometryArray.COORDINATES |
												    GeometryArray.NORMALS);

	/**
	 * NormalGenerator treats an edge where faces meet at more than this angle as a crease and
	 * gives each side its own normals. Gentler edges share averaged normals and shade smoothly.
	 * For example, cube faces meet at 90 degrees, so they stay flat-shaded.
	 */
	protected static final double CREASE_ANGLE = Math.PI / 3.0; //60deg

	//
	// INSTANCE METHODS
	//
	//***********************************************************************
	protected Appearance getPrimitiveAppearance(Object ggEntity)
	{
		// Returns the appearance that edits should target. While a highlight is on, the shape
		// shows a shared highlight Appearance and its own appearance sits in savedAppearance, so
		// that parked one is returned. A shape without J3dPrimData yields null.
		Shape3D shape = (Shape3D) ggEntity;
		J3dPrimData myData = (J3dPrimData) shape.getUserData();
		if (myData == null) return null;

		//default is to return the node's appearance
		if (myData.savedAppearance == null)
			return shape.getAppearance();

		//if set then return saved appearance instead
		return myData.savedAppearance;
	}

	//***********************************************************************
	public abstract GScene createGScene(GraphicsWorld world);

	//***********************************************************************
	public void setDynhilite(GPath path, boolean on)
	{
		// Only the terminal node of the path is highlighted. A null path or a path without a
		// terminal node is ignored.
		if (path == null) return;
		if (path.getTerminalNode() == null) return;

		setDynhilite(path.getTerminalNode(), on);
	}

	//***********************************************************************
	protected void setPrimitiveHilite(Object ggEntity, boolean on)
	{
		Appearance app = null; //the new appearance

		//determine new appearance by node type
		int type = getPrimitiveType(ggEntity);
		// A shape of unknown type, meaning one without J3dPrimData, is left unchanged here,
		// whereas setPrimitiveDynhilite falls back to the polygon appearance for it.
		if (type == TYPE_POINT) app = pointAppearanceHilit;
		else if (type == TYPE_LINE) app = lineAppearanceHilit;
		else if (type == TYPE_POLYGON) app = polygonAppearanceHilit;
		else return;

		//set new appearance
		setPrimitiveHiliteAppearance(ggEntity, app, on);
	}

	//***********************************************************************
	protected void setDynhilite(Object ggEntity, boolean on)
	{
		//determine target
		if (ggEntity instanceof Shape3D)
			setPrimitiveDynhilite(ggEntity, on);
		else if (ggEntity instanceof Group)
			setGroupDynhilite(ggEntity, on);
	}

	//***********************************************************************
	protected void setDynhilite(GNode node, boolean on)
	{
		// A group may carry no Java 3D group (the immediate gate's don't), so its leaves are
		// reached through its children.
		if (node instanceof GGroup)
			for (int i = 0; i < ((GGroup) node).getNumChildren(); i++)
				setDynhilite(((GGroup) node).getChild(i), on);
		else setDynhilite(node.getGGEntity(), on);
	}

	//***********************************************************************
	protected Light getLight(int i, Object ggScene)
	{
		// The light is taken only from lightingRoot, by child position, and cast to Light; ggScene
		// is not read. When setDefaultLights filled an empty root, index 0 is the ambient light
		// and 1 to 8 are the directional lights.
		BranchGroup lights = getLightingRoot();
		if (lights == null) return null;

		return (Light) lights.getChild(i);
	}

	//***********************************************************************
	public Component getComponent(GView view)
	{
		// The component is the canvas held as the first child of the view's panel, found through
		// getCanvas3D.
		Object ggView = view.getGGView();
		return getCanvas3D(ggView);
	}

	//***********************************************************************
	protected void setGroupColor(float[] rgb, Object ggEntity)
	{
		// Colours every readable child recursively through setColor. A group whose children cannot
		// be read gets 0 from numChildren and is left unchanged.
		Group group = (Group) ggEntity;

		int n = numChildren(group);
		for (int i = 0; i < n; i++)
		{
			setColor(rgb, group.getChild(i));
		}
	}

	//***********************************************************************
	public void initializeDebug(BroadcastManager bm)
	{
		// The listener is created only on the first call, so later calls keep the first
		// BroadcastManager.
		if (DEBUG == null) DEBUG = new DebugListener("J3dGate",bm);
	}

	//***********************************************************************
	public void setBackgroundBottomColor(float[] rgb, GView view)
	{
		// A null view is ignored. Otherwise the colour array goes to the canvas inside the view's
		// panel.
		if (view == null) return;

		Object ggView = view.getGGView();
		J3dBaseCanvas canvas = getCanvas3D(ggView);

		canvas.setRgbBottom(rgb);
	}

	//***********************************************************************
	protected void setPrimitiveColor(float[] rgb, Object ggEntity)
	{
		//sanity checks
		Shape3D shape = (Shape3D) ggEntity;
		// Shapes without J3dPrimData did not come from the create methods here and are left alone.
		if (shape.getUserData() == null) return;

		//get and verify the appearance
		Appearance appearance = getPrimitiveAppearance(shape);
		// While the shape is highlighted, this is the parked appearance, so the new colour shows
		// once the highlight is removed.
		if (appearance == null) return;

		//get and verify coloring attributes
		ColoringAttributes col_attr = appearance.getColoringAttributes();
		if (col_attr == null) return;

		//clone so other objects sharing the attributes are not affected
		col_attr = (ColoringAttributes) col_attr.cloneNodeComponent(false);
		// Each call makes a fresh copy, so repeated colour changes on one shape each allocate a
		// new ColoringAttributes.
		appearance.setColoringAttributes(col_attr);
		col_attr.setColor(rgb[0], rgb[1], rgb[2]);

		//update the material attributes if we have any and to match
		Material mat_attr = appearance.getMaterial();
		// Lit appearances also get matching ambient and diffuse material colours, because with a
		// Material present the lighting uses those instead of the ColoringAttributes colour. For
		// example, rgb {1, 0, 0} makes both red.
		if (mat_attr != null)
		{
			mat_attr = (Material) mat_attr.cloneNodeComponent(false);
			appearance.setMaterial(mat_attr);
			mat_attr.setAmbientColor(rgb[0], rgb[1], rgb[2]);
			mat_attr.setDiffuseColor(rgb[0], rgb[1], rgb[2]);
		}

		//save the possibly new appearance away
		setPrimitiveAppearance(shape, appearance);
	}

	//***********************************************************************
	public void setDirectionalLight(int index, float[] rgb, GScene scene)
	{
		// The scene's GG scene must be a BranchGroup, or this cast fails.
		BranchGroup ggScene = (BranchGroup) scene.getGGScene();
		setDirectionalLight(index, rgb, ggScene);
	}

	//***********************************************************************
	public void setLeafSize(GLeaf leaf, float size)
	{
		// Goes through setSize, so a leaf whose entity is a group resizes all of its readable
		// descendants.
		Object ggEntity = leaf.getGGEntity();
		setSize(size, ggEntity);
	}

	//***********************************************************************
	protected void setSize(float size, Object ggEntity)
	{
		// Shape3D entities are resized directly and groups recursively. Any other entity type is
		// ignored.
		if (ggEntity instanceof Shape3D)
			setPrimitiveSize(size, ggEntity);
		else if (ggEntity instanceof Group)
			setGroupSize(size, ggEntity);
	}

	//***********************************************************************
	protected void setDirectionalLight(int i, float[] rgb, Object ggScene)
	{
		// Index i addresses the lighting root's child directly, so the caller must use the
		// numbering that setDefaultLights produced.
		Light light = getLight(i, ggScene);
		if (light == null) return;

		// Black means off: {0, 0, 0} disables the light and leaves its previous colour in place.
		// Any other value switches the light on with that colour; for example, {0.5, 0.5, 0.5}
		// gives a half-bright grey light.
		if (isBlack(rgb)) light.setEnable(false);
		else
		{
			light.setEnable(true);
			Color3f newColor = new Color3f(rgb);
			light.setColor(newColor);
		}
	}

	//***********************************************************************
	protected boolean isBlack(float[] rgb)
	{
		// Exact comparison of the first three components, so a tiny value such as 1e-7 counts as
		// not black. The array needs at least three entries.
		return (rgb[0] == (float) 0.0 &&
			   rgb[1] == (float) 0.0 &&
			   rgb[2] == (float) 0.0);
	}

	//***********************************************************************
	public Object createGLineArray(float[] coords)
	{
		// Vertices are consecutive xyz triples, and each pair of vertices forms an independent
		// segment: 12 floats give 4 vertices and 2 segments. LineArray requires an even vertex
		// count of at least 2.
		int vertexCount = coords.length / 3;
		LineArray geometry = new LineArray(vertexCount, VERTEX_FORMAT_LINE);
		geometry.setCoordinates(0, coords);

		Shape3D ggEntity = new Shape3D(geometry);
		// The tag must be set before initPrimitiveAppearance runs, because that method reads the
		// type from it to choose the template.
		ggEntity.setUserData(new J3dPrimData(TYPE_LINE));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	public Object createGQuadArray(float[] coords)
	{
		// GeometryInfo reads every four vertices, 12 floats, as one quad, so coords must describe
		// whole quads. The normals come from NormalGenerator.
		GeometryInfo geomInfo = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		geomInfo.setCoordinates(coords);
		NormalGenerator normGen = new NormalGenerator(CREASE_ANGLE);
		normGen.generateNormals(geomInfo);
		Geometry geometry = geomInfo.getGeometryArray();

		Shape3D ggEntity = new Shape3D(geometry);
		ggEntity.setUserData(new J3dPrimData(TYPE_POLYGON));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	public Object createGMesh(float[] coords, float[] normals,
						   int[] indices)
	{
		Geometry geometry = null;
		// With normals given, coordinates and normals are looked up through the same index array.
		// normals must therefore hold one xyz normal per vertex, in the same order as coords.
		if (normals != null)  //use vertex normals
		{
			int vertexCount = coords.length / 3;
			// Indices are read three at a time as triangles. For example, 4 vertices with indices
			// {0,1,2, 0,2,3} give two triangles that share an edge.
			int indexCount = indices.length;
			IndexedTriangleArray iTriArr =
				new IndexedTriangleArray(vertexCount,
									GeometryArray.COORDINATES |
									GeometryArray.NORMALS,
									indexCount);
			iTriArr.setCoordinates(0, coords);
			iTriArr.setCoordinateIndices(0, indices);
			iTriArr.setNormals(0, normals);
			iTriArr.setNormalIndices(0, indices);
			geometry = iTriArr;
		}
		else  //need to create surface normals
		{
			//prepare geometry info
			GeometryInfo geomInfo =
				new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			geomInfo.setCoordinates(coords);
			geomInfo.setCoordinateIndices(indices);
			// GeometryInfo rebuilds its index lists before normals are generated. In this branch
			// the normals come only from NormalGenerator under CREASE_ANGLE.
			geomInfo.recomputeIndices();

			//ask to generate surface normals
			NormalGenerator normGen = new NormalGenerator(CREASE_ANGLE);
			normGen.generateNormals(geomInfo);

			//do it
			geometry = geomInfo.getGeometryArray();
		}

		Shape3D ggEntity = new Shape3D(geometry);
		ggEntity.setUserData(new J3dPrimData(TYPE_POLYGON));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	public void updateViewingTransforms(GView view)
	{
		//preprocess to get camera ready for use
		GCamera camera = view.getCamera();
		Object ggView = view.getGGView();
		J3dBaseCanvas canvas = getCanvas3D(ggView);
		// Called before the eye and target are computed below; keep this order.
		camera.prepareForViewingTransform();

		//compute the eye, target, and direction up
		Vec3d eye = camera.computeEyeForViewingTransform();
		Vec3d target = camera.computeTargetForViewingTransform();
		Vec3d up = camera.getUp();

		//create structures required for java3d
		Point3d eye_pos = new Point3d(eye.x, eye.y, eye.z);
		Point3d target_pos = new Point3d(target.x, target.y, target.z);
		Vector3d up_dir = new Vector3d(up.x, up.y, up.z);

		//compute the viewing transform
		Transform3D j3dViewTm = new Transform3D();
		// The view transform looks from eye toward target with the given up vector. Up must not be
		// parallel to target minus eye, or the orientation is undefined.
		j3dViewTm.lookAt(eye_pos, target_pos, up_dir);

		//compute the projection transform
		Transform3D j3dProjTm = new Transform3D();
		if (camera.isOrthographic())
		{
			double tiny = 1e-06; //avoid degenerate extents

			double h = camera.getHeight();
			double w = camera.getWidth();
			// The depth extent is far minus near, and the box is centred in all three axes. For
			// example, width 4, height 3, near 1 and far 11 give ortho(-2, 2, -1.5, 1.5, -5, 5).
			// Any extent below 1e-06, including a negative depth when far is less than near, is
			// raised to 1e-06.
			double d = camera.getFar() - camera.getNear();
			if (h < tiny) h = tiny;
			if (w < tiny) w = tiny;
			if (d < tiny) d = tiny;

			j3dProjTm.ortho(-w/2, w/2, -h/2, h/2, -d/2, d/2);
		}

		//send them down into the canvas3d
		canvas.setViewTm(j3dViewTm);
		canvas.setProjTm(j3dProjTm);
	}

	//***********************************************************************
	protected void initFeedbackAppearance(Object ggEntity)
	{
		// Gives the shape its own Appearance cloned from the white feedback template, which sets
		// no LineAttributes, so the default width applies. reset must have run first, and the
		// shape's J3dPrimData is not touched.
		Shape3D shape = (Shape3D) ggEntity;

		Appearance app = (Appearance) lineAppearanceFeedback.cloneNodeComponent(
			false);
		shape.setAppearance(app);
	}

	//***********************************************************************
	protected void initLineAppearance()
	{
		// Template for lines: RGB_LINE at 1 pixel wide, with no Material, so lines are unlit.
		lineAppearance = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_LINE[0], RGB_LINE[1], RGB_LINE[2]);

		LineAttributes line_attr = new LineAttributes();
		line_attr.setLineWidth(SZ_LINE);

		lineAppearance.setColoringAttributes(col_attr);
		lineAppearance.setLineAttributes(line_attr);
	}

	//***********************************************************************
	protected void initPointAppearanceHilit()
	{
		// Highlighted points use the highlight colour and grow to 5 pixels.
		pointAppearanceHilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);

		PointAttributes point_attr = new PointAttributes();
		point_attr.setPointSize(SZ_POINT_HILIT);

		pointAppearanceHilit.setColoringAttributes(col_attr);
		pointAppearanceHilit.setPointAttributes(point_attr);
	}

	//***********************************************************************
	protected void initLineAppearanceDynhilit()
	{
		// Dynamic highlight for lines: RGB_DYNHILITE at the same width as plain lines.
		lineAppearanceDynhilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_DYNHILITE[0], RGB_DYNHILITE[1], RGB_DYNHILITE[2]);

		LineAttributes line_attr = new LineAttributes();
		line_attr.setLineWidth(SZ_LINE_HILIT);

		lineAppearanceDynhilit.setColoringAttributes(col_attr);
		lineAppearanceDynhilit.setLineAttributes(line_attr);
	}

	//***********************************************************************
	protected void initPolygonAppearancePlainHilit()
	{
		// Same fill and two-sided settings as the lit polygons, but with no Material, so the
		// highlight colour shows flat and unlit.
		polygonAppearancePlainHilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);

		PolygonAttributes poly_attr = new PolygonAttributes();
		poly_attr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		poly_attr.setCullFace(PolygonAttributes.CULL_NONE);
		poly_attr.setBackFaceNormalFlip(true);

		polygonAppearancePlainHilit.setColoringAttributes(col_attr);
		polygonAppearancePlainHilit.setPolygonAttributes(poly_attr);
	}

	//***********************************************************************
	public Object createGPolyline(float[] coords)
	{
		//assume one long vertex list
		int vertexCount = coords.length / 3;
		// All vertices form one strip: 15 floats give 5 vertices and 4 connected segments. A strip
		// needs at least 2 vertices.
		int[] stripVertexCounts = {vertexCount};

		//create it
		LineStripArray geometry = new LineStripArray(vertexCount,
												  VERTEX_FORMAT_LINE,
												  stripVertexCounts);
		geometry.setCoordinates(0, coords);

		Shape3D ggEntity = new Shape3D(geometry);
		ggEntity.setUserData(new J3dPrimData(TYPE_LINE));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	protected void setGroupDynhilite(Object ggGroup, boolean on)
	{
		// Recurses through setDynhilite(Object), so nested groups are walked down to their Shape3D
		// leaves. Groups that cannot be read are skipped through numChildren.
		Group group = (Group) ggGroup;
		int n = numChildren(group);
		for (int i = 0; i < n; i++)
		{
			setDynhilite(group.getChild(i), on);
		}
	}

	//***********************************************************************
	protected void initPolygonAppearanceDynhilit()
	{
		// The Material's ambient and diffuse colours match the ColoringAttributes colour, so the
		// shape looks RGB_DYNHILITE whether or not lighting applies.
		polygonAppearanceDynhilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_DYNHILITE[0], RGB_DYNHILITE[1], RGB_DYNHILITE[2]);

		Material mat_attr = new Material();
		mat_attr.setAmbientColor(RGB_DYNHILITE[0], RGB_DYNHILITE[1],
							   RGB_DYNHILITE[2]);
		mat_attr.setDiffuseColor(RGB_DYNHILITE[0], RGB_DYNHILITE[1],
							   RGB_DYNHILITE[2]);

		PolygonAttributes poly_attr = new PolygonAttributes();
		poly_attr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		poly_attr.setCullFace(PolygonAttributes.CULL_NONE);
		poly_attr.setBackFaceNormalFlip(true);

		polygonAppearanceDynhilit.setColoringAttributes(col_attr);
		polygonAppearanceDynhilit.setMaterial(mat_attr);
		polygonAppearanceDynhilit.setPolygonAttributes(poly_attr);
	}

	//***********************************************************************
	protected int getPrimitiveType(Object ggEntity)
	{
		// Null user data yields TYPE_UNKNOWN. User data of any other class makes this cast fail.
		Shape3D prim = (Shape3D) ggEntity;
		J3dPrimData myData = (J3dPrimData) prim.getUserData();
		if (myData != null) return myData.type;

		return TYPE_UNKNOWN;
	}

	//***********************************************************************
	protected BranchGroup getFeedbackRoot()
	{
		return feedbackRoot;
	}

	//***********************************************************************
	protected void setFeedbackRoot(BranchGroup feedbackRoot)
	{
		this.feedbackRoot = feedbackRoot;
	}

	//***********************************************************************
	protected View getView(Object ggView)
	{
		// The View comes from the canvas inside the view's panel, so ggView must be such a panel.
		J3dBaseCanvas canvas = getCanvas3D(ggView);
		return canvas.getView();
	}

	//***********************************************************************
	public Graphics getGraphics(GView view)
	{
		// Returns the canvas's AWT Graphics. AWT returns null while the component is not
		// displayable.
		return getComponent(view).getGraphics();
	}

	//***********************************************************************
	public void setAmbientLight(float[] rgb, GScene scene)
	{
		BranchGroup ggScene = (BranchGroup) scene.getGGScene();
		setAmbientLight(rgb, ggScene);
	}

	//***********************************************************************
	protected void setAmbientLight(float[] rgb, Object ggScene)
	{
		// The ambient light is lighting child 0, the slot setDefaultLights fills first. The same
		// black-means-off rule applies as for the directional lights.
		Light light = getLight(0, ggScene);
		if (light == null) return;

		if (isBlack(rgb)) light.setEnable(false);
		else
		{
			light.setEnable(true);
			Color3f newColor = new Color3f(rgb);
			light.setColor(newColor);
		}
	}

	//***********************************************************************
	public Panel getPanel(GView view)
	{
		// The GG view object is itself the Panel that holds the canvas.
		Object ggView = view.getGGView();
		return (Panel) ggView;
	}

	//***********************************************************************
	public void setBackgroundTopColor(float[] rgb, GView view)
	{
		if (view == null) return;

		Object ggView = view.getGGView();
		J3dBaseCanvas canvas = getCanvas3D(ggView);

		canvas.setRgbTop(rgb);
	}

	//***********************************************************************
	public abstract void unfreeze(GView view);

	//***********************************************************************
	protected void setGroupSize(float size, Object ggEntity)
	{
		// Resizes every readable child recursively through setSize. A group whose children cannot
		// be read is left unchanged.
		Group group = (Group) ggEntity;

		int n = numChildren(group);
		for (int i = 0; i < n; i++)
		{
			setSize(size, group.getChild(i));
		}
	}

	//***********************************************************************
	protected void initLineAppearanceFeedback()
	{
		// Feedback lines are RGB_FEEDBACK, have no Material, and use the default line width.
		lineAppearanceFeedback = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_FEEDBACK[0], RGB_FEEDBACK[1], RGB_FEEDBACK[2]);

		lineAppearanceFeedback.setColoringAttributes(col_attr);
	}

	//***********************************************************************
	public Object createGPoint(float[] coords)
	{
		// Exactly one vertex, so coords must hold a single xyz triple.
		int vertexCount = 1;
		PointArray geometry = new PointArray(vertexCount, VERTEX_FORMAT_POINT);
		geometry.setCoordinates(0, coords);

		Shape3D ggEntity = new Shape3D(geometry);
		ggEntity.setUserData(new J3dPrimData(TYPE_POINT));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	protected void setDefaultLights(Object ggScene)
	{
		//to start we need the previously stored root branch group
		BranchGroup bg = getLightingRoot();
		// Without a lighting root no lights are made. Lights are appended after any existing
		// children, so the index numbering in getLight holds only if the root was empty.
		if (bg == null) return;

		//set influencing bounds of lights to this
		BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0),
											    1000.0);

		//set ambient light
		boolean on = true;
		boolean off = false;
		// An ambient light of about a third of full white reaches every shape inside the bounds,
		// including faces turned away from every directional light.
		Color3f ambientRgb = new Color3f((float)0.318,
								   (float)0.318,
								   (float)0.318);
		Light ambientLight = new AmbientLight(on, ambientRgb);
		// Every light shares the 1000-unit sphere around the origin. Shapes outside it receive
		// none of these lights.
		ambientLight.setInfluencingBounds(bounds);
		bg.addChild(ambientLight);

		//create directional lights
		int num_lights = 8;

		Color3f[] rgb = new Color3f[num_lights];
		Vector3f[] directions = new Vector3f[num_lights];
		boolean[] switches = new boolean[num_lights];

		rgb[0] = new Color3f((float)1.0, (float)1.0, (float)1.0);
		rgb[1] = new Color3f((float)1.0, (float)1.0, (float)1.0);
		rgb[2] = new Color3f((float)1.0, (float)1.0, (float)1.0);
		rgb[3] = new Color3f((float)1.0, (float)1.0, (float)1.0);
		rgb[4] = new Color3f((float)1.0, (float)1.0, (float)1.0);
		rgb[5] = new Color3f((float)1.0, (float)1.0, (float)1.0);
		rgb[6] = new Color3f((float)1.0, (float)1.0, (float)1.0);
		rgb[7] = new Color3f((float)1.0, (float)1.0, (float)1.0);

		// The eight directions are the cube diagonals, one for each sign combination of x, y and
		// z, and each light shines along its own vector.
		directions[0] = new Vector3f((float)-1.0, (float)-1.0, (float)-1.0);
		directions[1] = new Vector3f((float) 1.0, (float)-1.0, (float)-1.0);
		directions[2] = new Vector3f((float)-1.0, (float) 1.0, (float)-1.0);
		directions[3] = new Vector3f((float) 1.0, (float) 1.0, (float)-1.0);
		directions[4] = new Vector3f((float)-1.0, (float)-1.0, (float) 1.0);
		directions[5] = new Vector3f((float) 1.0, (float)-1.0, (float) 1.0);
		directions[6] = new Vector3f((float)-1.0, (float) 1.0, (float) 1.0);
		directions[7] = new Vector3f((float) 1.0, (float) 1.0, (float) 1.0);

		// Only lights 1 and 2 start on. With an initially empty root they are children 2 and 3,
		// after the ambient light, and setDirectionalLight can switch the others on later.
		switches[0] = off;
		switches[1] = on;
		switches[2] = on;
		switches[3] = off;
		switches[4] = off;
		switches[5] = off;
		switches[6] = off;
		switches[7] = off;

		for (int i = 0; i < num_lights; i++)
		{
			DirectionalLight light = new DirectionalLight(switches[i], rgb[i],
													directions[i]);
			light.setInfluencingBounds(bounds);
			bg.addChild(light);
		}
	}

	//***********************************************************************
	protected void setPrimitiveHiliteAppearance(Object ggEntity,
			Appearance newAppearance,
			boolean on)
	{
		// Shapes without J3dPrimData are skipped.
		Shape3D shape = (Shape3D) ggEntity;
		J3dPrimData myData = (J3dPrimData) shape.getUserData();
		if (myData == null) return;

		// A non-null savedAppearance doubles as the highlight flag. Turning a highlight on while
		// one is already showing does nothing, so hilite and dynhilite do not stack. For example,
		// dynhilite on and then hilite on keeps the dynhilite look, and turning either off
		// restores the shape's own appearance.
		if (on)
		{
			if (myData.savedAppearance == null)
			{
				myData.savedAppearance = shape.getAppearance();
				shape.setAppearance(newAppearance);
			}
		}
		else
		{
			if (myData.savedAppearance != null)
			{
				// Restoring clears the flag, so the next "on" call parks the real appearance
				// again. A second "off" call has no effect.
				shape.setAppearance(myData.savedAppearance);
				myData.savedAppearance = null;
			}
		}
	}

	//***********************************************************************
	public Object createGPointArray(float[] coords)
	{
		// One point per xyz triple: 9 floats give 3 points.
		int vertexCount = coords.length / 3;
		PointArray geometry = new PointArray(vertexCount, VERTEX_FORMAT_POINT);
		geometry.setCoordinates(0, coords);

		Shape3D ggEntity = new Shape3D(geometry);
		ggEntity.setUserData(new J3dPrimData(TYPE_POINT));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	protected void initPolygonAppearance()
	{
		// Template for lit polygons in RGB_POLYGON. Its Material colours match the
		// ColoringAttributes colour.
		polygonAppearance = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_POLYGON[0], RGB_POLYGON[1], RGB_POLYGON[2]);

		Material mat_attr = new Material();
		mat_attr.setAmbientColor(RGB_POLYGON[0], RGB_POLYGON[1], RGB_POLYGON[2]);
		mat_attr.setDiffuseColor(RGB_POLYGON[0], RGB_POLYGON[1], RGB_POLYGON[2]);

		PolygonAttributes poly_attr = new PolygonAttributes();
		poly_attr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		// CULL_NONE draws both faces, and the back-face normal flip reverses the normal on back
		// faces, so the inside of an open surface is lit like its outside.
		poly_attr.setCullFace(PolygonAttributes.CULL_NONE);
		poly_attr.setBackFaceNormalFlip(true);

		polygonAppearance.setColoringAttributes(col_attr);
		polygonAppearance.setMaterial(mat_attr);
		polygonAppearance.setPolygonAttributes(poly_attr);
	}

	//***********************************************************************
	public Object createGLine(float[] coords)
	{
		// Exactly two vertices, so coords must hold six floats that form one segment.
		int vertexCount = 2;
		LineArray geometry = new LineArray(vertexCount, VERTEX_FORMAT_LINE);
		geometry.setCoordinates(0, coords);

		Shape3D ggEntity = new Shape3D(geometry);
		ggEntity.setUserData(new J3dPrimData(TYPE_LINE));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	public void setHilite(GPath path, boolean on)
	{
		// Only the terminal node of the path is highlighted. A null path or a path without a
		// terminal node is ignored.
		if (path == null) return;
		if (path.getTerminalNode() == null) return;

		setHilite(path.getTerminalNode(), on);
	}

	//***********************************************************************
	protected int numChildren(Group group)
	{
		// Reading the children of a live or compiled group needs the ALLOW_CHILDREN_READ
		// capability, and without it Java 3D throws CapabilityNotSetException. Returning 0 instead
		// makes the recursive colour, size and highlight walks pass over that group.
		try
		{
			return group.numChildren();
		}
		catch (CapabilityNotSetException e)
		{
			return 0;
		}
	}

	//***********************************************************************
	protected void setHilite(Object ggEntity, boolean on)
	{
		//determine target
		if (ggEntity instanceof Shape3D)
			setPrimitiveHilite(ggEntity, on);
		else if (ggEntity instanceof Group)
			setGroupHilite(ggEntity, on);
	}

	//***********************************************************************
	protected J3dBaseCanvas getCanvas3D(Object ggView)
	{
		// ggView must be a Panel whose component 0 is a J3dBaseCanvas, or one of these casts
		// fails.
		Panel panel = (Panel) ggView;
		J3dBaseCanvas canvas = (J3dBaseCanvas) panel.getComponent(0);

		return canvas;
	}

	//***********************************************************************
	protected void setPrimitiveDynhilite(Object ggEntity, boolean on)
	{
		Appearance app = null; //the new appearance

		//determine new appearance by node type
		int type = getPrimitiveType(ggEntity);
		// Any type other than point or line, including TYPE_UNKNOWN, takes the lit polygon
		// appearance. A shape with no J3dPrimData is still skipped later by
		// setPrimitiveHiliteAppearance.
		if (type == TYPE_POINT) app = pointAppearanceDynhilit;
		else if (type == TYPE_LINE) app = lineAppearanceDynhilit;
		else app = polygonAppearanceDynhilit;

		//set new appearance
		setPrimitiveHiliteAppearance(ggEntity, app, on);
	}

	//***********************************************************************
	protected void initPointAppearanceDynhilit()
	{
		// Dynamically highlighted points are RGB_DYNHILITE and grow to 5 pixels.
		pointAppearanceDynhilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_DYNHILITE[0], RGB_DYNHILITE[1], RGB_DYNHILITE[2]);

		PointAttributes point_attr = new PointAttributes();
		point_attr.setPointSize(SZ_POINT_HILIT);

		pointAppearanceDynhilit.setColoringAttributes(col_attr);
		pointAppearanceDynhilit.setPointAttributes(point_attr);
	}

	//***********************************************************************
	protected void initLineAppearanceHilit()
	{
		// Highlighted lines take the highlight colour at the unchanged width of 1.
		lineAppearanceHilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);

		LineAttributes line_attr = new LineAttributes();
		line_attr.setLineWidth(SZ_LINE_HILIT);

		lineAppearanceHilit.setColoringAttributes(col_attr);
		lineAppearanceHilit.setLineAttributes(line_attr);
	}

	//***********************************************************************
	protected void initPolygonAppearancePlainDynhilit()
	{
		// The unlit counterpart of polygonAppearanceDynhilit: no Material, so the flat
		// RGB_DYNHILITE colour is drawn regardless of the lights.
		polygonAppearancePlainDynhilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_DYNHILITE[0], RGB_DYNHILITE[1], RGB_DYNHILITE[2]);

		PolygonAttributes poly_attr = new PolygonAttributes();
		poly_attr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		poly_attr.setCullFace(PolygonAttributes.CULL_NONE);
		poly_attr.setBackFaceNormalFlip(true);

		polygonAppearancePlainDynhilit.setColoringAttributes(col_attr);
		polygonAppearancePlainDynhilit.setPolygonAttributes(poly_attr);
	}

	//***********************************************************************
	protected void setHilite(GNode node, boolean on)
	{
		// As in setDynhilite, a group's leaves are reached through its children.
		if (node instanceof GGroup)
			for (int i = 0; i < ((GGroup) node).getNumChildren(); i++)
				setHilite(((GGroup) node).getChild(i), on);
		else setHilite(node.getGGEntity(), on);
	}

	//***********************************************************************
	protected BranchGroup getAssRoot()
	{
		return assRoot;
	}

	//***********************************************************************
	protected void setAssRoot(BranchGroup assRoot)
	{
		this.assRoot = assRoot;
	}

	//***********************************************************************
	protected BranchGroup getLightingRoot()
	{
		return lightingRoot;
	}

	//***********************************************************************
	protected void setLightingRoot(BranchGroup lightingRoot)
	{
		this.lightingRoot = lightingRoot;
	}

	//***********************************************************************
	public abstract Object createGLeaf(GPrimitive primitive);

	//***********************************************************************
	public abstract Object createGLeaf(GPrimitive[] primitives);

	//***********************************************************************
	public abstract GView createGView(GScene scene);

	//***********************************************************************
	public void reset()
	{
		//initialize all appearances we need
		initPointAppearance();
		// Must run before any create method or initFeedbackAppearance, because those clone the
		// objects built here. Calling it again replaces every template and highlight appearance.
		// Shapes that already exist keep their own clones, and shapes highlighted at that moment
		// keep the old highlight object until their highlight is turned off.
		initPointAppearanceHilit();
		initPointAppearanceDynhilit();
		initLineAppearance();
		initLineAppearanceHilit();
		initLineAppearanceDynhilit();
		initLineAppearanceFeedback();
		initPolygonAppearance();
		initPolygonAppearanceHilit();
		initPolygonAppearanceDynhilit();
		initPolygonAppearancePlain();
		initPolygonAppearancePlainHilit();
		initPolygonAppearancePlainDynhilit();
	}

	//***********************************************************************
	protected Background getBackground()
	{
		return background;
	}

	//***********************************************************************
	protected void setBackground(Background background)
	{
		this.background = background;
	}

	//***********************************************************************
	public abstract void paint(GView view);

	//***********************************************************************
	public void rescaleBackground(GView view)
	{
		// view must be non-null here. The work is done by the canvas inside the view's panel.
		Object ggView = view.getGGView();
		J3dBaseCanvas canvas = getCanvas3D(ggView);

		canvas.rescaleAndSet();
	}

	//***********************************************************************
	public void setLeafColor(GLeaf leaf, float[] rgb)
	{
		// Goes through setColor, so a leaf whose entity is a group colours all of its readable
		// descendants.
		Object ggEntity = leaf.getGGEntity();
		setColor(rgb, ggEntity);
	}

	//***********************************************************************
	protected GNode getUserNode(Object ggEntity)
	{
		// Only for Group entities whose user data is the GNode. A Shape3D fails the Group cast.
		return (GNode) ((Group) ggEntity).getUserData();
	}

	//***********************************************************************
	protected void setColor(float[] rgb, Object ggEntity)
	{
		//determine target
		if (ggEntity instanceof Shape3D)
			setPrimitiveColor(rgb, ggEntity);
		else if (ggEntity instanceof Group)
			setGroupColor(rgb, ggEntity);
	}

	//***********************************************************************
	protected void initPolygonAppearancePlain()
	{
		// RGB_POLYGON with no Material, so the flat colour is drawn regardless of the scene
		// lights.
		polygonAppearancePlain = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_POLYGON[0], RGB_POLYGON[1], RGB_POLYGON[2]);

		PolygonAttributes poly_attr = new PolygonAttributes();
		poly_attr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		poly_attr.setCullFace(PolygonAttributes.CULL_NONE);
		poly_attr.setBackFaceNormalFlip(true);

		polygonAppearancePlain.setColoringAttributes(col_attr);
		polygonAppearancePlain.setPolygonAttributes(poly_attr);
	}

	//***********************************************************************
	public abstract void freeze(GView view);

	//***********************************************************************
	protected void setPrimitiveSize(float size, Object ggEntity)
	{
		Shape3D shape = (Shape3D) ggEntity;

		//sanity checks
		if (shape.getUserData() == null) return;

		//get and verify the appearance
		Appearance appearance = getPrimitiveAppearance(shape);
		if (appearance == null) return;

		//get point attributes
		PointAttributes point_attr = appearance.getPointAttributes();
		// In the templates, points carry only PointAttributes and lines only LineAttributes, so
		// usually only one of these branches runs. Polygons have neither and are left unchanged
		// apart from their appearance being stored back. The size is the point diameter or line
		// width in pixels, so 4 makes a point 4 pixels across.
		if (point_attr != null)
		{
			//clone so other objects sharing the attributes are not affected
			point_attr = (PointAttributes) point_attr.cloneNodeComponent(false);
			appearance.setPointAttributes(point_attr);

			//set the size
			point_attr.setPointSize(size);
		}

		//get line attributes
		LineAttributes line_attr = appearance.getLineAttributes();
		if (line_attr != null)
		{
			//clone so other objects sharing the attributes are not affected
			line_attr = (LineAttributes) line_attr.cloneNodeComponent(false);
			appearance.setLineAttributes(line_attr);

			//set the size
			line_attr.setLineWidth(size);
		}

		//save the possibly new appearance away
		setPrimitiveAppearance(shape, appearance);
	}

	//***********************************************************************
	protected void initPrimitiveAppearance(Object ggEntity)
	{
		// Each shape gets its own Appearance clone, but the attribute components inside it start
		// out shared with the template. That is why the colour and size setters clone those
		// components before editing. A shape of type TYPE_UNKNOWN gets a null appearance.
		Shape3D shape = (Shape3D) ggEntity;
		Appearance app = null;

		//get the sytem appearance corresponding to the primitive type
		int type = getPrimitiveType(ggEntity);
		if (type == TYPE_POINT)
			app = (Appearance) pointAppearance.cloneNodeComponent(false);
		else if (type == TYPE_LINE)
			app = (Appearance) lineAppearance.cloneNodeComponent(false);
		else if (type == TYPE_POLYGON)
			app = (Appearance) polygonAppearance.cloneNodeComponent(false);

		//initialize the node's appearance
		shape.setAppearance(app);
	}

	//***********************************************************************
	public Object createGPolylineArray(float[] coords,
									int[] polylineVertexCounts)
	{
		// polylineVertexCounts splits the vertices into separate strips and must add up to the
		// vertex count. For example, 15 floats with counts {3, 2} give a strip of 2 segments and a
		// strip of 1 segment. Each count must be at least 2.
		int vertexCount = coords.length / 3;

		LineStripArray geometry = new LineStripArray(vertexCount,
												  VERTEX_FORMAT_LINE,
												  polylineVertexCounts);
		geometry.setCoordinates(0, coords);

		Shape3D ggEntity = new Shape3D(geometry);
		ggEntity.setUserData(new J3dPrimData(TYPE_LINE));

		initPrimitiveAppearance(ggEntity);

		return ggEntity;
	}

	//***********************************************************************
	protected void initPointAppearance()
	{
		// Template for points: RGB_POINT at 3 pixels, with no Material, so points are unlit.
		pointAppearance = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_POINT[0], RGB_POINT[1], RGB_POINT[2]);

		PointAttributes point_attr = new PointAttributes();
		point_attr.setPointSize(SZ_POINT);

		pointAppearance.setColoringAttributes(col_attr);
		pointAppearance.setPointAttributes(point_attr);
	}

	//***********************************************************************
	protected void setGroupHilite(Object ggEntity, boolean on)
	{
		// Recurses through setHilite(Object), so nested groups are walked down to their Shape3D
		// leaves. Groups that cannot be read are skipped.
		Group group = (Group) ggEntity;
		int n = numChildren(group);
		for (int i = 0; i < n; i++)
		{
			setHilite(group.getChild(i), on);
		}
	}

	//***********************************************************************
	protected void initPolygonAppearanceHilit()
	{
		// Lit highlight for polygons. Its Material colours match RGB_HILITE, so lighting shades
		// the shape in the highlight colour.
		polygonAppearanceHilit = new Appearance();

		ColoringAttributes col_attr = new ColoringAttributes();
		col_attr.setColor(RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);

		Material mat_attr = new Material();
		mat_attr.setAmbientColor(RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);
		mat_attr.setDiffuseColor(RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);

		PolygonAttributes poly_attr = new PolygonAttributes();
		poly_attr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		poly_attr.setCullFace(PolygonAttributes.CULL_NONE);
		poly_attr.setBackFaceNormalFlip(true);

		polygonAppearanceHilit.setColoringAttributes(col_attr);
		polygonAppearanceHilit.setMaterial(mat_attr);
		polygonAppearanceHilit.setPolygonAttributes(poly_attr);
	}

	//***********************************************************************
	protected void setPrimitiveAppearance(Object ggEntity, Appearance newAppearance)
	{
		// Stores an edited appearance where it belongs. With no highlight showing it goes onto the
		// shape; otherwise it goes into the parked slot, so the highlight stays visible and the
		// change appears once the highlight is removed.
		Shape3D shape = (Shape3D) ggEntity;
		J3dPrimData myData = (J3dPrimData) shape.getUserData();
		if (myData == null) return;

		if (myData.savedAppearance == null)
			shape.setAppearance(newAppearance);
		else
			myData.savedAppearance = newAppearance;
	}
}
