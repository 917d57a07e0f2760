/*
 * Draws a scene in one of two modes chosen at construction. In pure immediate mode every AWT paint
 * clears the canvas, renders and swaps buffers itself; in the other mode Java 3D's own renderer
 * runs, and paint() only pushes the stored view and projection transforms into the Java 3D View.
 * setView must come before pure-mode painting, because it creates the J3dRenderer that renderField
 * calls and supplies the GView that paint(Graphics) locks. Mouse, key and component events are
 * forwarded to the view's graphics world through listeners that setView attaches.
 */
package com.tormefen.scrutinize.core.graphics.j3d.immediate;

import com.tormefen.scrutinize.core.graphics.GComponentListener;
import com.tormefen.scrutinize.core.graphics.GKeyListener;
import com.tormefen.scrutinize.core.graphics.GMouseListener;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.j3d.common.J3dBaseCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.media.j3d.Background;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Light;
import javax.media.j3d.View;
import javax.vecmath.Point3d;

/**
 * Java3D specific Canvas3D.
 *
 */
public class J3dImmediateCanvas extends J3dBaseCanvas {
    private boolean pureImmediate; // As opposed to render-when-dirty immediate mode
    private int renderCount = 0;
    private int updateCount = 0;
    private static Dimension zeroSize = new Dimension(0, 0);
    private J3dRenderer renderer = null;
    private boolean compatibilityModeEnabled = false;

    /**
     * Before setView there is no renderer, so only the base field rendering runs.
     */
    public void renderField(int fieldDesc) {
        super.renderField(fieldDesc);
        if (renderer != null) {
            renderer.render(getGraphicsContext3D());
        }
    }

    private void printStackTrace() {
        try {
            throw new RuntimeException();
        } catch (Exception e) {
            try {
                FileOutputStream buffer = new FileOutputStream("ttt.txt");
                PrintWriter out = new PrintWriter(buffer);
                e.printStackTrace(out);
                out.flush();
                buffer.flush();
            } catch (Exception e1) {
                System.out.println("failed to open file");
            }
        }
    }

    public J3dImmediateCanvas(boolean pureImmediate) {
        super();
        this.pureImmediate = pureImmediate;
    }

    /**
     * Called by the gate. In pure mode it asks AWT to repaint, which arrives through update and
     * paint(Graphics); otherwise it only refreshes transforms and leaves drawing to Java 3D.
     */
    public void paint() {
        if (pureImmediate) {
            repaint();
        } else {
            prepareViewingTransforms();
        }
    }

    public void paint(Graphics g) {
        if (pureImmediate) {
            super.paint(g);
            GView gView = getGView();
            // Locks the GView so the transforms and the drawing come from one consistent state;
            // the preRender, renderField, postRender order puts the clear first and the swap last.
            synchronized (gView) {
                prepareViewingTransforms();
                preRender();
                renderField(Canvas3D.FIELD_ALL);
                postRender();
            }
        } else {
            super.paint(g);
        }
    }

    public void postRender() {
        super.postRender();
        if (pureImmediate) {
            // Canvas3D.swap is allowed only while the Java 3D renderer is stopped, which is the
            // case in pure mode.
            swap();
        }
    }

    public void update(Graphics g) {
        if (pureImmediate) {
            // Pure mode goes straight to paint(Graphics) rather than through the superclass
            // update.
            paint(g);
        } else {
            super.update(g);
        }
    }

    public void setView(GView view) {
        super.setView(view);
        // The renderer is bound to this view's scene; each call builds a new renderer and adds
        // another set of listeners.
        renderer = new J3dRenderer(view.getScene());

        GMouseListener mouseListener = new GMouseListener(view.getGraphicsWorld());
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);

        GKeyListener keyListener = new GKeyListener(view.getGraphicsWorld());
        addKeyListener(keyListener);

        GComponentListener componentListener = new GComponentListener(view.getGraphicsWorld());
        addComponentListener(componentListener);
    }

    public void setBG(Background bg, float[] rgbTop, float[] rgbBottom) {
        super.setBG(bg, rgbTop, rgbBottom);
        // Also installs the background in the immediate graphics context, so the clear() in
        // preRender fills with it.
        getGraphicsContext3D().setBackground(bg);
    }

    public void preRender() {
        super.preRender();
        getGraphicsContext3D().clear();
    }

    public void addLight(Light light) {
        getGraphicsContext3D().addLight(light);
    }

    /**
     * Pure mode turns the stored orthographic projection into Java 3D screen scale and clip
     * settings and hands the view transform to the renderer. The other mode uses compatibility
     * mode so the View takes both matrices directly.
     */
    private void prepareViewingTransforms() {
        View j3dView = getJ3dView();
        if (pureImmediate) {
            // Viewing transforms are incorporated into the renderer
            j3dView.setProjectionPolicy(View.PARALLEL_PROJECTION);

            // Set the frustum width
            double[] projArray = new double[16];
            getProjTm().get(projArray);
            // For an orthographic matrix element 0 is 2 divided by the frustum width; for example
            // 0.5 gives a width of 4, and a 0.4 m physical screen then gives a screen scale of
            // 0.1.
            double frustum_w = 2.0 / projArray[0];
            double screen_w = getScreen3D().getPhysicalScreenWidth();
            j3dView.setScreenScalePolicy(View.SCALE_EXPLICIT);
            j3dView.setScreenScale(screen_w / frustum_w);
            // Both eyes sit at the image-plate origin, matching the parallel projection.
            setLeftManualEyeInImagePlate(new Point3d(0.0, 0.0, 0.0));
            setRightManualEyeInImagePlate(new Point3d(0.0, 0.0, 0.0));

            // Set the frustum depth
            double frustum_d = 2.0 / projArray[10];
            j3dView.setFrontClipPolicy(View.VIRTUAL_EYE);
            j3dView.setBackClipPolicy(View.VIRTUAL_EYE);
            j3dView.setFrontClipDistance(-frustum_d / 2.0);
            j3dView.setBackClipDistance(frustum_d / 2.0);

            if (renderer != null) {
                // The renderer keeps this same Transform3D instance, so later setViewTm calls on
                // the canvas, which copy into it, reach the renderer too.
                renderer.setViewTm(getViewTm());
            }
        } else {
            j3dView.setCompatibilityModeEnable(true);
            j3dView.setProjectionPolicy(View.PARALLEL_PROJECTION);
            j3dView.setVpcToEc(getViewTm());
            j3dView.setLeftProjection(getProjTm());
        }
    }

}
