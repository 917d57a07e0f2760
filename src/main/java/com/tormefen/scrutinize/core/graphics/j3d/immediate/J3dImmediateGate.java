/*
 * Java 3D gate that builds scenes as BranchGroups with a background and default lights, wraps
 * primitives' Java 3D nodes in BranchGroups, and gives each view an AWT Panel holding a
 * J3dImmediateCanvas inside a SimpleUniverse. pureImmediate is fixed at construction and is passed
 * to every canvas; when set, each canvas's Java 3D renderer, view and behavior scheduler are
 * stopped so drawing happens only through the canvas's own paint path. The inherited frozen flag
 * makes paint do nothing until unfreeze clears it and paints once.
 */
package com.tormefen.scrutinize.core.graphics.j3d.immediate;

import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GRoot;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.graphics.j3d.common.J3dBaseGate;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Panel;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.media.j3d.Node;
import javax.vecmath.Point3d;

/**
 * J3dImmediateGate is a gate for the Java3D immediate mode graphics API.
 *
 */
public class J3dImmediateGate extends J3dBaseGate {
    private boolean pureImmediate = true;

    public void unfreeze(GView view) {
        if (frozen) {
            frozen = false;
            paint(view);
        }
    }

    public GScene createGScene(GraphicsWorld graphicsWorld) {
        // The background takes effect only while the view platform's activation volume meets this
        // sphere of radius 1000 around the origin.
        BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0);
        BranchGroup ggScene = new BranchGroup();

        BranchGroup ggLightingRoot = new BranchGroup();
        setLightingRoot(ggLightingRoot);

        Background ggBackground = new Background();
        ggBackground.setApplicationBounds(bounds);
        setBackground(ggBackground);
        setDefaultLights(ggScene);

        GScene scene = new GScene(graphicsWorld, ggScene);
        // Two parentless roots are created, named "/" and "_feedback", and registered with the
        // scene.
        GRoot assRoot = new GRoot(scene, null);
        assRoot.setName("/");
        scene.setAssRoot(assRoot);
        GRoot feedbackRoot = new GRoot(scene, null);
        feedbackRoot.setName("_feedback");
        scene.setFeedbackRoot(feedbackRoot);

        reset();
        return scene;
    }

    public J3dImmediateGate(Universe u, boolean pureImmediate) {
        super(u);
        this.pureImmediate = pureImmediate;
    }

    public void paint(GView view) {
        if (!frozen) {
            // The cast requires a canvas made by this gate's createGView.
            J3dImmediateCanvas canvas = (J3dImmediateCanvas) getCanvas3D(view.getGGView());
            canvas.paint();
        }
    }

    public void freeze(GView view) {
        if (!frozen) {
            frozen = true;
        }
    }

    private boolean isPureImmediate() {
        return pureImmediate;
    }

    /**
     * Per-GLeaf Java3D setup
     */
    public Object createGLeaf(GPrimitive prim) {
        // Java 3D lets a node have only one parent, so each primitive's node must not already be
        // attached elsewhere.
        BranchGroup ggEntity = new BranchGroup();
        ggEntity.addChild((Node) prim.getGGEntity());
        return ggEntity;
    }

    public Object createGLeaf(GPrimitive[] prims) {
        BranchGroup ggEntity = new BranchGroup();
        // An empty array yields an empty BranchGroup.
        int nprim = prims.length;
        for (int i = 0; i < nprim; i++)
            ggEntity.addChild((Node) prims[i].getGGEntity());
        return ggEntity;
    }

    public GView createGView(GScene scene) {
        Panel ggView = new Panel();
        ggView.setLayout(new BorderLayout());
        J3dImmediateCanvas canvas = new J3dImmediateCanvas(isPureImmediate());
        ggView.add(canvas);
        if (this.isPureImmediate()) {
            // The renderer is stopped before the SimpleUniverse attaches the canvas, so Java 3D
            // never drives it; this is what allows the canvas's own swap.
            canvas.stopRenderer();
        }
        SimpleUniverse u = new SimpleUniverse(canvas);
        if (this.isPureImmediate()) {
            getView(ggView).stopView();
            getView(ggView).stopBehaviorScheduler();
        }
        BranchGroup ggScene = (BranchGroup) scene.getGGScene();
        u.addBranchGraph(ggScene);
        // The canvas copies the color arrays; the gradient is built later, once the canvas has a
        // nonzero size.
        canvas.setBG(getBackground(), J3dBaseGate.RGB_BACKGROUND_TOP, J3dBaseGate.RGB_BACKGROUND_BOTTOM);
        BranchGroup lightingRoot = getLightingRoot();
        // Each child of the lighting root is added to the canvas's immediate graphics context; any
        // child that is not a Light fails the cast.
        int n = numChildren(lightingRoot);
        for (int i = 0; i < n; i++) {
            canvas.addLight((Light) lightingRoot.getChild(i));
        }

        GView view = new GView(scene, ggView);
        // Runs last, once the GView exists, because the canvas builds its renderer and event
        // listeners from it.
        canvas.setView(view);
        return view;
    }
}
