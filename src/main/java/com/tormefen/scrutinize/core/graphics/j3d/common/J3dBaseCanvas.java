/*
 * Keeps a Java 3D Background showing either a flat color or a vertical gradient image sized to the
 * canvas, and holds the view and projection transforms that subclasses read. setBG only records
 * the background and colors; createOriginalGradient builds the image, either on the first
 * rescaleAndSet call made while the canvas has a nonzero size or at once when setRgbTop or
 * setRgbBottom changes a color. Later rescaleAndSet calls stretch that built image by the ratio of
 * the current size to the build size instead of rebuilding it. beenHere stays false while the
 * canvas is zero-sized, so the next rescaleAndSet retries the build.
 */
package com.tormefen.scrutinize.core.graphics.j3d.common;

import com.tormefen.scrutinize.core.graphics.GView;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.awt.image.RasterFormatException;

import javax.media.j3d.Background;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;

/**
 * Base Canvas3D.
 *
 */
public class J3dBaseCanvas extends Canvas3D {
    /**
     * Shared by every instance and returned from getMinimumSize, so layout managers may shrink the
     * canvas to nothing.
     */
    private static Dimension zeroSize = new Dimension(0, 0);
    private J3dGradientImage gImage = null;
    private Background bg = null;
    /**
     * Canvas size when gImage was built; rescaleAndSet divides the current size by it to get its
     * scale factors.
     */
    private Dimension origDim = null;
    /**
     * Copies of the caller's color arrays, so later changes to those arrays do not reach the
     * canvas.
     */
    private float[] rgbTop = new float[3];
    private float[] rgbBottom = new float[3];
    private boolean beenHere = false;
    private GView view = null;
    /**
     * The setters copy into these two instances with Transform3D.set, so the getters always hand
     * out the same canvas-owned objects.
     */
    private Transform3D viewTm = new Transform3D();
    private Transform3D projTm = new Transform3D();

    public J3dBaseCanvas() {
        super(SimpleUniverse.getPreferredConfiguration());
    }

    public GView getGView() {
        return view;
    }

    public View getJ3dView() {
        return super.getView();
    }

    public Transform3D getProjTm() {
        return projTm;
    }

    public Transform3D getViewTm() {
        return viewTm;
    }

    /**
     * Builds the gradient on the first successful call, then rescales it on later calls. Example:
     * built at 400x300 and now 800x300 gives xScale 2.0 and yScale 1.0, so the filtered image is
     * 800x300.
     */
    public void rescaleAndSet() {
        if (!beenHere) {
            beenHere = createOriginalGradient();
            return;
        }

        if (gImage == null) {
            return;
        }

        Dimension newDim = getSize();
        double xScale = (double) newDim.width / (double) origDim.width;
        double yScale = (double) newDim.height / (double) origDim.height;
        // Same size as at build time, so the installed image already fits.
        if (xScale == 1.0 && yScale == 1.0) {
            return;
        }

        if (bg == null) {
            return;
        }

        // A zero scale makes a non-invertible transform, which AffineTransformOp rejects, so a
        // collapsed canvas keeps its current image.
        if (xScale == 0.0 || yScale == 0.0) {
            return;
        }

        // With null hints AffineTransformOp uses nearest-neighbour interpolation.
        AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(xScale, yScale), null);
        try {
            // Always scales the original gImage, not the last scaled result, so repeated resizes
            // do not compound.
            BufferedImage bimg = op.filter(gImage, null);
            bg.setImage(new ImageComponent2D(ImageComponent.FORMAT_RGBA, bimg));
        } catch (RasterFormatException e1) {
        } catch (ImagingOpException e2) {
        }
    }

    public void setBG(Background bg, float[] rgbTop, float[] rgbBottom) {
        // Save input state so we can apply it at the first exposure in rescaleAndSet
        this.bg = bg;
        this.rgbTop[0] = rgbTop[0];
        this.rgbTop[1] = rgbTop[1];
        this.rgbTop[2] = rgbTop[2];
        this.rgbBottom[0] = rgbBottom[0];
        this.rgbBottom[1] = rgbBottom[1];
        this.rgbBottom[2] = rgbBottom[2];
    }

    public void setProjTm(Transform3D projTm) {
        this.projTm.set(projTm);
    }

    public void setRgbBottom(float[] rgbBottom) {
        this.rgbBottom[0] = rgbBottom[0];
        this.rgbBottom[1] = rgbBottom[1];
        this.rgbBottom[2] = rgbBottom[2];
        // Rebuilds at the current size; a false result on a zero-sized canvas makes the next
        // rescaleAndSet try again.
        beenHere = createOriginalGradient();
    }

    public void setRgbTop(float[] rgbTop) {
        this.rgbTop[0] = rgbTop[0];
        this.rgbTop[1] = rgbTop[1];
        this.rgbTop[2] = rgbTop[2];
        beenHere = createOriginalGradient();
    }

    public void setView(GView view) {
        this.view = view;
    }

    public void setViewTm(Transform3D viewTm) {
        this.viewTm.set(viewTm);
    }

    public Dimension getMinimumSize() {
        return zeroSize;
    }

    private boolean createOriginalGradient() {
        // With no background there is nothing to build, but true still marks the work as done, so
        // rescaleAndSet will not build later by itself.
        if (bg == null) {
            return true;
        }
        origDim = getSize();
        if (origDim.width == 0 || origDim.height == 0) {
            return false;
        }

        // Identical top and bottom colors use a flat color instead of an image; the null gImage
        // then makes rescaleAndSet skip scaling.
        if (rgbTop[0] == rgbBottom[0] && rgbTop[1] == rgbBottom[1] && rgbTop[2] == rgbBottom[2]) {
            gImage = null;
            bg.setImage(null);
            bg.setColor(rgbTop[0], rgbTop[1], rgbTop[2]);
        } else {
            gImage = new J3dGradientImage(origDim.width, origDim.height, rgbTop, rgbBottom);
            bg.setImage(new ImageComponent2D(ImageComponent.FORMAT_RGBA, gImage));
        }

        return true;
    }
}
