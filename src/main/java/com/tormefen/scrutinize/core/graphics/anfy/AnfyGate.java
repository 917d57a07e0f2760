/*
 * Builds and drives scenes for the GraphicsGate interface on top of an anfy3dAPI engine, with one
 * engine created per GScene and kept as that scene's GG scene. Points, lines, polylines, quads and
 * meshes all become engine meshes: points are scaled sphere copies, line segments are transformed
 * cylinder sides, and quads and meshes get a reversed-winding back copy appended. IndexedCoords
 * pieces are merged by the concatenate helpers before each createMesh call. Each AnfyPrim keeps a
 * type tag, its current material and a saved material, which the highlight and colour methods swap
 * and edit. Lights, background colours, highlight materials and the frozen flag are fields of the
 * gate, not of any one scene.
 */
package com.tormefen.scrutinize.core.graphics.anfy;

import a3dAPI.a3dCORE;
import a3dAPI.a3dUTIL;
import a3dAPI.anfy3dAPI;

import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GComponentListener;
import com.tormefen.scrutinize.core.graphics.GGradientImage;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GKeyListener;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GLine;
import com.tormefen.scrutinize.core.graphics.GLineArray;
import com.tormefen.scrutinize.core.graphics.GMesh;
import com.tormefen.scrutinize.core.graphics.GMouseListener;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPoint;
import com.tormefen.scrutinize.core.graphics.GPointArray;
import com.tormefen.scrutinize.core.graphics.GPolyline;
import com.tormefen.scrutinize.core.graphics.GPolylineArray;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GQuadArray;
import com.tormefen.scrutinize.core.graphics.GRoot;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.GraphicsGate;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.Data;
import com.tormefen.scrutinize.core.misc.SimpleParser;
import com.tormefen.scrutinize.core.misc.events.DebugListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Scene-graph nodes are engine integer handles wrapped in AnfyNode or AnfyPrim objects, reached
 * through each G-object's getGGEntity or getGGView.
 */
public class AnfyGate extends CoreEntity implements GraphicsGate
{
	/* class variables */
	
	private static final int TYPE_UNKNOWN   = 0;
	/**
	 * Type tags stored in AnfyPrim.type; they choose the initial diffuse colour and which
	 * highlight material is swapped in. A tag outside 1–3 gets no highlight.
	 */
	private static final int TYPE_POINT     = 1;
	private static final int TYPE_LINE      = 2;
	private static final int TYPE_POLYGON   = 3;
	
	/**
	 * Initial diffuse colours per primitive type, applied by initPrimitiveAppearance.
	 */
	private static final float[] RGB_POINT = new float[] { 1.0f, 0.0f, 1.0f };
	private static final float[] RGB_LINE = new float[] { 0.0f, 1.0f, 0.0f };
	private static final float[] RGB_POLYGON = new float[] { 0.0f, 0.0f, 1.0f };

	private static final float SZ_POINT = 3.0f;
	private static final float SZ_POINT_HILIT = 5.0f;
	private static final float SZ_LINE = 1.0f;
	private static final float SZ_LINE_HILIT = 1.0f;
	
	/**
	 * Defaults for the two ends of the gradient background image drawn by setBackground.
	 */
	private static final float[] RGB_BACKGROUND_TOP = new float[] { 0.27f, 0.27f, 1.0f };
	private static final float[] RGB_BACKGROUND_BOTTOM = new float[] { 0.8f, 0.8f, 1.0f };
	/**
	 * Diffuse colours given by reset to the hilite and dynhilite materials of every primitive
	 * type.
	 */
	private static final float[] RGB_DYNHILITE = new float[] { 1.0f, 0.0f, 0.0f };
	private static final float[] RGB_HILITE = new float[] { 0.2f, 0.8f, 0.0f };
	private static final float[] RGB_FEEDBACK = new float[] { 1.0f, 1.0f, 1.0f };
	
	/**
	 * Angle passed to a3dUTIL.generateNormals when createGMesh has no normals; pi/3 is 60 degrees.
	 */
	private static final double CREASE_ANGLE = Math.PI / 3;

	/* instance variables */
	
	private int pointMatHilit = 0;
	/**
	 * Engine material handles filled in by reset; until reset runs they hold 0, the same value
	 * savedMat uses to mean no highlight is active.
	 */
	private int pointMatDynhilit = 0;
	private int lineMatHilit = 0;
	private int lineMatDynhilit = 0;
	private int lineMatFeedback = 0;
	private int polygonMatHilit = 0;
	private int polygonMatDynhilit = 0;
	private int polygonMatPlainHilit = 0;
	private int polygonMatPlainDynhilit = 0;
	/**
	 * Handles of the eight directional lights created by setDefaultLights; setDirectionalLight
	 * indexes this array with 0–7.
	 */
	private int[] directionalLights = new int[8];

	/**
	 * Current background gradient ends, kept so setBackgroundTopColor or setBackgroundBottomColor
	 * can change one end and redraw with the other unchanged.
	 */
	private float[] rgbBackgroundTop = new float[3];
	private float[] rgbBackgroundBottom = new float[3];
	
	private SimpleParser parser = new SimpleParser();
	
	/**
	 * While true, paint renders nothing; unfreeze clears it and repaints at once.
	 */
	private boolean frozen = false;
	
	private DebugListener DEBUG = null;

	/* private methods */
	
	private int getAnfyRoot(GScene scene)
	{
		// The scene root is the transform made first in createGScene; lights and cameras are added
		// under it.
		GRoot root = scene.getRoot();
		AnfyNode ggRoot = (AnfyNode) root.getGGEntity();
		return ggRoot.obj;
	}

	/**
	 * Negates every component in place, so each normal points the opposite way; used for the back
	 * faces in createGMesh.
	 */
	private void reverseNormals(float[] normals)
	{
		for (int i = 0; i < normals.length; i++)
		{
			normals[i] = -normals[i];
		}
	}

