/*
 * A scene traverser that builds axis-aligned 3D bounding boxes by visiting leaves and uniting
 * their primitive boxes, taken through the path transform, into the accumulator boxCur.
 * computeSceneBoxes makes two preorder passes, one over SCAN_ASS_ROOT and one over
 * SCAN_FEEDBACK_ROOT, and combines the results into boxAll; computeNodeBox makes one pass from a
 * given node. A result stays null when its pass meets no primitives.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.math.Box3d;
import com.tormefen.scrutinize.core.math.Tfm3d;

public class GBoxer extends GSceneTraverser {

    private Box3d boxCur = null;

    private Box3d boxAss = null;

    private Box3d boxFeedback = null;

    private Box3d boxAll = null;

    public Box3d getBoxAss() {
        return boxAss;
    }

    public GBoxer(GScene scene) {
        super(scene);
    }

    public void computeSceneBoxes() {                
        boxCur = null;
        boxAss = null;
        boxFeedback = null;
        boxAll = null;
        // boxCur is shared by all passes, so it is copied out and cleared after each pass before
        // the next one starts.
        doit(SCAN_TYPE_PREORDER, SCAN_ASS_ROOT); if (boxCur != null) {boxAss = boxCur.duplicate(); boxCur = null;}
        doit(SCAN_TYPE_PREORDER, SCAN_FEEDBACK_ROOT); if (boxCur != null) {boxFeedback = boxCur.duplicate(); boxCur = null;}
        // A null box means nothing was found, so boxAll becomes the union of both boxes, whichever
        // one exists, or null.
        if (boxAss != null && boxFeedback != null) {
            boxAll = boxFeedback.duplicate();
            boxAll.unite(boxAss);
        } else if (boxAss != null) {
            boxAll = boxAss.duplicate();
        } else if (boxFeedback != null) {
            boxAll = boxFeedback.duplicate();
        } else {
            boxAll = null;
        }
    }

    public Box3d getBoxFeedback() {
        return boxFeedback;
    }

    public void computeNodeBox(GNode node) {        
        boxCur = null;
        boxNode = null;
        // setRoot must come before the pass, because SCAN_SPECIFIED_ROOT starts from the root set
        // here.
        setRoot(node);
        doit(SCAN_TYPE_PREORDER, SCAN_SPECIFIED_ROOT);
        if (boxCur != null) {boxNode = boxCur.duplicate(); boxCur = null;}
    }

    public Box3d getBoxAll() {
        return boxAll;
    }

	/**
	 * Only leaves add to the box. Every node returns continue, so the traversal never stops early.
	 */
	public int visit(GNode node) {
		if (node instanceof GLeaf) {
            Tfm3d modelTransform = getPath().getTransform();
            GPrimitive[] prims = ((GLeaf)node).getPrims();
            int nprims = prims.length;
            for (int i = 0; i < nprims; i++) {
                Box3d primBox = prims[i].getBox().duplicate();
                // The path transform places each primitive box in the scene frame before it is
                // united.
                modelTransform.transformBox(primBox);
                if (boxCur == null) {
                    boxCur = new Box3d(primBox);
                } else {
                    boxCur.unite(primBox);
                }
            }
			return SCAN_CONTROL_CONTINUE;
		} else {
			return SCAN_CONTROL_CONTINUE;
		}
	}

    private Box3d boxNode = null;

    public Box3d getNodeBox() {
        return boxNode;
    }

}
