/*
 * Maps the program's abstract scene graph (GScene, GView, GLeaf, GPrimitive) onto Java3D
 * retained-mode nodes. createGScene builds one BranchGroup root with assembly, feedback and
 * lighting branches plus a Background, wraps it in GScene and GRoot objects, and creates mouse,
 * key and component behaviors on it. createGView then puts a canvas in an AWT Panel and hands the
 * scene to a SimpleUniverse, which makes it live. Leaves are BranchGroup, TransformGroup, Switch,
 * primitive chains, so transforms change the TransformGroup and visibility flips the Switch.
 * Java3D rejects reads and writes on live nodes that lack the matching capability bits, so every
 * node type gets its bits before it goes live.
 */
package com.tormefen.scrutinize.core.graphics.j3d.retained;

import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GRoot;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.GraphicsWorld;
import com.tormefen.scrutinize.core.graphics.j3d.common.J3dBaseCanvas;
import com.tormefen.scrutinize.core.graphics.j3d.common.J3dBaseGate;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Panel;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Light;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.vecmath.Point3d;

/** Java3D gate implementation (Retained mode).*/

public class J3dRetainedGate extends J3dBaseGate {
        /**
         * Reads the 16 doubles filled by tm.getOpenGL into a Transform3D, then composes it with
         * the group's current transform. The result is stored back, so repeated calls accumulate
         * rather than replace.
         */
        private void applyTransformGroupTransform(Object ggEntity, Tfm3d tm) {
		TransformGroup transformGroup = (TransformGroup)ggEntity;
		double[] mat = new double[16];
		tm.getOpenGL(mat);
		Transform3D j3dTmNew = new Transform3D(mat);
		Transform3D j3dTmOrig = new Transform3D();
		transformGroup.getTransform(j3dTmOrig);
		if(DEBUG.isOn()) {
			DEBUG.println("transforming TransformGroup");
			DEBUG.println("j3dTmNew = "+j3dTmNew);
			DEBUG.println("j3dTmOrig = "+j3dTmOrig);
			DEBUG.println("from TmIn = "+tm);
			DEBUG.println("from MAT0 = "+mat[0]);
			DEBUG.println("from MAT1 = "+mat[1]);
			DEBUG.println("from MAT2 = "+mat[2]);
			DEBUG.println("from MAT3 = "+mat[3]);
			DEBUG.println("from MAT4 = "+mat[4]);
			DEBUG.println("from MAT5 = "+mat[5]);
			DEBUG.println("from MAT6 = "+mat[6]);
			DEBUG.println("from MAT7 = "+mat[7]);
			DEBUG.println("from MAT8 = "+mat[8]);
			DEBUG.println("from MAT9 = "+mat[9]);
			DEBUG.println("from MAT10 = "+mat[10]);
			DEBUG.println("from MAT11 = "+mat[11]);
			DEBUG.println("from MAT12 = "+mat[12]);
			DEBUG.println("from MAT13 = "+mat[13]);
			DEBUG.println("from MAT14 = "+mat[14]);
			DEBUG.println("from MAT15 = "+mat[15]);
			
		}
		// mul sets j3dTmNew = j3dTmNew * j3dTmOrig, so the incoming transform acts after the
		// existing one; e.g. an existing translation by (1,0,0) followed by tm scaling by 2 sends
		// the origin to (2,0,0).
		j3dTmNew.mul(j3dTmOrig);
		if(DEBUG.isOn()) {
			DEBUG.println("j3dTmNew.mul(j3dTmOrig) = "+j3dTmNew);
			DEBUG.println("type = "+j3dTmNew.getType());
		}
		
		// Needs ALLOW_TRANSFORM_WRITE, set by setTransformGroupCapabilities, once the graph is
		// live.
		transformGroup.setTransform(j3dTmNew);
	}

    /**
     * Passes the same tm unchanged to every direct child, so each TransformGroup found below
     * receives it.
     */
    private void applyGroupTransform(Object ggEntity, Tfm3d tm) {
    	Group group = (Group)ggEntity;
        int n = numChildren(group);
        for(int i=0;i<n;i++) {
            Node childNode = group.getChild(i);
            applyTransform(childNode, tm);
        }
    }