	/**
	 * Swaps a highlight material in or out. savedMat == 0 means the primitive shows its own
	 * material. Turning on when a highlight is already active does nothing, so the first highlight
	 * wins; turning off always restores the saved one. Example: mat M, hilite on gives mat H and
	 * savedMat M; dynhilite on then changes nothing; dynhilite off restores M.
	 */
	private void setPrimitiveHiliteAppearance(GScene scene, AnfyPrim ggPrim, int newMat, boolean on)
	{
		anfy3dAPI engine = getAnfyEngine(scene);

		if (on)
		{
			// The original material is saved before being replaced, so the later off call can
			// restore it.
			if (ggPrim.savedMat == 0)
			{
				ggPrim.savedMat = ggPrim.mat;
				ggPrim.mat = newMat;
				engine.setMeshMaterial(ggPrim.obj, ggPrim.mat);
			}
		}
		else
		{
			// Off without a prior on is ignored, which leaves mat untouched.
			if (ggPrim.savedMat != 0)
			{
				ggPrim.mat = ggPrim.savedMat;
				ggPrim.savedMat = 0;
				engine.setMeshMaterial(ggPrim.obj, ggPrim.mat);
			}
		}
	}

	/**
	 * Picks the persistent highlight material that matches the primitive's type tag; an unknown
	 * tag returns before any material is touched.
	 */
	private void setPrimitiveHilite(GScene scene, AnfyPrim ggPrim, boolean on)
	{
		int mat = 0;

		if (ggPrim.type == TYPE_POINT)
		{
			mat = pointMatHilit;
		}
		else if (ggPrim.type == TYPE_LINE)
		{
			mat = lineMatHilit;
		}
		else if (ggPrim.type == TYPE_POLYGON)
		{
			mat = polygonMatHilit;
		}
		else
		{
			return;
		}

		setPrimitiveHiliteAppearance(scene, ggPrim, mat, on);
	}

	/**
	 * Same as setPrimitiveHilite but with the dynamic highlight materials. Both share savedMat, so
	 * only one of the two can be shown at a time.
	 */
	private void setPrimitiveDynhilite(GScene scene, AnfyPrim ggPrim, boolean on)
	{
		int mat = 0;

		if (ggPrim.type == TYPE_POINT)
		{
			mat = pointMatDynhilit;
		}
		else if (ggPrim.type == TYPE_LINE)
		{
			mat = lineMatDynhilit;
		}
		else if (ggPrim.type == TYPE_POLYGON)
		{
			mat = polygonMatDynhilit;
		}
		else
		{
			return;
		}

		setPrimitiveHiliteAppearance(scene, ggPrim, mat, on);
	}

	/**
	 * Applies the highlight to every primitive of the leaf; each must carry an AnfyPrim as its GG
	 * entity.
	 */
	private void setLeafHilite(GLeaf leaf, boolean on)
	{
		GScene scene = leaf.getScene();
		GPrimitive[] prims = leaf.getPrims();
		int nprim = prims.length;
		
		for (int i = 0; i < nprim; i++)
		{
			AnfyPrim ggPrim = (AnfyPrim) prims[i].getGGEntity();
			setPrimitiveHilite(scene, ggPrim, on);
		}
	}

	private void setLeafDynhilite(GLeaf leaf, boolean on)
	{
		GScene scene = leaf.getScene();
		GPrimitive[] prims = leaf.getPrims();
		int nprim = prims.length;
		
		for (int i = 0; i < nprim; i++)
		{
			AnfyPrim ggPrim = (AnfyPrim) prims[i].getGGEntity();
			setPrimitiveDynhilite(scene, ggPrim, on);
		}
	}

	/**
	 * Only leaves are highlighted; any other node type is left as it is.
	 */
	private void setHilite(GNode node, boolean on)
	{
		GScene scene = node.getScene();
		
		if (node instanceof GLeaf)
		{
			setLeafHilite((GLeaf) node, on);
		}
	}

	private void setDynhilite(GNode node, boolean on)
	{
		GScene scene = node.getScene();
		
		if (node instanceof GLeaf)
		{
			setLeafDynhilite((GLeaf) node, on);
		}
	}

	private int getAnfyObject(GNode node)
	{
		AnfyNode ggNode = (AnfyNode) node.getGGEntity();
		return ggNode.obj;
	}

	private int getAnfyCamera(GView view)
	{
		AnfyView ggView = (AnfyView) view.getGGView();
		return ggView.obj;
	}

	private void setPrimitiveSize(float size, Object ggEntity)
	{
	}

	/**
	 * Unwraps the engine transform made second in createGScene, a child of the scene root.
	 */
	private int getAnfyAssRoot(GScene scene)
	{
		GRoot assRoot = scene.getAssRoot();
		AnfyNode ggAssRoot = (AnfyNode) assRoot.getGGEntity();
		return ggAssRoot.obj;
	}

	private int getAnfyFeedbackRoot(GScene scene)
	{
		GRoot feedbackRoot = scene.getFeedbackRoot();
		AnfyNode ggFeedbackRoot = (AnfyNode) feedbackRoot.getGGEntity();
		return ggFeedbackRoot.obj;
	}

	/**
	 * The engine object itself is stored in the GScene, so every scene-level call goes to that
	 * scene's own engine.
	 */
	private anfy3dAPI getAnfyEngine(GScene scene)
	{
		return (anfy3dAPI) scene.getGGScene();
	}

	private anfy3dAPI getAnfyEngine(GView view)
	{
		return getAnfyEngine(view.getScene());
	}

