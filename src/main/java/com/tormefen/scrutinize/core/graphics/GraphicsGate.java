package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.BroadcastManager;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Backend interface used by the view, the scene and the world for all rendering. GraphicsWorld
 * chooses the implementation. Leaf factories return Object so that backend types do not leak into
 * callers.
 */
public interface GraphicsGate
{
	//////////////////////////////////////////////////////////////
	////////////////////// OBJECT FACTORIES ///////////////////
	////////////////////////////////////////////////////////////
	// scene/view factories
	GScene createGScene(GraphicsWorld world);

	GView createGView(GScene scene);

	// for an individual leaf
	Object createGLeaf(GPrimitive primitive);

	// for an array of leaves
	Object createGLeaf(GPrimitive primitives[]);

	// leaf primitive factories
	Object createGMesh(float coords[], float normals[], int quads[]);

	Object createGQuadArray(float coords[]);

	Object createGLineArray(float coords[]);

	Object createGPolylineArray(float coords[], int stripCounts[]);

	Object createGPointArray(float coords[]);

	Object createGLine(float coords[]);

	Object createGPolyline(float coords[]);

	Object createGPoint(float coords[]);

	//////////////////////////////////////////////////////////////
	///////////////////////// SCENE REQUESTS ///////////////////
	////////////////////////////////////////////////////////////
	void setHilite(GPath path, boolean flag);

	void setDynhilite(GPath path, boolean flag);

	void setLeafSize(GLeaf leaf, float size);

	void setLeafColor(GLeaf leaf, float color[]);

	/**
	 * Background colors are set per view. Scene-wide settings such as lights take the scene
	 * instead.
	 */
	void setBackgroundTopColor(float color[], GView view);

	void setBackgroundBottomColor(float color[], GView view);

	void setDirectionalLight(int lightNum, float dir[], GScene scene);

	void setAmbientLight(float color[], GScene scene);

	//////////////////////////////////////////////////////////////
	/////////////////////// VIEW REQUESTS /////////////////////
	////////////////////////////////////////////////////////////
	// initialize debug, status and message member variables and their access
	void initializeDebug(BroadcastManager broadcastManager);

	/**
	 * Each view's graphics, panel and component come from the backend. GView depends on these for
	 * pixel conversion and XOR box drawing.
	 */
	Graphics getGraphics(GView view);

	Panel getPanel(GView view);

	Component getComponent(GView view);

	// viewing transform changes
	void updateViewingTransforms(GView view);

	// parts of repaint
	void rescaleBackground(GView view);

	// do whatever is necessary to display changed graphics
	// (typically after all necessary objects have been modified)
	void paint(GView view);

	//////////////////////////////////////////////////////////////
	/////////////////// MISCELLANEOUS REQUESTS ////////////////
	////////////////////////////////////////////////////////////
	void reset();

	/**
	 * GView also sets its own frozen flag and ignores mouse and key input until unfreeze.
	 */
	void freeze(GView view);

	void unfreeze(GView view);
}
