/*
 * Draws a scene in Java 3D immediate mode by walking every root in preorder and drawing the
 * Shape3D of each primitive on every visible leaf into a GraphicsContext3D. render stores the
 * context for visit to use during that walk, so visit must run only inside render. Each leaf is
 * drawn with the view transform times the leaf's accumulated path transform.
 */
package com.tormefen.scrutinize.core.graphics.j3d.immediate;

import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GSceneTraverser;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.misc.SimpleParser;

import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;

/**
 * Java3D immediate mode renderer.
 *
 */
public class J3dRenderer extends GSceneTraverser {
    private GraphicsContext3D gc = null;
    private SimpleParser parser = new SimpleParser();
    /**
     * Identity until setViewTm, which replaces it with the caller's instance rather than copying
     * it.
     */
    private Transform3D viewTm = new Transform3D();

    public J3dRenderer(GScene scene) {
        super(scene);
    }

    boolean render(GraphicsContext3D gc) {
        this.gc = gc;
        return doit(SCAN_TYPE_PREORDER, SCAN_ALL_ROOTS);
    }

    public int visit(GNode node) {
        String visibility = node.getProperty("isVisible");
        // A node is hidden only when isVisible parses as the boolean false. A missing or
        // unparsable value leaves it visible. Hidden nodes return SCAN_CONTROL_STOP and are not
        // drawn.
        if (visibility != null && parser.parseBoolean(visibility) && !parser.getBoolean()) {
            return SCAN_CONTROL_STOP;
        }

        if (node instanceof GLeaf) {
            // The accumulated transform from the root down to this leaf, converted through a
            // 16-element array.
            Tfm3d modelTransform = getPath().getTransform();

            double[] arr = new double[16];
            modelTransform.getOpenGL(arr);
            Transform3D ggTm = new Transform3D(arr);

            // Reset to viewTm for each leaf, so one leaf's model transform does not carry into the
            // next; the multiply then gives viewTm times the leaf transform.
            gc.setModelTransform(viewTm);
            gc.multiplyModelTransform(ggTm);
            GPrimitive[] prims = ((GLeaf) node).getPrims();
            int nprims = prims.length;
            for (int i = 0; i < nprims; i++) {
                // Requires each primitive's Java 3D entity to be a Shape3D.
                Shape3D ggPrim = (Shape3D) prims[i].getGGEntity();
                gc.draw(ggPrim);
            }
        }

        // Visible nodes continue the walk into their children.
        return SCAN_CONTROL_CONTINUE;
    }

    public void setViewTm(Transform3D viewTm) {
        this.viewTm = viewTm;
    }
}