	private Component getAnfyComponent(GScene scene)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		return engine.getComponent();
	}

	private Component getAnfyComponent(GView view)
	{
		return getAnfyComponent(view.getScene());
	}

	/**
	 * Exact comparison with zero; only pure black counts, so a very dark colour keeps the light
	 * on.
	 */
	private boolean isBlack(float[] rgb)
	{
		return (rgb[0] == 0.0 && rgb[1] == 0.0 && rgb[2] == 0.0);
	}

	/**
	 * Creates eight white directional lights under the scene root, pointing along the eight cube
	 * diagonals. Only lights 1 and 2, along (+1,-1,-1) and (-1,+1,-1), start active. The handles
	 * are kept in directionalLights for setDirectionalLight.
	 */
	private void setDefaultLights(GScene scene)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		int sceneRoot = getAnfyRoot(scene);
		
		engine.setAmbientColor(0.318f, 0.318f, 0.381f);
		
		Vec3d[] rgb = new Vec3d[8];
		Vec3d[] directions = new Vec3d[8];
		boolean[] switches = new boolean[8];

		rgb[0] = new Vec3d(1.0, 1.0, 1.0);
		rgb[1] = new Vec3d(1.0, 1.0, 1.0);
		rgb[2] = new Vec3d(1.0, 1.0, 1.0);
		rgb[3] = new Vec3d(1.0, 1.0, 1.0);
		rgb[4] = new Vec3d(1.0, 1.0, 1.0);
		rgb[5] = new Vec3d(1.0, 1.0, 1.0);
		rgb[6] = new Vec3d(1.0, 1.0, 1.0);
		rgb[7] = new Vec3d(1.0, 1.0, 1.0);

		final boolean on = true;
		final boolean off = false;

		directions[0] = new Vec3d(-1, -1, -1);
		directions[1] = new Vec3d(+1, -1, -1);
		directions[2] = new Vec3d(-1, +1, -1);
		directions[3] = new Vec3d(+1, +1, -1);
		directions[4] = new Vec3d(-1, -1, +1);
		directions[5] = new Vec3d(+1, -1, +1);
		directions[6] = new Vec3d(-1, +1, +1);
		directions[7] = new Vec3d(+1, +1, +1);

		switches[0] = off;
		switches[1] = on;
		switches[2] = on;
		switches[3] = off;
		switches[4] = off;
		switches[5] = off;
		switches[6] = off;
		switches[7] = off;

		// All lights are created and attached before any is configured, so directionalLights is
		// complete before the second loop runs.
		for (int i = 0; i < 8; i++)
		{
			directionalLights[i] = engine.createLightDirectional();
			engine.addChild(sceneRoot, directionalLights[i]);
		}
		
		for (int i = 0; i < 8; i++)
		{
			int light = directionalLights[i];
			// The diagonals have length sqrt(3), so they are normalized before being handed to the
			// engine.
			directions[i].normalize();
			engine.setLightDirection(light, (float) directions[i].x, (float) directions[i].y, (float) directions[i].z);
			engine.setLightColor(light, (float) rgb[i].x, (float) rgb[i].y, (float) rgb[i].z);
			engine.setLightIntensity(light, 1.0f);
			engine.setLightActive(light, switches[i]);
		}
	}

	/**
	 * Each primitive gets a new material of its own, so setPrimitiveColor on one primitive does
	 * not change another. An unknown type keeps the engine's default diffuse.
	 */
	private void initPrimitiveAppearance(AnfyPrim ggPrim, GScene scene)
	{
		int type = ggPrim.type;
		anfy3dAPI engine = getAnfyEngine(scene);

		int mat = engine.createMaterial();

		if (type == TYPE_POINT)
		{
			engine.setMaterialDiffuse(mat, RGB_POINT[0], RGB_POINT[1], RGB_POINT[2]);
		}
		else if (type == TYPE_LINE)
		{
			engine.setMaterialDiffuse(mat, RGB_LINE[0], RGB_LINE[1], RGB_LINE[2]);
		}
		else if (type == TYPE_POLYGON)
		{
			engine.setMaterialDiffuse(mat, RGB_POLYGON[0], RGB_POLYGON[1], RGB_POLYGON[2]);
		}

		// mat must be recorded here, because the highlight swap reads and saves ggPrim.mat.
		engine.setMeshMaterial(ggPrim.obj, mat);
		ggPrim.mat = mat;
	}

	/**
	 * Rebuilds the whole background from a 500 by 500 gradient image. a3dUTIL.imgGrabber returns
	 * its pixels and fills the two-element aspect array, whose entries are passed on with the
	 * pixels.
	 */
	private void setBackground(GScene scene, float[] rgbTop, float[] rgbBottom)
	{
		// Copies stop later edits to the caller's arrays from changing the stored colours.
		rgbBackgroundTop = copy(rgbTop);
		rgbBackgroundBottom = copy(rgbBottom);
		anfy3dAPI engine = getAnfyEngine(scene);
		GGradientImage gImage = new GGradientImage(500, 500, rgbBackgroundTop, rgbBackgroundBottom);
		int[] aspect = new int[2];
		int[] img = a3dUTIL.imgGrabber(gImage, aspect);
		engine.setBackgroundImage(img, aspect[0], aspect[1]);
	}

	private void setDefaultBackground(GScene scene)
	{
		setBackground(scene, RGB_BACKGROUND_TOP, RGB_BACKGROUND_BOTTOM);
	}

	/* public methods */
	
	public AnfyGate(Universe u) 
	{
		super(u);
	}
	
	/* GraphicsGate interface */

	public GScene createGScene(GraphicsWorld graphicsWorld)
	{
		// Each scene gets its own software engine with three transforms: root, plus getAssRoot and
		// getFeedbackRoot as root's children. The order matters: the roots must be set before
		// reset and setDefaultLights, which look them up through the scene.
		anfy3dAPI engine = new a3dCORE("software");

		int anfyRoot = engine.createTransform();
		int anfyAssRoot = engine.createTransform();
		int anfyFeedbackRoot = engine.createTransform();

		engine.setSceneRoot(anfyRoot);
		engine.addChild(anfyRoot, anfyAssRoot);
		engine.addChild(anfyRoot, anfyFeedbackRoot);

		GScene scene = new GScene(graphicsWorld, engine);
		AnfyNode anfyRootNode = new AnfyNode(anfyRoot);
		AnfyNode anfyAssRootNode = new AnfyNode(anfyAssRoot);
		AnfyNode anfyFeedbackRootNode = new AnfyNode(anfyFeedbackRoot);
		GRoot root = new GRoot(scene, anfyRootNode);
		GRoot assRoot = new GRoot(scene, anfyAssRootNode);
		GRoot feedbackRoot = new GRoot(scene, anfyFeedbackRootNode);
		
		scene.setRoot(root);
		scene.setAssRoot(assRoot);
		scene.setFeedbackRoot(feedbackRoot);
		
		// reset creates the highlight materials before any primitive can be highlighted.
		reset(scene);
		scene.initProperties();
		setDefaultLights(scene);
		setDefaultBackground(scene);
		
		return scene;
	}
	
	/**
	 * Adds a camera under the scene root and makes it the scene camera, then wraps the engine's
	 * component in a BorderLayout panel. Mouse, key and component listeners sit on the engine
	 * component, so input events come from the drawing surface and not from the panel.
	 */
	public GView createGView(GScene scene)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		int cam = engine.createCamera();
		int anfyRoot = getAnfyRoot(scene);
		engine.addChild(anfyRoot, cam);
		engine.setSceneCamera(cam);
		Panel ggPanel = new Panel();
		ggPanel.setLayout(new BorderLayout());
		Component tmp = getAnfyComponent(scene);
		ggPanel.add(tmp);
		
		AnfyView ggView = new AnfyView(cam, ggPanel);
		GView view = new GView(scene, ggView);

		GMouseListener mouseListener = new GMouseListener(getGraphicsWorld());
		tmp.addMouseListener(mouseListener);
		tmp.addMouseMotionListener(mouseListener);

		GKeyListener keyListener = new GKeyListener(getGraphicsWorld());
		tmp.addKeyListener(keyListener);

		GComponentListener componentListener = new GComponentListener(getGraphicsWorld());
		tmp.addComponentListener(componentListener);

		return view;
	}
	
	/**
	 * Wraps one primitive under a new transform. That transform is the node that applyTransform,
	 * addChild and removeChild act on. The leaf is not attached to any parent here.
	 */
	public GLeaf createGLeaf(GScene scene, String name, GPrimitive prim)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		int tra = engine.createTransform();

		AnfyNode ggPrim = (AnfyNode) prim.getGGEntity();
		engine.addChild(tra, ggPrim.obj);

		AnfyNode ggLeaf = new AnfyNode(tra);
		GLeaf leaf = new GLeaf(name, scene, prim, ggLeaf);

		return leaf;
	}
	
	/**
	 * Same as the single-primitive form, but every primitive's mesh becomes a child of one shared
	 * transform, so they move together.
	 */
	public GLeaf createGLeaf(GScene scene, String name, GPrimitive[] prims)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		int tra = engine.createTransform();

		int nprim = prims.length;
		
		for (int i = 0; i < nprim; i++)
		{
			AnfyPrim ggPrim = (AnfyPrim) prims[i].getGGEntity();
			engine.addChild(tra, ggPrim.obj);
		}

		AnfyNode ggLeaf = new AnfyNode(tra);
		GLeaf leaf = new GLeaf(name, scene, prims, ggLeaf);

		return leaf;
	}
	
	/**
	 * A group is an empty transform; children are attached later with addChild.
	 */
	public GGroup createGGroup(GScene scene, String name)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		int tra = engine.createTransform();
		AnfyNode ggGroup = new AnfyNode(tra);
		GGroup group = new GGroup(name, scene, ggGroup);
		
		return group;
	}
	
	/**
	 * A point is rendered as a small sphere mesh (see makePoint) with no normals or other
	 * per-vertex data passed to createMesh.
	 */
	public GPrimitive createGPoint(GScene scene, float[] coords)
	{
		IndexedCoords data = makePoint(coords);

		anfy3dAPI engine = getAnfyEngine(scene);
		int obj = engine.createMesh(data.coords, data.indices, null, null, null, null, null, null, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_POINT);
		initPrimitiveAppearance(ggPrim, scene);
		GPrimitive prim = new GPoint(scene, coords, ggPrim);

		return prim;
	}
	
	/**
	 * Every three floats make one point; trailing floats that do not make a whole point are
	 * ignored. All spheres are merged into a single mesh, so the array is one primitive with one
	 * material.
	 */
	public GPrimitive createGPointArray(GScene scene, float[] coords)
	{
		int numPoints = coords.length / 3;

		IndexedCoords[] dataArray = new IndexedCoords[numPoints];
		// Reusing curCoords is fine because makePoint only reads the three values into a new
		// Vec3d.
		float[] curCoords = new float[3];

		for (int i = 0; i < numPoints; i++)
		{
			curCoords[0] = coords[3 * i];
			curCoords[1] = coords[3 * i + 1];
			curCoords[2] = coords[3 * i + 2];
			dataArray[i] = makePoint(curCoords);
		}

		IndexedCoords data =  concatenate(dataArray);
		anfy3dAPI engine = getAnfyEngine(scene);
		int obj = engine.createMesh(data.coords, data.indices, null, null, null, null, null, null, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_POINT);
		initPrimitiveAppearance(ggPrim, scene);
		GPrimitive prim = new GPointArray(scene, coords, ggPrim);

		return prim;
	}
	
	/**
	 * Places a copy of the shared sphere data at the point: scaled uniformly by 100, then
	 * translated to the given centre.
	 */
	private IndexedCoords makePoint(float[] coordsIn)
	{
		Vec3d cen = new Vec3d(coordsIn[0], coordsIn[1], coordsIn[2]);
		Tfm3d tfm = new Tfm3d();
		tfm.addUniformScale(100);
		tfm.addTranslation(cen);
		// transformPositions changes the array in place, so the shared Data.sphereCoords is copied
		// first.
		float[] sphCoords = copy(Data.sphereCoords);
		tfm.transformPositions(sphCoords);
		// Indices are not copied and stay shared with Data, so they must not be changed in place.
		int[] sphIndices = Data.sphereIndices;

		return new IndexedCoords(sphCoords, sphIndices);
	}

	// a line is drawn as a thin cylinder running from start to end
	private IndexedCoords makeLine(float[] coordsIn)
	{
		// Builds the cylinder transform from the segment: uniform scale radiusScale * len,
		// addStretch(lenScale), alignment of the z axis with dir, then translation to the start
		// point. Example: start (0,0,0), end (0,0,2) gives len 2, dir (0,0,1), uniform scale 20.
		Vec3d st = new Vec3d(coordsIn[0], coordsIn[1], coordsIn[2]);
		Vec3d en = new Vec3d(coordsIn[3], coordsIn[4], coordsIn[5]);
		final double radiusScale = 10.0;
		final double lenScale = 100.0;

		Vec3d dir = en;
		dir.sub(st);
		double len = dir.mag();
		dir.normalize();

		Tfm3d tfm = new Tfm3d();
		tfm.addUniformScale(radiusScale * len);
		tfm.addStretch(lenScale);
		tfm.addZAlignmentInverse(dir);
		tfm.addTranslation(st);

		// The shared cylinder positions are copied because transformPositions writes into its
		// argument.
		float[] cylCoords = copy(Data.cylinderSideCoords);
		tfm.transformPositions(cylCoords); 
		int[] cylIndices = Data.cylinderSideIndices;

		return new IndexedCoords(cylCoords, cylIndices);
	}

	public GPrimitive createGLine(GScene scene, float[] coords)
	{
		IndexedCoords data = makeLine(coords);

		anfy3dAPI engine = getAnfyEngine(scene);
		int obj = engine.createMesh(data.coords, data.indices, null, null, null, null, null, null, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_LINE);
		initPrimitiveAppearance(ggPrim, scene);
		GPrimitive prim = new GLine(scene, coords, ggPrim);

		return prim;
	}

	/**
	 * Every six floats make one independent segment; numLines is coords.length / 6 rounded down.
	 * Example: 20 floats give 6 points, 3 lines, and the last 2 floats are ignored.
	 */
	public GPrimitive createGLineArray(GScene scene, float[] coords)
	{
		int numPoints = coords.length / 3;
		int numLines = numPoints / 2;

		IndexedCoords[] dataArray = new IndexedCoords[numLines];
		float[] curCoords = new float[6];

		for (int i = 0; i < numLines; i++)
		{
			curCoords[0] = coords[6 * i];
			curCoords[1] = coords[6 * i + 1];
			curCoords[2] = coords[6 * i + 2];
			curCoords[3] = coords[6 * i + 3];
			curCoords[4] = coords[6 * i + 4];
			curCoords[5] = coords[6 * i + 5];
			dataArray[i] = makeLine(curCoords);
		}

		IndexedCoords data =  concatenate(dataArray);
		anfy3dAPI engine = getAnfyEngine(scene);
		int obj = engine.createMesh(data.coords, data.indices, null, null, null, null, null, null, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_LINE);
		initPrimitiveAppearance(ggPrim, scene);
		GPrimitive prim = new GLineArray(scene, coords, ggPrim);

		return prim;
	}
	
	/**
	 * n vertices give n - 1 consecutive segments, each one a cylinder from makeLine. One vertex
	 * gives an empty result; zero vertices give a segment count of -1, which throws
	 * NegativeArraySizeException.
	 */
	private IndexedCoords makePolyline(float[] coordsIn)
	{
		int vertexCount = coordsIn.length / 3;
		int segmentCount = vertexCount - 1;
		IndexedCoords[] segments = new IndexedCoords[segmentCount];

		for (int i = 0; i < segmentCount; i++)
		{
			int indx = i * 3;

			// Each segment takes vertex i and vertex i + 1, so the inner vertices are shared by
			// two neighbouring segments.
			float[] segmentCoords =
			{
				coordsIn[indx],
				coordsIn[indx + 1],
				coordsIn[indx + 2],
				coordsIn[indx + 3],
				coordsIn[indx + 4],
				coordsIn[indx + 5],
			};

			segments[i] = makeLine(segmentCoords);
		}

		return concatenate(segments);
	}

	/**
	 * Polylines use the line type, so they share the line colour and line highlight materials.
	 */
	public GPrimitive createGPolyline(GScene scene, float[] coords)
	{
		IndexedCoords data = makePolyline(coords);

		anfy3dAPI engine = getAnfyEngine(scene);
		int obj = engine.createMesh(data.coords, data.indices, null, null, null, null, null, null, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_LINE);
		initPrimitiveAppearance(ggPrim, scene);
		GPrimitive prim = new GPolyline(scene, coords, ggPrim);

		return prim;
	}
	
	/**
	 * coords holds all polylines back to back, and polylineVertexCounts says how many vertices
	 * each one has; the counts times three must not sum past coords.length.
	 */
	public GPrimitive createGPolylineArray(GScene scene, float[] coords, int[] polylineVertexCounts)
	{
		int numPolylines = polylineVertexCounts.length;

		IndexedCoords[] dataArray = new IndexedCoords[numPolylines];
		// k walks coords continuously across polylines and is never reset, so each polyline starts
		// where the previous one ended.
		int k = 0;

		for (int i = 0; i < numPolylines; i++)
		{
			int curNumVertices = polylineVertexCounts[i];
			float[] curVertices = new float[3 * curNumVertices];

			for (int j = 0; j < curNumVertices; j++)
			{
				curVertices[3*j  ] = coords[k++];
				curVertices[3*j+1] = coords[k++];
				curVertices[3*j+2] = coords[k++];
			}

			dataArray[i] = makePolyline(curVertices);
		}

		IndexedCoords data =  concatenate(dataArray);
		anfy3dAPI engine = getAnfyEngine(scene);
		int obj = engine.createMesh(data.coords, data.indices, null, null, null, null, null, null, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_LINE);
		initPrimitiveAppearance(ggPrim, scene);
		GPrimitive prim = new GPolylineArray(scene, coords, polylineVertexCounts, ggPrim);

		return prim;
	}
	
	// meshes are made two-sided by appending a copy with reversed winding
	public GPrimitive createGMesh(GScene scene, float[] coords, float[] normals, int[] indices)
	{
		// Front faces use the caller's coords and indices as they are. The back copy reverses each
		// triangle's winding so both sides are drawn, and concatenate offsets the back indices
		// past the front vertices.
		anfy3dAPI engine = getAnfyEngine(scene);

		float[] frontCoords = coords;
		int[] frontIndices = indices;
		IndexedCoords frontData = new IndexedCoords(frontCoords, frontIndices);

		float[] backCoords = copy(coords);
		int[] backIndices = copy(indices);
		reverseTriangles(backIndices);
		IndexedCoords backData = new IndexedCoords(backCoords, backIndices);
		IndexedCoords combinedData = concatenate(frontData, backData);

		IndexedCoords combinedNormalData = null;

		// Without normals, a3dUTIL.generateNormals is run separately for each winding with the
		// crease angle. The back faces are wound the other way, so their normals come out facing
		// the other way too.
		if (normals == null)
		{
			Object frontNorm = a3dUTIL.generateNormals(coords, indices, (float) CREASE_ANGLE);
			float[] frontNormals = a3dUTIL.getNormal(frontNorm);
			int[] frontNormalIndices = a3dUTIL.getNormalI(frontNorm);
			IndexedCoords frontNormalData = new IndexedCoords(frontNormals, frontNormalIndices);

			Object backNorm = a3dUTIL.generateNormals(coords, backIndices, (float) CREASE_ANGLE);
			float[] backNormals = a3dUTIL.getNormal(backNorm);
			int[] backNormalIndices = a3dUTIL.getNormalI(backNorm);
			IndexedCoords backNormalData = new IndexedCoords(backNormals, backNormalIndices);

			combinedNormalData = concatenate(frontNormalData, backNormalData);
		}
		else
		{
			// Supplied normals are indexed by the same indices as positions, one normal per
			// vertex.
			float[] frontNormals = normals;
			int[] frontNormalIndices = indices;
			IndexedCoords frontNormalData = new IndexedCoords(frontNormals, frontNormalIndices);

			float[] backNormals = copy(normals);
			int[] backNormalIndices = copy(indices);
			reverseTriangles(backNormalIndices);
			// Back normals are negated and their triangles reversed like the positions, so each
			// back face is lit from its own side.
			reverseNormals(backNormals);
			IndexedCoords backNormalData = new IndexedCoords(backNormals, backNormalIndices);
	
			combinedNormalData = concatenate(frontNormalData, backNormalData);
		}

		// Normal data fills the seventh and eighth createMesh arguments; positions use the first
		// two.
		int obj = engine.createMesh(combinedData.coords, combinedData.indices, null, null, null, null, combinedNormalData.coords, combinedNormalData.indices, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_POLYGON);
		initPrimitiveAppearance(ggPrim, scene);
		// The GMesh keeps the caller's single-sided data, not the doubled mesh sent to the engine.
		GPrimitive prim = new GMesh(scene, coords, indices, ggPrim);

		return prim;
	}

	/**
	 * Every twelve floats make one quad v0..v3, split into triangles (v0,v1,v2) and (v2,v3,v0);
	 * the result is then doubled with a reversed back copy like createGMesh.
	 */
	public GPrimitive createGQuadArray(GScene scene, float[] coords)
	{
		int numPoints = coords.length / 3;
		// Leftover floats that do not make a whole quad are ignored.
		int numQuads = numPoints / 4;

		IndexedCoords[] dataArray = new IndexedCoords[2 * numQuads];
		float[] curCoords = new float[9];

		for (int i = 0, k = 0; i < numQuads; i++)
		{
			curCoords[0] = coords[12 * i];
			curCoords[1] = coords[12 * i + 1];
			curCoords[2] = coords[12 * i + 2];
			curCoords[3] = coords[12 * i + 3];
			curCoords[4] = coords[12 * i + 4];
			curCoords[5] = coords[12 * i + 5];
			curCoords[6] = coords[12 * i + 6];
			curCoords[7] = coords[12 * i + 7];
			curCoords[8] = coords[12 * i + 8];
			// makeTri copies curCoords, which matters because the same buffer is overwritten for
			// the next triangle.
			dataArray[k++] = makeTri(curCoords);

			// Second triangle of the quad: v2, v3, then back to v0.
			curCoords[0] = coords[12 * i + 6];
			curCoords[1] = coords[12 * i + 7];
			curCoords[2] = coords[12 * i + 8];
			curCoords[3] = coords[12 * i + 9];
			curCoords[4] = coords[12 * i + 10];
			curCoords[5] = coords[12 * i + 11];
			curCoords[6] = coords[12 * i];
			curCoords[7] = coords[12 * i + 1];
			curCoords[8] = coords[12 * i + 2];
			dataArray[k++] = makeTri(curCoords);
		}

		// Each triangle has its own three vertices, so after merging the vertices are not shared
		// between triangles.
		IndexedCoords frontData = concatenate(dataArray);
		
		float[] backCoords = copy(frontData.coords);
		int[] backIndices = copy(frontData.indices);
		reverseTriangles(backIndices);
		IndexedCoords backData = new IndexedCoords(backCoords, backIndices);
		IndexedCoords combinedData = concatenate(frontData, backData);

		anfy3dAPI engine = getAnfyEngine(scene);
		int obj = engine.createMesh(combinedData.coords, combinedData.indices, null, null, null, null, null, null, null, null);
		AnfyPrim ggPrim = new AnfyPrim(obj, TYPE_POLYGON);
		initPrimitiveAppearance(ggPrim, scene);
		GPrimitive prim = new GQuadArray(scene, coords, ggPrim);

		return prim;
	}

	/**
	 * Wraps one triangle as three vertices indexed 0, 1, 2.
	 */
	private IndexedCoords makeTri(float[] coordsIn)
	{
		float[] triCoords = copy(coordsIn);
		int[] triIndices = { 0, 1, 2 };
		triIndices = (int[]) triIndices.clone();

		return new IndexedCoords(triCoords, triIndices);
	}

	/**
	 * Joins two indexed sets into new arrays; neither input is modified. Position arrays must hold
	 * xyz triples, since the index offset is a.coords.length / 3.
	 */
	private IndexedCoords concatenate (IndexedCoords a, IndexedCoords b)
	{
		float[] cCoords = new float[a.coords.length + b.coords.length];
		int[] cIndices = new int[a.indices.length +b.indices.length];
		int k = 0;

		for (int i =0; i <a.coords.length; i++)
		{
			cCoords[k++] = a.coords[i];
		}
		
		for (int i =0; i <b.coords.length; i++)
		{
			cCoords[k++] = b.coords[i];
		}
		
		k = 0;
		
		for (int i =0; i <a.indices.length; i++)
		{
			cIndices[k++] = a.indices[i];
		}

		// b's indices are shifted past a's vertices
		for (int i =0; i <b.indices.length; i++)
		{
			// Example: if a has 12 floats (4 vertices), b's index 0 becomes 4 and index 2 becomes
			// 6.
			cIndices[k++] = b.indices[i] + (a.coords.length / 3);
		}

		return new IndexedCoords (cCoords, cIndices);
	}

	/**
	 * Joins any number of indexed sets into one, sizing the output in a first pass over all
	 * entries.
	 */
	private IndexedCoords concatenate(IndexedCoords[] aArray)
	{
		int numCoords = 0;
		int numIndices = 0;
		
		for (int i = 0; i < aArray.length; i++)
		{
			numCoords += aArray[i].coords.length;
			numIndices += aArray[i].indices.length;
		}

		float[] cCoords = new float[numCoords];
		int[] cIndices = new int[numIndices];
		int kCoords = 0;
		int kIndices = 0;

		for (int i = 0; i < aArray.length; i++)
		{
			IndexedCoords a = aArray[i];

			for (int j = 0; j < a.indices.length; j++)
			{
				// Indices are written before this entry's coords, so kCoords / 3 is the count of
				// vertices already placed. Example: with two entries of 3 vertices each, the
				// second entry's index 0 becomes 3.
				cIndices[kIndices++] = a.indices[j] + kCoords / 3;
			}

			for (int j = 0; j < a.coords.length; j++)
			{
				cCoords[kCoords++] = a.coords[j];
			}
		}

		return new IndexedCoords(cCoords, cIndices);
	}
	
	/**
	 * Acts only on the last node of the path; highlighting has an effect only when that node is a
	 * leaf.
	 */
	public void setDynhilite(GPath path, boolean on)
	{
		setDynhilite(path.getTerminalNode(), on);
	}

	public void setHilite(GPath path, boolean on)
	{
		setHilite(path.getTerminalNode(), on);
	}
	
	public void setLeafSize(GLeaf leaf, float size)
	{
	}

	/**
	 * Recolours every primitive of the leaf to the same rgb.
	 */
	public void setLeafColor(GLeaf leaf, float[] rgb)
	{
		GScene scene = leaf.getScene();
		GPrimitive[] prims = leaf.getPrims();
		int nprim = prims.length;

		for (int i = 0; i < nprim; i++)
		{
			AnfyPrim ggPrim = (AnfyPrim) prims[i].getGGEntity();
			setPrimitiveColor(scene, ggPrim, rgb);
		}
	}

	public void setLeafVisibility(GLeaf leaf, boolean isVisible)
	{
	}
	
	/**
	 * While a highlight is active, the colour goes into the saved original material, so the
	 * highlight stays visible and the new colour shows once it is turned off.
	 */
	private void setPrimitiveColor(GScene scene, AnfyPrim ggPrim, float[] rgb)
	{
		anfy3dAPI engine = getAnfyEngine(scene);

		if (ggPrim.savedMat != 0)
		{
			engine.setMaterialDiffuse(ggPrim.savedMat, rgb[0], rgb[1], rgb[2]);
		}
		else
		{
			engine.setMaterialDiffuse(ggPrim.mat, rgb[0], rgb[1], rgb[2]);
		}
	}
	
	/**
	 * Links the engine transforms behind the two nodes; the parent's scene picks the engine.
	 */
	public void addChild(GNode child, GGroup parent)
	{
		anfy3dAPI engine = getAnfyEngine(parent.getScene());
		AnfyNode ggChild = (AnfyNode) child.getGGEntity();
		AnfyNode ggParent = (AnfyNode) parent.getGGEntity();
		engine.addChild(ggParent.obj, ggChild.obj);
	}
	
	public void removeChild(GNode child, GGroup parent)
	{
		anfy3dAPI engine = getAnfyEngine(parent.getScene());
		AnfyNode ggChild = (AnfyNode) child.getGGEntity();
		AnfyNode ggParent = (AnfyNode) parent.getGGEntity();
		engine.remChild(ggParent.obj, ggChild.obj);
	}

	/**
	 * Loads the node's current transform, read from node.getTransform(), into the engine as twelve
	 * floats.
	 */
	public void applyTransform(GNode node, Tfm3d tfm)
	{
		anfy3dAPI engine = getAnfyEngine(node.getScene());
		int anfyObject = getAnfyObject(node);
		Tfm3d currTm = node.getTransform().duplicate();
		double[] glmat = new double[16];
		currTm.getOpenGL(glmat);
		float[] mat = new float[12];

		// glmat is read with a stride of 4: mat takes entries 0,4,8 then 1,5,9 then 2,6,10 then
		// 3,7,11; entries 12 to 15 are not used.
		mat[0] = (float) glmat[0];
		mat[1] = (float) glmat[4];
		mat[2] = (float) glmat[8];
		mat[3] = (float) glmat[1];
		mat[4] = (float) glmat[5];
		mat[5] = (float) glmat[9];
		mat[6] = (float) glmat[2];
		mat[7] = (float) glmat[6];
		mat[8] = (float) glmat[10];
		mat[9] = (float) glmat[3];
		mat[10] = (float) glmat[7];
		mat[11] = (float) glmat[11];

		engine.setTransformMatrix(anfyObject, mat);
	}
	
	/**
	 * Returns the panel made in createGView, which holds the engine component.
	 */
	public Panel getPanel(GView view)
	{
		AnfyView ggView = (AnfyView) view.getGGView();
		return (Panel) ggView.ggPanel;
	}

	public Component getComponent(GView view)
	{
		return getAnfyComponent(view);
	}

	/**
	 * Graphics of the engine component; java.awt returns null for a component that is not
	 * displayable.
	 */
	public Graphics getGraphics(GView view)
	{
		Component component = getAnfyComponent(view);
		return component.getGraphics();
	}
	
	/**
	 * Reads eye, target and up from the view's GCamera after prepareForViewingTransform. The
	 * engine camera is updated only for orthographic cameras, and the component is asked for
	 * keyboard focus on every call.
	 */
	public void updateViewingTransforms(GView view)
	{
		anfy3dAPI engine = getAnfyEngine(view);
		int cam = getAnfyCamera(view);
		getAnfyComponent(view).requestFocus();
		GCamera camera = view.getCamera();
		camera.prepareForViewingTransform();
		Vec3d eye = camera.getEye();
		Vec3d target = camera.computeTarget();
		Vec3d up = camera.getUp();

		// The field of view comes from height over eye-to-target distance, and the camera matrix
		// from the inverse eye translation followed by aligning the local z axis with the reversed
		// look direction and the local x axis with the camera's x axis.
		if (camera.isOrthographic())
		{
			Vec3d lookAt = new Vec3d(target);
			lookAt.sub(eye);
			double d = lookAt.mag();
			lookAt.div(d);
			double h = camera.getHeight();
			double w = camera.getWidth();
			// Lower bounds keep the fov formula from dividing by zero or giving 0.
			if (h < 0.001) h = 0.001;
			if (d < 0.001) d = 0.001;
			// Example: height 2 at distance 10 gives fov 57 * 2 / 10 = 11.4.
			double fov = 57 * h / d;
			Vec3d localZ = new Vec3d(lookAt);
			localZ.negate();
			Vec3d localX = camera.computeX();
			Tfm3d tfm = new Tfm3d();
			tfm.addTranslationInverse(eye);
			tfm.addZXAlignment(localZ, localX);
			double[] glmat = new double[16];
			tfm.getOpenGL(glmat);
			float[] mat = new float[12];
			mat[0] = (float) glmat[0];
			mat[1] = (float) glmat[4];
			mat[2] = (float) glmat[8];
			mat[3] = (float) glmat[1];
			mat[4] = (float) glmat[5];
			mat[5] = (float) glmat[9];
			mat[6] = (float) glmat[2];
			mat[7] = (float) glmat[6];
			mat[8] = (float) glmat[10];
			mat[9] = (float) glmat[3];
			mat[10] = (float) glmat[7];
			mat[11] = (float) glmat[11];
			// Uses the same stride-4 repacking of glmat as applyTransform.
			engine.setCameraFov(cam, (float) fov);
			engine.setCameraMatrix(cam, mat);
		}
	}

	/**
	 * i must be 0–7 and setDefaultLights must already have run for this gate, or the handle is out
	 * of range or 0.
	 */
	public void setDirectionalLight(int i, float[] rgb, GScene scene)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		
		// Pure black switches the light off rather than setting a zero colour; any other colour
		// switches it on and recolours it.
		if (isBlack(rgb))
		{
			engine.setLightActive(directionalLights[i], false);
		}
		else
		{
			engine.setLightActive(directionalLights[i], true);
			engine.setLightColor(directionalLights[i], rgb[0], rgb[1], rgb[2]);
		}
	}
	
	public void setAmbientLight(float[] rgb, GScene scene)
	{
		anfy3dAPI engine = getAnfyEngine(scene);
		engine.setAmbientColor(rgb[0], rgb[1], rgb[2]);
	}

	/**
	 * Rebuilds the gradient with the new top and the stored bottom colour.
	 */
	public void setBackgroundTopColor(float[] rgb, GView view)
	{
		setBackground(view.getScene(), rgb, rgbBackgroundBottom);
	}
	
	public void setBackgroundBottomColor(float[] rgb, GView view)
	{
		setBackground(view.getScene(), rgbBackgroundTop, rgb);
	}
	
	/**
	 * Resizes the engine component to fill the panel, then redraws the background from the stored
	 * colours.
	 */
	public void rescaleBackground(GView view)
	{
		Panel panel = getPanel(view);
		getAnfyComponent(view).setSize(panel.getWidth(), panel.getHeight());
		setBackground(getScene(), rgbBackgroundTop, rgbBackgroundBottom);
	}

	/**
	 * Makes six new materials per call, one hilite and one dynhilite for each primitive type, and
	 * overwrites the stored handles. Primitives already highlighted keep the material they were
	 * given.
	 */
	public void reset(GScene scene)
	{
		anfy3dAPI engine = getAnfyEngine(scene);

		pointMatHilit = engine.createMaterial();
		pointMatDynhilit = engine.createMaterial();
		lineMatHilit = engine.createMaterial();
		lineMatDynhilit = engine.createMaterial();
		polygonMatHilit = engine.createMaterial();
		polygonMatDynhilit = engine.createMaterial();

		engine.setMaterialDiffuse(pointMatHilit, RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);
		engine.setMaterialDiffuse(pointMatDynhilit, RGB_DYNHILITE[0], RGB_DYNHILITE[1], RGB_DYNHILITE[2]);
		engine.setMaterialDiffuse(lineMatHilit, RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);
		engine.setMaterialDiffuse(lineMatDynhilit, RGB_DYNHILITE[0], RGB_DYNHILITE[1], RGB_DYNHILITE[2]);
		engine.setMaterialDiffuse(polygonMatHilit, RGB_HILITE[0], RGB_HILITE[1], RGB_HILITE[2]);
		engine.setMaterialDiffuse(polygonMatDynhilit, RGB_DYNHILITE[0], RGB_DYNHILITE[1], RGB_DYNHILITE[2]);
	}
	
	/**
	 * Renders only when not frozen and the view's scene has an engine; beginScene, render and
	 * endScene are called in that order.
	 */
	public void paint(GView view)
	{
		anfy3dAPI engine = getAnfyEngine(view);
		
		if (!frozen && engine != null)
		{
			engine.beginScene();
			engine.render();
			engine.endScene();
		}
	}

	/**
	 * One frozen flag serves the whole gate; the view argument does not limit it.
	 */
	public void freeze(GView view)
	{
		if (!frozen)
		{
			frozen = true;
		}
	}

	/**
	 * Repaints at once, so changes made while frozen appear without waiting for another paint.
	 */
	public void unfreeze(GView view)
	{
		if (frozen)
		{
			frozen = false;
			paint(view);
		}
	}

	/**
	 * Creates the debug listener only once; later calls keep the first BroadcastManager.
	 */
	public void initializeDebug(BroadcastManager bm)
	{
		if (DEBUG == null)
		{
			DEBUG = new DebugListener("AnfyGate", bm);
		}
	}

	/**
	 * Array clone gives a shallow copy, which for primitive arrays is a full independent copy.
	 */
	private int[] copy(int[] a)
	{
		return (int[]) a.clone();
	}

	private float[] copy(float[] a)
	{
		return (float[]) a.clone();
	}

	/**
	 * Swaps the first and third index of each triple in place, so (a,b,c) becomes (c,b,a) and the
	 * winding flips. Expects a length that is a multiple of 3.
	 */
	private void reverseTriangles(int[] indices)
	{
		for (int i = 0; i < indices.length; i+=3)
		{
			int tmp = indices[i];
			indices[i] = indices[i + 2];
			indices[i + 2] = tmp;
		}
	}

	/* private classes */
	
	private class IndexedCoords
	{
		/**
		 * coords holds flat xyz triples; each entry of indices is a vertex number, that is a float
		 * offset divided by 3, read as triangles in groups of three.
		 */
		float[] coords;
		int[] indices;
		
		IndexedCoords(float[] coords, int[] indices)
		{
			this.coords = coords;
			this.indices = indices;
		}
	}
}