    /**
     * With duplicate-on-clone set, cloneTree copies this component instead of sharing it between
     * clones, so editing one clone's colour leaves the others alone.
     */
    protected void setColoringAttributesCapabilities(ColoringAttributes attr) {
        attr.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
        attr.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		attr.setDuplicateOnCloneTree(true);
    }

    protected void setLineAttributesCapabilities(LineAttributes attr) {
        attr.setCapability(LineAttributes.ALLOW_WIDTH_READ);
        attr.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
		attr.setDuplicateOnCloneTree(true);
    }

    
    /**
     * Only acts when the frozen flag is set; it restarts the canvas renderer, then calls paint,
     * which does nothing in this gate.
     */
    public void unfreeze(GView view) {
        if(frozen) {
            Object ggCanvas = getCanvas3D(view.getGGView());
            ((Canvas3D)ggCanvas).startRenderer();
            frozen = false;
            paint(view);
        }
    }
	
    public GScene createGScene(GraphicsWorld graphicsWorld) {
        // One sphere of radius 1000 at the origin is shared by the Background and all three
        // behaviors as their application or scheduling region.
        BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0),1000.0);
        BranchGroup ggScene = new BranchGroup();
        setBranchGroupCapabilities(ggScene);
        
        // Assembly, feedback and lighting live in separate sibling BranchGroups, so one branch can
        // be edited without touching the others; each gets its capabilities before the scene
        // becomes live.
        BranchGroup ggAssRoot = new BranchGroup();
        setBranchGroupCapabilities(ggAssRoot);
        setAssRoot(ggAssRoot);
        ggScene.addChild(ggAssRoot);
        
        BranchGroup ggFeedbackRoot = new BranchGroup();
        setBranchGroupCapabilities(ggFeedbackRoot);
        setFeedbackRoot(ggFeedbackRoot);
        ggScene.addChild(ggFeedbackRoot);
        
        BranchGroup ggLightingRoot = new BranchGroup();
        setBranchGroupCapabilities(ggLightingRoot);
        setLightingRoot(ggLightingRoot);
        ggScene.addChild(ggLightingRoot);
        
        Background ggBackground = new Background();
        setBackgroundCapabilities(ggBackground);
        ggBackground.setApplicationBounds(bounds);
        // Kept in gate state; createGView later reads it through getBackground, so this method
        // must run before createGView.
        setBackground(ggBackground);
        ggScene.addChild(ggBackground);
        setDefaultLights(ggScene);
        GScene scene = new GScene(graphicsWorld, ggScene);
        GRoot assRoot = new GRoot(scene, ggAssRoot);
        // User data links the Java3D node back to its GRoot, so code holding only the Java3D node
        // can find the wrapper.
        ggAssRoot.setUserData(assRoot);
        scene.setAssRoot(assRoot);
        
        GRoot feedbackRoot = new GRoot(scene, ggFeedbackRoot);
        feedbackRoot.setName("_feedback");
        ggFeedbackRoot.setUserData(feedbackRoot);
        scene.setFeedbackRoot(feedbackRoot);
        
        // The instances are not stored here; each receives the world, the scene root and the
        // shared bounds.
        new J3dMouseBehavior(graphicsWorld, ggScene, bounds);
		new J3dKeyBehavior(graphicsWorld, ggScene, bounds);
		new J3dComponentBehavior(graphicsWorld, ggScene, bounds);
        // reset runs before scene.initProperties, after both roots have been registered on the
        // scene.
        reset();
        scene.initProperties();
        return scene;
    }
    
    
    /**
     * Recurses down to the Switch nodes; Shape3D children and other leaves are ignored by
     * setVisible.
     */
    private void setGroupVisible(Object ggEntity, boolean on) {
        Group group = (Group)ggEntity;
        int n = numChildren(group);
        for(int i=0;i<n;i++) {
            Node node = group.getChild(i);
            setVisible(node, on);
        }
    }

    /**
     * The parent must be a BranchGroup, or the cast throws. On a live graph Java3D only accepts a
     * BranchGroup child and needs ALLOW_CHILDREN_EXTEND on the parent.
     */
    public void addChild(GNode child, GGroup parent) {
        Object ggChild = child.getGGEntity();
        Object ggParent = parent.getGGEntity();
        ((BranchGroup)ggParent).addChild((Node)ggChild);
    }
    
    /**
     * The two checks are not exclusive: a TransformGroup is also a Group, so its own transform is
     * changed and then every nested TransformGroup below it receives tm too. Shape3D nodes match
     * neither branch and are skipped.
     */
    private void applyTransform(Object ggEntity, Tfm3d tm) {
        if(ggEntity instanceof TransformGroup) {
            applyTransformGroupTransform(ggEntity, tm);
        }
        if(ggEntity instanceof Group) {
            applyGroupTransform(ggEntity, tm);
        }
    }

    public void applyTransform(GNode node, Tfm3d tm) {
        Object ggEntity = node.getGGEntity();
        applyTransform(ggEntity, tm);
    }
    
    /**
     * Opens appearance, geometry and bounds to runtime access. Geometry is skipped when null, and
     * only GeometryArray gets the count, coordinate and format bits.
     */
    private void setPrimitiveCapabilities(Object ggEntity) {
        Shape3D ggPrimitive = (Shape3D)ggEntity;
        ggPrimitive.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		ggPrimitive.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		ggPrimitive.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		ggPrimitive.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        ggPrimitive.setCapability(Shape3D.ALLOW_BOUNDS_READ);
		ggPrimitive.setCapability(Shape3D.ALLOW_BOUNDS_WRITE);
        Geometry geom = ggPrimitive.getGeometry();
        if(geom != null) {
            geom.setCapability(Geometry.ALLOW_INTERSECT);
            if(geom instanceof GeometryArray) {
				GeometryArray ga = (GeometryArray)geom;
				ga.setCapability(GeometryArray.ALLOW_COUNT_READ);
				ga.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				ga.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				ga.setCapability(GeometryArray.ALLOW_FORMAT_READ);
			}
        }
    }

    protected void setMaterialCapabilities(Material attr) {
        attr.setCapability(Material.ALLOW_COMPONENT_READ);
        attr.setCapability(Material.ALLOW_COMPONENT_WRITE);
		attr.setDuplicateOnCloneTree(true);
    }

    /** Construct a leaf to hold a single primitive. The primitive is attached below
        a TransformGroup and a Switch that controls its visibility.*/
    public Object createGLeaf(GPrimitive prim) {
        // The outer BranchGroup is what addChild and removeChild attach and detach, since only
        // BranchGroups can be detached from a live graph.
        BranchGroup ggEntity = new BranchGroup();
        setBranchGroupCapabilities(ggEntity);
        // create intermediate transformation
        TransformGroup ggTransform = new TransformGroup();
        setTransformGroupCapabilities(ggTransform);
		if(DEBUG.isOn()) {
			Transform3D j3dTmInit = new Transform3D();
			ggTransform.getTransform(j3dTmInit);
			DEBUG.println("initializih TransformGroup");
			DEBUG.println("j3dTmInit = "+j3dTmInit);
		}
        ggEntity.addChild(ggTransform);

        // setSwitchCapabilities also selects CHILD_ALL, so a new leaf starts visible.
        Switch ggSwitch = new Switch();
        setSwitchCapabilities(ggSwitch);
        ggTransform.addChild(ggSwitch);
        ggSwitch.addChild((Node)prim.getGGEntity());
        return ggEntity;
    }

    /**
     * Same chain as the single-primitive form, with each primitive as a Switch child in array
     * order; an empty array gives an empty Switch, and one visibility switch covers all of them.
     */
    public Object createGLeaf(GPrimitive[] prims) {
        BranchGroup ggEntity = new BranchGroup();
        setBranchGroupCapabilities(ggEntity);
        // create intermediate transformation
        TransformGroup ggTransform = new TransformGroup();
        setTransformGroupCapabilities(ggTransform);
        ggEntity.addChild(ggTransform);
        
        Switch ggSwitch = new Switch();
        setSwitchCapabilities(ggSwitch);
        ggTransform.addChild(ggSwitch);
        int nprim = prims.length;
        for(int i=0;i<nprim;i++) {
            GPrimitive prim = prims[i];
            ggSwitch.addChild((Node)prim.getGGEntity());
        }
        return ggEntity;
    }

    /**
     * Compatibility mode lets the view-platform-to-eye and projection matrices be set directly
     * from the canvas instead of derived from Java3D's physical view model.
     */
    public void updateViewingTransforms(GView view) {
        super.updateViewingTransforms(view);
        Object ggView = view.getGGView();
        J3dBaseCanvas canvas = getCanvas3D(ggView);
        View j3dView = getView(ggView);
        j3dView.setCompatibilityModeEnable(true);
        j3dView.setProjectionPolicy(View.PARALLEL_PROJECTION);
        j3dView.setVpcToEc(canvas.getViewTm());
        j3dView.setLeftProjection(canvas.getProjTm());
    }


    public GView createGView(GScene scene) {
        Object ggView = new Panel();
        ((Panel)ggView).setLayout(new BorderLayout());
        J3dBaseCanvas canvas = new J3dRetainedCanvas();
        ((Panel)ggView).add(canvas);
        // Each view gets its own SimpleUniverse, and addBranchGraph makes the scene live, so all
        // capability bits must be set before this call.
        SimpleUniverse u = new SimpleUniverse(canvas);
        BranchGroup ggScene = (BranchGroup)scene.getGGScene();
        u.addBranchGraph(ggScene);
		// Uses the Background stored by createGScene together with the two background colour
		// constants.
		canvas.setBG(getBackground(), RGB_BACKGROUND_TOP, RGB_BACKGROUND_BOTTOM);
        GView view = new GView(scene, ggView);
        canvas.setView(view);
        return view;
    }

	public J3dRetainedGate(Universe u) {
		super(u);
	}

	/**
	 * Retained mode renders continuously from the live graph, so no explicit paint step is needed.
	 */
	public void paint(GView view) {
		// nothing to do here
	}
	
    /**
     * CHILD_ALL shows every child of the Switch and CHILD_NONE hides them all; needs
     * ALLOW_SWITCH_WRITE.
     */
    private void setSwitchVisible(Object ggEntity, boolean on) {
        Switch sw = (Switch)ggEntity;
        sw.setWhichChild(on ? Switch.CHILD_ALL : Switch.CHILD_NONE);
    }

    /**
     * Switch is tested before Group because a Switch is also a Group; a Switch found here stops
     * the descent.
     */
    private void setVisible(Object ggEntity, boolean on) {
        if(ggEntity instanceof Switch) {
            setSwitchVisible(ggEntity, on);
        } else if(ggEntity instanceof Group) {
            setGroupVisible(ggEntity, on);
        }
    }
	
    /**
     * Finds the child by reference identity and removes only the first match; if the child is not
     * found nothing changes. Detaching from a live graph relies on ALLOW_CHILDREN_WRITE on the
     * parent and ALLOW_DETACH on the child.
     */
    public void removeChild(GNode child, GGroup parent) {
        Object ggChild = child.getGGEntity();
        Object ggParent = parent.getGGEntity();
        BranchGroup bg = (BranchGroup)ggParent;
        int n = numChildren(bg);
        for(int i=0;i<n;i++) {
            Node curChild = bg.getChild(i);
            if(curChild == ggChild) {
                bg.removeChild(i);
                return;
            }
        }
    }

    /**
     * Read, write and extend allow the add, remove and child walks above; ALLOW_DETACH allows this
     * group to be removed while live.
     */
    private void setBranchGroupCapabilities(Object ggEntity) {
        BranchGroup group = (BranchGroup)ggEntity;
        group.setCapability(Group.ALLOW_CHILDREN_READ);
        group.setCapability(Group.ALLOW_CHILDREN_WRITE);
        group.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        group.setCapability(BranchGroup.ALLOW_DETACH);
        group.setCapability(Node.ALLOW_BOUNDS_READ);
        group.setCapability(Node.ALLOW_BOUNDS_WRITE);
    }

    private void setSwitchCapabilities(Object ggEntity) {
        Switch group = (Switch)ggEntity;
        group.setCapability(Switch.ALLOW_SWITCH_WRITE);
        group.setCapability(Group.ALLOW_CHILDREN_READ);
        group.setCapability(Group.ALLOW_CHILDREN_WRITE);
        group.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        group.setCapability(Node.ALLOW_BOUNDS_READ);
        group.setCapability(Node.ALLOW_BOUNDS_WRITE);
        // Visible by default; setSwitchVisible later toggles between all and none.
        group.setWhichChild(Switch.CHILD_ALL);
    }
    
    protected void setAppearanceCapabilities(Appearance app) {
        app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        app.setCapability(Appearance.ALLOW_MATERIAL_READ);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        app.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
        app.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_WRITE);
        app.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
        app.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);
		app.setDuplicateOnCloneTree(true);
    }

    protected void setPolygonAttributesCapabilities(PolygonAttributes attr) {
		attr.setDuplicateOnCloneTree(true);
    }

    protected void setLightCapabilities(Light light) {
        light.setCapability(Light.ALLOW_STATE_WRITE);
        light.setCapability(Light.ALLOW_COLOR_WRITE);
    }
    
    /**
     * frozen is one flag on the gate, not one per view; the check keeps stopRenderer from being
     * called twice in a row.
     */
    public void freeze(GView view) {
        if(!frozen) {
            Object ggCanvas = getCanvas3D(view.getGGView());
            ((Canvas3D)ggCanvas).stopRenderer();
            frozen = true;
        }
    }

    /**
     * Transform read and write back applyTransformGroupTransform, which both reads and sets the
     * transform.
     */
    private void setTransformGroupCapabilities(Object ggEntity) {
        TransformGroup group = (TransformGroup)ggEntity;
        group.setCapability(Group.ALLOW_CHILDREN_READ);
        group.setCapability(Group.ALLOW_CHILDREN_WRITE);
        group.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        group.setCapability(Node.ALLOW_BOUNDS_READ);
		group.setCapability(Node.ALLOW_BOUNDS_WRITE);
        group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    }

    /**
     * Sets the type-specific bits, then walks the children. The extra ALLOW_CHILDREN_READ covers
     * Group types none of the branches match and is needed for the getChild calls in the loop.
     */
    private void setGroupCapabilities(Object ggEntity) {
        if(ggEntity instanceof BranchGroup) {
            setBranchGroupCapabilities(ggEntity);
        } else if(ggEntity instanceof TransformGroup) {
            setTransformGroupCapabilities(ggEntity);
        } else if(ggEntity instanceof Switch) {
            setSwitchCapabilities(ggEntity);
        }
        Group group = (Group)ggEntity;
        group.setCapability(Group.ALLOW_CHILDREN_READ);
        int n = numChildren(group);
        for(int i=0;i<n;i++) {
            Node child = group.getChild(i);
            setNodeCapabilities(child);
        }
    }

    /**
     * Entry point for a whole subtree: Shape3D nodes get primitive bits, groups recurse, and any
     * other node is left unchanged.
     */
    protected void setNodeCapabilities(Object ggEntity) {
        if(ggEntity instanceof Shape3D) {
            setPrimitiveCapabilities(ggEntity);
        } else if(ggEntity instanceof Group) {
            setGroupCapabilities(ggEntity);
        }
    }

    protected void setPointAttributesCapabilities(PointAttributes attr) {
        attr.setCapability(PointAttributes.ALLOW_SIZE_READ);
        attr.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
		attr.setDuplicateOnCloneTree(true);
    }

    /**
     * Write access on image and colour lets the background be changed after the scene is live, as
     * canvas.setBG needs.
     */
    protected void setBackgroundCapabilities(Background bg) {
        bg.setCapability(Background.ALLOW_IMAGE_WRITE);
        bg.setCapability(Background.ALLOW_COLOR_WRITE);
    }
	
	/**
	 * The leaf's entity is its outer BranchGroup; setVisible descends through the TransformGroup
	 * to the Switch and flips it.
	 */
	public void setLeafVisibility(GLeaf leaf, boolean isVisible) {
        Object ggEntity = leaf.getGGEntity();
		setVisible(ggEntity, isVisible);
	}
}
